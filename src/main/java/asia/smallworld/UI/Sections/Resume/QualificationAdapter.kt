/*
 * Binds qualifications into ProjectView rows showing name, parsed date and description. Handlers
 * are set once per holder and read the item that bind stored last. The long press returns true, so
 * it is not also taken as a click.
 */
package asia.smallworld.UI.Sections.Resume

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import asia.smallworld.Base.GenericRecyclerViewAdapter
import asia.smallworld.Data.model.Resources.Qualification
import asia.smallworld.R
import asia.smallworld.Utility.Utility
import asia.smallworld.Widgets.ProjectView

/**
 * Qualification rows: name, date and description. A tap goes to the click listener, a long press
 * to longClickCallBack.
 */
class QualificationAdapter(
    listItems: List<Qualification>,
    onAdapterItemClickListener: GenericRecyclerViewAdapter.OnAdapterItemClickListener<Qualification>,
    private val longClickCallBack: LongClickCallBack
) : GenericRecyclerViewAdapter<Qualification>(listItems, onAdapterItemClickListener) {

    interface LongClickCallBack {
        fun callback(item: Qualification)
    }

    override fun getItemView(parent: ViewGroup, viewType: Int): View {
        return LayoutInflater.from(parent.context).inflate(R.layout.item_resume_section, parent, false)
    }

    override fun getViewHolder(view: View, viewType: Int): RecyclerView.ViewHolder {
        // Throws unless the root of item_resume_section is a ProjectView.
        return QualificationViewHolder(view as ProjectView)
    }

    inner class QualificationViewHolder(private val row: ProjectView) : RecyclerView.ViewHolder(row),
        Binder<Qualification> {

        private lateinit var item: Qualification

        init {
            row.setOnClickListener { listener.onAdapterItemClicked(item) }
            row.setOnLongClickListener {
                longClickCallBack.callback(item)
                // Returning true consumes the long press, so the row's click handler does not run
                // too.
                true
            }
        }

        override fun bind(data: Qualification) {
            item = data
            row.title.text = data.name
            row.subtitle.text = Utility.parseDate(data.date)
            row.description.text = data.description
            // Decided on every bind. An empty description hides the line, and because holders are
            // reused, a hidden line must be shown again for the next non-empty one.
            row.description.visibility = if (data.description.isEmpty()) View.GONE else View.VISIBLE
        }
    }
}
