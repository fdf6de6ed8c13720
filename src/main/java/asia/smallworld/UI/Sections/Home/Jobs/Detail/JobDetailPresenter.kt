/*
 * Sends the job screen's requests to the server and reports their results back to the screen. Each
 * Presenter method first calls toggleLoading(true), then starts one request. Requests either go
 * through UserDataManager or subscribe to a dataManager.apiService stream that runs on a new
 * thread and is observed on the Android main thread. Each observer then calls toggleLoading(false)
 * and forwards the result to the matching View callback. The two delete-style calls, unfollow and
 * deleteBookmark, treat a TAG_DELETED server error as success. The class keeps no state beyond the
 * view and data manager passed in.
 */
package asia.smallworld.UI.Sections.Home.Jobs.Detail

import asia.smallworld.Base.Data.Model.SmwErrorResponse
import asia.smallworld.Base.Data.Network.SmwResponseObserver
import asia.smallworld.Data.DataManager
import asia.smallworld.Data.model.RequestModels.ApplyJob
import asia.smallworld.Data.model.RequestModels.Bookmark
import asia.smallworld.Data.model.Resources.Follow
import asia.smallworld.Data.model.ResponseModels.ApplyEventResponse
import asia.smallworld.Data.model.ResponseModels.BookmarkResponse
import asia.smallworld.Data.model.ResponseModels.FollowResponse
import asia.smallworld.Data.model.ResponseModels.JobDetailResponse
import asia.smallworld.Managers.UserDataManager

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import okhttp3.ResponseBody

/**
 * The view is held for the presenter's lifetime, and every callback calls it directly when the
 * response arrives.
 */
class JobDetailPresenter(val view: JobDetailContract.View, val dataManager: DataManager) :
    JobDetailContract.Presenter {


    override fun follow(token: String, follow: Follow) {
        view.toggleLoading(true)
        // The threading for this call is left to UserDataManager; this method only supplies the
        // dataManager, the token and an observer.
        UserDataManager.follow(
            dataManager, token, follow,
            object : SmwResponseObserver<FollowResponse>() {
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

    override fun unfollow(
        token: String,
        follower_id: String,
        follower_type: String,
        following_id: String,
        following_type: String
    ) {
        view.toggleLoading(true)

        // The four id and type values are passed in the same order they arrive, after the
        // dataManager and token.
        UserDataManager.unfollow(dataManager, token,
            follower_id, follower_type, following_id, following_type,
            object : SmwResponseObserver<ResponseBody>() {
                override fun onResponse(response: ResponseBody) {
                    view.toggleLoading(false)
                    view.unollowResponse()
                }

                override fun onServerError(smwError: SmwErrorResponse) {
                    view.toggleLoading(false)

                    // A "deleted" error means the follow is already gone
                    if (smwError.message == SmwResponseObserver.TAG_DELETED)
                        view.unollowResponse()
                    else
                        view.showError(smwError.message)
                }
            }
        )
    }

    /**
     * Unlike the other requests, a failure here hands the full SmwErrorResponse to onError and
     * does not use showError. onError is called before the loading state is cleared.
     */
    override fun applyJob(job: ApplyJob, userToken: String) {
        view.toggleLoading(true)
        // The network call runs off the main thread, and observeOn(mainThread) makes every view
        // call below run on the UI thread.
        dataManager.apiService.applyForJob(job, userToken)
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SmwResponseObserver<ApplyEventResponse>() {
                override fun onResponse(response: ApplyEventResponse) {
                    view.toggleLoading(false)
                    view.onJobApplied(response)
                }

                override fun onServerError(smwError: SmwErrorResponse) {
                    view.onError(smwError)
                    view.toggleLoading(false)
                }
            })
    }


    /**
     * The parameter is named job_id here but item_id in the contract, so callers that use named
     * arguments through the interface must use item_id.
     */
    override fun bookmark(job_id: String, token: String) {
        // The request body carries only the id, and the token is sent separately as the first
        // argument to createBookmark.
        val bookmark = Bookmark(job_id)
        view.toggleLoading(true)
        dataManager.apiService.createBookmark(token, bookmark)
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SmwResponseObserver<BookmarkResponse>() {
                override fun onResponse(response: BookmarkResponse) {
                    view.toggleLoading(false)
                    view.onBookmarked(response)
                }

                override fun onServerError(smwError: SmwErrorResponse) {
                    view.toggleLoading(false)
                    view.showError(smwError.message)
                }
            })
    }

    override fun deleteBookmark(item_id: String, token: String) {
        view.toggleLoading(true)
        // Takes the id first and the token second, the reverse of createBookmark's argument order.
        dataManager.apiService.deleteBookmark(item_id, token)
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SmwResponseObserver<ResponseBody>() {
                override fun onResponse(response: ResponseBody) {
                    view.toggleLoading(false)
                    view.onBookmarkRemoved()
                }

                override fun onServerError(smwError: SmwErrorResponse) {
                    view.toggleLoading(false)
                    // A "deleted" error means the bookmark is already gone
                    if (smwError.message == SmwResponseObserver.TAG_DELETED)
                        view.onBookmarkRemoved()
                    else
                        view.showError(smwError.message)
                }
            })
    }

    /**
     * A successful fetch passes the whole JobDetailResponse to onjobDetailFetched.
     */
    override fun jobDetail(job_id: String, userToken: String) {
        view.toggleLoading(true)
        dataManager.apiService.jobDetail(job_id, userToken)
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SmwResponseObserver<JobDetailResponse>() {
                override fun onResponse(response: JobDetailResponse) {
                    view.toggleLoading(false)
                    view.onjobDetailFetched(response)
                }

                // On failure this only clears the loading state; nothing is sent to onError or
                // showError.
                override fun onServerError(smwError: SmwErrorResponse) {
                    view.toggleLoading(false)
                }
            })
    }

    /**
     * Does nothing, so no setup is needed before calling the request methods.
     */
    override fun resume() {

    }

    /**
     * Also empty, so construction alone leaves the presenter ready to use.
     */
    override fun create() {
    }
}
