/*
 * Fetches one page of a user's bookmarks from the API service and reports it to the view. Each
 * call turns the view's loading indicator on, runs the request on a new thread and delivers the
 * result on the main thread.
 */
package asia.smallworld.UI.Sections.Home.Bookmark

import asia.smallworld.Base.Data.Model.SmwErrorResponse
import asia.smallworld.Base.Data.Network.SmwResponseObserver
import asia.smallworld.Data.DataManager
import asia.smallworld.Data.model.ResponseModels.BookmarkListResponse

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class BookmarkPresenter(val view: BookmarkContract.View, val dataManager: DataManager) :
    BookmarkContract.Presenter {
    override fun bookmarkList(userToken: String, userid: String, limit: Int, page: Int) {
        view.toggleLoading(true)
        // The service receives the user id before the token, the reverse of this method's
        // parameter order.
        dataManager.apiService.bookmarkList(userid, userToken, limit, page)
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SmwResponseObserver<BookmarkListResponse>() {
                override fun onResponse(response: BookmarkListResponse) {
                    view.toggleLoading(false)
                    view.onBookmarkFetched(response)
                }

                // On a server error only the indicator is hidden. The view gets nothing else, so
                // its paging state is left as it was.
                override fun onServerError(smwError: SmwErrorResponse) {
                    view.toggleLoading(false)
                }
            })
    }

    /**
     * create and resume do nothing here; all work happens in bookmarkList.
     */
    override fun create() {
    }

    override fun resume() {
    }
}
