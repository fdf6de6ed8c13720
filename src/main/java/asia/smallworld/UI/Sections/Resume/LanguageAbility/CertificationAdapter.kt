/*
 * Binds a language's certificates into ProjectView rows showing name, parsed date and score. The
 * single click handler is set once per holder and reads the item that bind stored last, so a
 * reused holder reports the certificate it currently shows. Rows have no long-press action.
 */
package asia.smallworld.UI.Sections.Resume.LanguageAbility

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import asia.smallworld.Base.GenericRecyclerViewAdapter
import asia.smallworld.Data.model.Resources.Certification
import asia.smallworld.R
import asia.smallworld.Utility.Utility
import asia.smallworld.Widgets.ProjectView

/**
 * Certificate rows of one language: name, date and score. A tap goes to the click listener.
 */
class CertificationAdapter(
    listItems: List<Certification>,
    onAdapterItemClickListener: GenericRecyclerViewAdapter.OnAdapterItemClickListener<Certification>
) : GenericRecyclerViewAdapter<Certification>(listItems, onAdapterItemClickListener) {

    override fun getItemView(parent: ViewGroup, viewType: Int): View {
        return LayoutInflater.from(parent.context).inflate(R.layout.item_resume_section, parent, false)
    }

    override fun getViewHolder(view: View, viewType: Int): RecyclerView.ViewHolder {
        // item_resume_section must inflate to a ProjectView, or this cast throws.
        return CertificationViewHolder(view as ProjectView)
    }

    inner class CertificationViewHolder(private val row: ProjectView) : RecyclerView.ViewHolder(row),
        Binder<Certification> {

        private lateinit var item: Certification

        init {
            row.setOnClickListener { listener.onAdapterItemClicked(item) }
        }

        override fun bind(data: Certification) {
            item = data
            row.title.text = data.name
            // Only the date goes through Utility.parseDate; the score is shown as given.
            row.subtitle.text = Utility.parseDate(data.date)
            row.description.text = data.score
        }
    }
}
