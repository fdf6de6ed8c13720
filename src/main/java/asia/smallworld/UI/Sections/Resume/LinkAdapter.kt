/*
 * Binds links into ProjectView rows showing name and URL. Handlers are set once per holder and
 * read the item that bind stored last. A long press is consumed, so it does not also count as a
 * click.
 */
package asia.smallworld.UI.Sections.Resume

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import asia.smallworld.Base.GenericRecyclerViewAdapter
import asia.smallworld.Data.model.Resources.Link
import asia.smallworld.R
import asia.smallworld.Widgets.ProjectView

/**
 * Link rows: name and URL. A tap goes to the click listener, a long press to longClickCallBack.
 */
class LinkAdapter(
    listItems: List<Link>,
    onAdapterItemClickListener: GenericRecyclerViewAdapter.OnAdapterItemClickListener<Link>,
    private val longClickCallBack: LongClickCallBack
) : GenericRecyclerViewAdapter<Link>(listItems, onAdapterItemClickListener) {

    interface LongClickCallBack {
        fun callback(item: Link)
    }

    override fun getItemView(parent: ViewGroup, viewType: Int): View {
        return LayoutInflater.from(parent.context).inflate(R.layout.item_resume_section, parent, false)
    }

    override fun getViewHolder(view: View, viewType: Int): RecyclerView.ViewHolder {
        // Throws if the root of item_resume_section is not a ProjectView.
        return LinkViewHolder(view as ProjectView)
    }

    inner class LinkViewHolder(private val row: ProjectView) : RecyclerView.ViewHolder(row), Binder<Link> {

        private lateinit var item: Link

        init {
            row.setOnClickListener { listener.onAdapterItemClicked(item) }
            row.setOnLongClickListener {
                longClickCallBack.callback(item)
                true
            }
            // Hidden once here because bind never writes the description, so it stays hidden every
            // time the holder is reused.
            row.description.visibility = View.GONE
        }

        override fun bind(data: Link) {
            item = data
            row.title.text = data.name
            // The URL is shown as text only; tapping it goes to the listener like the rest of the
            // row.
            row.subtitle.text = data.url
        }
    }
}
