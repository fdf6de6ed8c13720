/*
 * Pairs the bookmark screen's view, which receives fetched bookmark pages and loading toggles,
 * with a presenter that requests one page of a user's bookmarks.
 */
package asia.smallworld.UI.Sections.Home.Bookmark

import asia.smallworld.Data.model.ResponseModels.BookmarkListResponse
import asia.smallworld.UI.Base.BasePresenter
import asia.smallworld.UI.Base.BaseView

interface BookmarkContract {

    interface View : BaseView<Presenter> {
        fun onBookmarkFetched(response: BookmarkListResponse)
        fun toggleLoading(enable: Boolean)
    }

    interface Presenter : BasePresenter {
        fun bookmarkList(userToken: String, userid: String, limit: Int, page: Int)
    }
}
