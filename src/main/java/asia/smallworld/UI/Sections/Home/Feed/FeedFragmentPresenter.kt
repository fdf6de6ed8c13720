/*
 * Runs the feed screen's network actions and relays their results to the view. Like, dislike,
 * follow and unfollow go through UserDataManager, which is given the data manager and an observer.
 * Suggestions and feeds subscribe to the API service directly: the request runs on a new thread
 * and the result is observed on the Android main thread. Every action switches the view's loading
 * indicator on first, then off in each callback before it delivers the response or the server
 * error message. The constructor registers this presenter on the view, so the view can reach it as
 * soon as the presenter exists.
 */
package asia.smallworld.UI.Sections.Home.Feed

import asia.smallworld.Base.Data.Model.SmwErrorResponse
import asia.smallworld.Base.Data.Network.SmwResponseObserver
import asia.smallworld.Data.DataManager
import asia.smallworld.Data.model.Resources.Follow
import asia.smallworld.Data.model.Resources.Like
import asia.smallworld.Data.model.ResponseModels.DislikeResponse
import asia.smallworld.Data.model.ResponseModels.FeedResponse
import asia.smallworld.Data.model.ResponseModels.FollowResponse
import asia.smallworld.Data.model.ResponseModels.LikeResponse
import asia.smallworld.Data.model.ResponseModels.SuggestionResponse
import asia.smallworld.Managers.UserDataManager

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import okhttp3.ResponseBody

class FeedFragmentPresenter(val view: FeedFragmentContract.View, val dataManager: DataManager) : FeedFragmentContract.Presenter {

    init {
        // Constructing the presenter is enough to link it to the view; a presenter built later for
        // the same view replaces this one.
        this.view.presenter = this
    }

    /**
     * UserDataManager.like receives the data manager and the observer; this method only handles
     * the view updates around the call.
     */
    override fun like(token: String, like: Like){
        view.toggleLoading(true)
        UserDataManager.like(dataManager,token, like, object: SmwResponseObserver<LikeResponse>(){
            override fun onResponse(response: LikeResponse){
                // Loading is cleared before the view sees the response, so the view's handler runs
                // with the indicator already off.
                view.toggleLoading(false)
                view.likeresponse(response)
            }
            override fun onServerError(smwError: SmwErrorResponse){
                view.toggleLoading(false)
                view.showError(smwError.message)
            }
        })
    }

    /**
     * Success is reported to the view through unollowResponse, and the returned ResponseBody is
     * not passed on.
     */
    override fun unfollow(
        token: String,
        follower_id: String,
        follower_type: String,
        following_id: String,
        following_type: String
    ) {
        view.toggleLoading(true)
        UserDataManager.unfollow(dataManager,
            token,
            follower_id,
            follower_type,
            following_id,
            following_type,
            object: SmwResponseObserver<ResponseBody>(){
            override fun onResponse(response: ResponseBody) {
                view.toggleLoading(false)
                view.unollowResponse()
            }
            override fun onServerError(smwError: SmwErrorResponse) {

                view.toggleLoading(false)
                // A server error whose message equals TAG_DELETED is handled like a success, so
                // the view updates as if the unfollow went through; any other message is shown as
                // an error.
                if(smwError.message == TAG_DELETED)
                {
                    view.unollowResponse()
                }else{
                    view.showError(smwError.message)
                }

            }
        })
    }

    /**
     * The FollowResponse from UserDataManager.follow is forwarded unchanged to the view's
     * followResponse.
     */
    override fun follow(token: String, follow: Follow) {
        view.toggleLoading(true)
        UserDataManager.follow(dataManager, token, follow, object : SmwResponseObserver<FollowResponse>(){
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

    /**
     * Dislike identifies its target by type and id directly rather than by a Like object.
     */
    override fun dislike(token: String, type: String, id: String) {
        view.toggleLoading(true)
        UserDataManager.dislike(dataManager,token, type, id, object: SmwResponseObserver<DislikeResponse>(){
            override fun onResponse(response: DislikeResponse) {
                view.toggleLoading(false)
                view.dislikeresponse(response)
            }
            override fun onServerError(smwError: SmwErrorResponse) {
                view.toggleLoading(false)
                view.showError(smwError.message)
            }
        })
    }

    override fun suggestions(token: String, limit: Int, page: Int) {
        view.toggleLoading(true)
        // subscribeOn(Schedulers.newThread()) runs the request on a fresh thread, and observeOn
        // moves the callbacks to the main thread, where the view may be touched.
        dataManager.apiService
                .suggestion(token, limit, page)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : SmwResponseObserver<SuggestionResponse>(){
                    override fun onResponse(response: SuggestionResponse){
                        view.toggleLoading(false)
                        view.suggestionResponse(response)
                    }
                    override fun onServerError(smwError: SmwErrorResponse){
                        view.toggleLoading(false)
                        view.showError(smwError.message)
                    }
                })
    }

    /**
     * Uses the same threading as suggestions; limit and page are passed to fetchFeeds unchanged.
     */
    override fun downloadFeeds(token: String, limit: Int, page: Int) {
        view.toggleLoading(true)
        dataManager.apiService
                .fetchFeeds(token, limit, page)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object: SmwResponseObserver<FeedResponse>() {
                    override fun onResponse(response: FeedResponse) {
                        view.toggleLoading(false)
                        view.onFeedsDownloaded(response)
                    }
                    override fun onServerError(smwError: SmwErrorResponse) {
                        view.toggleLoading(false)
                        view.showError(smwError.message)
                    }
                })
    }

    /**
     * Nothing is set up on create or resume; requests start when the view calls the action
     * methods.
     */
    override fun create() {

    }

    override fun resume() {

    }
}
