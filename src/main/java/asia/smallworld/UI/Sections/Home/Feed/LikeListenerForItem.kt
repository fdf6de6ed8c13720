/*
 * Forwards a clicked feed item to the callback held by the given FeedsAdapter, and ignores clicks
 * that report a null item.
 */
package asia.smallworld.UI.Sections.Home.Feed

import asia.smallworld.Base.GenericRecyclerViewAdapter
import asia.smallworld.Data.model.Resources.FeedItem

class LikeListenerForItem internal constructor(private val adapter: FeedsAdapter) : GenericRecyclerViewAdapter.OnAdapterItemClickListener<FeedItem> {
    override fun onAdapterItemClicked(item: FeedItem?) {
        if (item != null) {
            adapter.callback.callback(item)
        }
    }

}
