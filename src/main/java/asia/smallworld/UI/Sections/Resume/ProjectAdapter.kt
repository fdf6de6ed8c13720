/*
 * Binds projects into ProjectView rows showing name, period and achievement. The click handler is
 * set once per holder and reads the item that bind stored last, so a reused holder reports the
 * project it currently shows. Rows have no long-press action.
 */
package asia.smallworld.UI.Sections.Resume

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import asia.smallworld.Base.GenericRecyclerViewAdapter
import asia.smallworld.Data.model.Resources.Project
import asia.smallworld.R
import asia.smallworld.Utility.Utility
import asia.smallworld.Widgets.ProjectView

/**
 * Project rows of a work or academic entry: name, period and achievement. A tap goes to the click
 * listener.
 */
class ProjectAdapter(
    listItems: List<Project>,
    onAdapterItemClickListener: GenericRecyclerViewAdapter.OnAdapterItemClickListener<Project>
) : GenericRecyclerViewAdapter<Project>(listItems, onAdapterItemClickListener) {

    override fun getItemView(parent: ViewGroup, viewType: Int): View {
        return LayoutInflater.from(parent.context).inflate(R.layout.item_resume_section, parent, false)
    }

    override fun getViewHolder(view: View, viewType: Int): RecyclerView.ViewHolder {
        // The cast needs the root of item_resume_section to be a ProjectView.
        return ProjectViewHolder(view as ProjectView)
    }

    inner class ProjectViewHolder(private val row: ProjectView) : RecyclerView.ViewHolder(row), Binder<Project> {

        private lateinit var item: Project

        init {
            row.setOnClickListener { listener.onAdapterItemClicked(item) }
        }

        override fun bind(data: Project) {
            item = data
            row.title.text = data.name
            // Both ends go through Utility.parseDate and are joined as "start~end". Unlike work
            // and academic rows, there is no text for an open end.
            row.subtitle.text = Utility.parseDate(data.startDate) + "~" + Utility.parseDate(data.endDate)
            row.description.text = data.achievement
        }
    }
}
