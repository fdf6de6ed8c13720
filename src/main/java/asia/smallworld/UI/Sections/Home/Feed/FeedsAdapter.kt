package asia.smallworld.UI.Sections.Home.Feed

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import asia.smallworld.Base.GenericRecyclerViewAdapter
import asia.smallworld.Data.model.Resources.FeedItem
import asia.smallworld.R
import asia.smallworld.Widgets.FeedItemView

/**
 * Feed list; every row is a FeedItemView. A row tap goes to the item listener, the like button to
 * callback (through LikeListenerForItem) and the "…" button to the context menu listener.
 */
class FeedsAdapter(
    private val feeds: MutableList<FeedItem>,
    onAdapterItemClickListener: GenericRecyclerViewAdapter.OnAdapterItemClickListener<FeedItem>,
    val callback: FeedAdapterCallBack
) : GenericRecyclerViewAdapter<FeedItem>(feeds, onAdapterItemClickListener) {

    private var contextMenuClickListener: OnContextMenuClickListener? = null

    interface FeedAdapterCallBack {
        /**
         * The like button of item was tapped.
         */
        fun callback(item: FeedItem)
    }

    interface OnContextMenuClickListener {
        fun onContextMenuClick(item: FeedItem)
    }

    fun setOnContextMenuClickListener(onContextMenuClickListener: OnContextMenuClickListener) {
        contextMenuClickListener = onContextMenuClickListener
    }

    /**
     * Appends a further page to the list given to the constructor.
     */
    fun updateData(data: List<FeedItem>) {
        feeds.addAll(data)
    }

    override fun getItemView(parent: ViewGroup, viewType: Int): View {
        // The parent's context is the activity, which the card's comment sheet needs.
        val view = FeedItemView(parent.context)
        view.layoutParams = RecyclerView.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        return view
    }

    override fun getViewHolder(view: View, viewType: Int): RecyclerView.ViewHolder {
        return FeedViewHolder(view as FeedItemView)
    }

    inner class FeedViewHolder(private val feedItemView: FeedItemView) :
        RecyclerView.ViewHolder(feedItemView), Binder<FeedItem> {

        private lateinit var item: FeedItem

        init {
            feedItemView.setOnClickListener {
                listener.onAdapterItemClicked(item)
            }
            feedItemView.findViewById<TextView>(R.id.menuImg).setOnClickListener {
                contextMenuClickListener?.onContextMenuClick(item)
            }
        }

        override fun bind(data: FeedItem) {
            item = data
            feedItemView.setData(data, LikeListenerForItem(this@FeedsAdapter))
        }
    }
}
