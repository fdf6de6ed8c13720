/*
 * Binds languages into ProjectView rows and lists each language's certificates inside its row's
 * description. Click and long-click handlers are set once per holder and read the item that bind
 * stored last, so a reused holder reports the language it currently shows.
 */
package asia.smallworld.UI.Sections.Resume

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import asia.smallworld.Base.GenericRecyclerViewAdapter
import asia.smallworld.Data.model.Resources.Language
import asia.smallworld.R
import asia.smallworld.Widgets.ProjectView

/**
 * Language rows: language, level and one line per certificate (name and score). A tap goes to the
 * click listener, a long press to longClickCallBack.
 */
class LanguageAbilityAdapter(
    listItems: List<Language>,
    onAdapterItemClickListener: GenericRecyclerViewAdapter.OnAdapterItemClickListener<Language>,
    private val longClickCallBack: LongClickCallBack
) : GenericRecyclerViewAdapter<Language>(listItems, onAdapterItemClickListener) {

    interface LongClickCallBack {
        fun callback(item: Language)
    }

    override fun getItemView(parent: ViewGroup, viewType: Int): View {
        return LayoutInflater.from(parent.context).inflate(R.layout.item_resume_section, parent, false)
    }

    override fun getViewHolder(view: View, viewType: Int): RecyclerView.ViewHolder {
        return LanguageViewHolder(view as ProjectView)
    }

    inner class LanguageViewHolder(private val row: ProjectView) : RecyclerView.ViewHolder(row), Binder<Language> {

        private lateinit var item: Language

        init {
            row.setOnClickListener { listener.onAdapterItemClicked(item) }
            row.setOnLongClickListener {
                longClickCallBack.callback(item)
                // Returning true consumes the long press, so no click follows it.
                true
            }
        }

        override fun bind(data: Language) {
            item = data
            row.title.text = data.lang
            row.subtitle.text = data.skill
            // Two certificates give two lines, such as "A 800" and "B 7". An empty list gives an
            // empty string.
            row.description.text = data.certification.joinToString("\n") { "${it.name} ${it.score}" }
            // Set on every bind, since a reused holder may have shown a language that had
            // certificates.
            row.description.visibility = if (data.certification.isEmpty()) View.GONE else View.VISIBLE
        }
    }
}
