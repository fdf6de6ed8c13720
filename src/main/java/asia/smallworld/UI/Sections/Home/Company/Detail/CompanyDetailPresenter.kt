/*
 * Implements the company detail presenter. Each request method turns the view's loading state on
 * and starts one network call through UserDataManager or DataManager's API service. Its observer
 * then turns loading off before passing the result or error message to the view. Calls made
 * directly on the API service subscribe on a new thread and observe on the Android main thread, so
 * their view updates run on the UI thread. Creating and deleting a bookmark both report through
 * onBookmarked. The unfollow and bookmark-delete paths treat an error whose message equals
 * SmwResponseObserver.TAG_DELETED as success.
 */
package asia.smallworld.UI.Sections.Home.Company.Detail

import asia.smallworld.Base.Data.Model.SmwErrorResponse
import asia.smallworld.Base.Data.Network.SmwResponseObserver
import asia.smallworld.Data.DataManager
import asia.smallworld.Data.model.RequestModels.Bookmark
import asia.smallworld.Data.model.Resources.Follow
import asia.smallworld.Data.model.ResponseModels.BookmarkResponse
import asia.smallworld.Data.model.ResponseModels.CompanyDetailResponse
import asia.smallworld.Data.model.ResponseModels.FollowResponse
import asia.smallworld.Managers.UserDataManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import okhttp3.ResponseBody

class CompanyDetailPresenter(val view: CompanyDetailContract.View, val dataManager: DataManager) : CompanyDetailContract.Presenter {

    /**
     * Lifecycle hooks from BasePresenter that do nothing here, so a request starts only when the
     * view calls one of the methods below.
     */
    override fun create() {

    }

    override fun resume() {

    }

    /**
     * Passes the server's FollowResponse to the view as received; on a server error the view gets
     * only the message.
     */
    override fun follow(token: String,follow: Follow) {
        view.toggleLoading(true)
        UserDataManager.follow(dataManager, token,follow, object : SmwResponseObserver<FollowResponse>() {
            override fun onResponse(response: FollowResponse) {
                view.toggleLoading(false)
                view.followResponse(response)
            }

            override fun onServerError(smwError: SmwErrorResponse) {
                view.toggleLoading(false)
                view.showError(smwError.message)
            }
        })
    }

    override fun unfollow(token: String, follower_id: String, follower_type: String, following_id: String, following_type: String) {
        view.toggleLoading(true)
        UserDataManager.unfollow(dataManager, token, follower_id, follower_type, following_id,
                following_type, object : SmwResponseObserver<ResponseBody>() {
            override fun onResponse(response: ResponseBody) {
                view.toggleLoading(false)
                view.unollowResponse()
            }

            override fun onServerError(smwError: SmwErrorResponse) {
                view.toggleLoading(false)
                // A TAG_DELETED message is handled like a successful unfollow, so the view updates
                // its follow state instead of showing an error.
                if (smwError.message == SmwResponseObserver.TAG_DELETED){
                    view.unollowResponse()
                }else{
                    view.showError(smwError.message)
                }
            }
        })
    }

    /**
     * Loads one company by id with the user's token and hands the whole CompanyDetailResponse to
     * onCompanyDetailFetched.
     */
    override fun companyDetail(company_id: String, userToken: String) {
        view.toggleLoading(true);
        dataManager.apiService.companyDetail(company_id,userToken).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(object :
                        SmwResponseObserver<CompanyDetailResponse>() {
                    override fun onResponse(response: CompanyDetailResponse) {
                        view.toggleLoading(false);
                        view.onCompanyDetailFetched(response)
                    }

                    override fun onServerError(smwError: SmwErrorResponse) {
                        view.toggleLoading(false)
                        view.showError(smwError.message)
                    }

                })
    }

    /**
     * Wraps the given id in a Bookmark body and posts it with the token; the BookmarkResponse
     * content is not read, only onBookmarked is signalled.
     */
    override fun bookmark(job_id: String, token: String) {
        val bookmark = Bookmark(job_id)
        view.toggleLoading(true);
        dataManager.apiService.createBookmark(token,bookmark).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(object : SmwResponseObserver<BookmarkResponse>() {
            override fun onResponse(response: BookmarkResponse) {
                view.toggleLoading(false)
                view.onBookmarked()
            }

            override fun onServerError(smwError: SmwErrorResponse) {
                view.toggleLoading(false);
                view.showError(smwError.message)
            }

        })

    }

    /**
     * Removes a bookmark by item id. Success and a TAG_DELETED error both call onBookmarked, the
     * same callback used when creating one, so the callback itself does not say whether a bookmark
     * was added or removed.
     */
    override fun deleteBookmark(item_id: String, token: String) {

        view.toggleLoading(true);
        dataManager.apiService.deleteBookmark(item_id,token).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(object : SmwResponseObserver<ResponseBody>() {
            override fun onResponse(response: ResponseBody) {
                view.toggleLoading(false)
                view.onBookmarked()
            }

            override fun onServerError(smwError: SmwErrorResponse) {
                view.toggleLoading(false);
                if (smwError.message == SmwResponseObserver.TAG_DELETED){
                    view.onBookmarked()
                }else{
                    view.showError(smwError.message)
                }
            }

        })

    }
}
