/*
 * Carries out the feed detail requests and routes their results back to the view. Like and dislike
 * go through UserDataManager, while blog lookup goes straight to the API service. Each request
 * shows loading first, then on a response or a server error hides it and passes the response or
 * the error message to the view.
 */
package asia.smallworld.UI.Sections.Home.Feed.Detail

import asia.smallworld.Base.Data.Model.SmwErrorResponse
import asia.smallworld.Base.Data.Network.SmwResponseObserver
import asia.smallworld.Data.DataManager
import asia.smallworld.Data.model.Resources.Like
import asia.smallworld.Data.model.ResponseModels.BlogResponse
import asia.smallworld.Data.model.ResponseModels.DislikeResponse
import asia.smallworld.Data.model.ResponseModels.LikeResponse
import asia.smallworld.Managers.UserDataManager

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class FeedDetailPresenter(private val view: FeedDetailContract.View, val dataManager: DataManager) : FeedDetailContract.Presenter {

    override fun create() {

    }

    override fun resume() {
    }
    override fun like(token: String, like: Like) {
        // Loading is turned on before the request starts and off in both the response branch and
        // the server error branch.
        view.toggleLoading(true)
        UserDataManager.like(
            dataManager,
            token = token,
            like = like,
            smwResponseObserver = object : SmwResponseObserver<LikeResponse>() {
                override fun onResponse(response: LikeResponse) {
                    view.toggleLoading(false)
                    view.likeresponse(response)
                }

                // The server's error message is shown as is, and the view's like state stays
                // unchanged.
                override fun onServerError(smwError: SmwErrorResponse) {
                    view.toggleLoading(false)
                    view.showError(smwError.message)
                }
            }
        )
    }

    override fun dislike(token: String, type: String, id: String) {
        view.toggleLoading(true)
        UserDataManager.dislike(
            dataManager,
            token = token, type = type, id = id,
            smwResponseObserver = object : SmwResponseObserver<DislikeResponse>() {
                override fun onResponse(response: DislikeResponse) {
                    view.toggleLoading(false)
                    view.dislikeresponse(response)
                }

                override fun onServerError(smwError: SmwErrorResponse) {
                    view.toggleLoading(false)
                    view.showError(smwError.message)
                }
            }
        )
    }

    override fun blogbyId(token: String, blogId: String) {
        view.toggleLoading(true)
        // The request runs on a new thread and its results are delivered on the Android main
        // thread, so the view callbacks below touch the UI from the main thread.
        dataManager.apiService.blogbyId(token, blogId)
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SmwResponseObserver<BlogResponse>() {
                // Unlike like and dislike, the view gets the result before the loading indicator
                // is hidden.
                override fun onResponse(response: BlogResponse) {
                    view.blogResponse(response)
                    view.toggleLoading(false)
                }

                override fun onServerError(smwError: SmwErrorResponse) {
                    view.showError(smwError.message)
                    view.toggleLoading(false)
                }
            })
    }

}
