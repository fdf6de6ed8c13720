/*
 * Drives the followers screen. Each action turns on the view's loading state, starts a request
 * through UserDataManager or the API service, and in either callback turns loading off before
 * passing the result or the server's error message to the view. It holds no state beyond the view
 * and data manager it is constructed with.
 */
package asia.smallworld.UI.Sections.Profile.Follow.Follower

import asia.smallworld.Base.Data.Model.SmwErrorResponse
import asia.smallworld.Base.Data.Network.SmwResponseObserver
import asia.smallworld.Data.DataManager
import asia.smallworld.Data.model.Resources.Follow
import asia.smallworld.Data.model.ResponseModels.FollowResponse
import asia.smallworld.Data.model.ResponseModels.FollowerResponse
import asia.smallworld.Managers.UserDataManager

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import okhttp3.ResponseBody

class FollowerPresenter(private val view: FollowerContract.View,
                        private val dataManager: DataManager): FollowerContract.Presenter {

    /**
     * Both lifecycle hooks are empty, so the screen's work starts only when the view calls one of
     * the actions below.
     */
    override fun resume() {

    }

    override fun create() {

    }

    /**
     * Loading goes off before followResponse or showError, so in both outcomes the view sees
     * toggleLoading(false) first.
     */
    override fun follow(token: String, follow: Follow) {
        view.toggleLoading(true)
        UserDataManager.follow(
            dataManager,
            token,
            follow,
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

    override fun unfollow(token:String, follower_id:String, follower_type:String
                          , following_id:String,  following_type:String) {
        view.toggleLoading(true)
        UserDataManager.unfollow(dataManager,
            token,
            follower_id, follower_type,
            following_id,following_type,
            object : SmwResponseObserver<ResponseBody>() {
                override fun onResponse(response: ResponseBody) {
                    view.toggleLoading(false)
                    view.unollowResponse()
                }

                override fun onServerError(smwError: SmwErrorResponse) {
                    view.toggleLoading(false)
                    // A server error whose message equals TAG_DELETED is treated like success, so
                    // the view gets unollowResponse instead of an error message.
                    if (smwError.message == TAG_DELETED){
                        view.unollowResponse()
                    }else{
                        view.showError(smwError.message)
                    }

                }

            })
    }

    /**
     * The user id is passed to fetchFollowers as given.
     */
    override fun fetchFollowersList(userId: String, token: String) {
        view.toggleLoading(true)

        // The request is subscribed on a fresh thread and observed on the Android main thread, so
        // both callbacks can update views directly.
        dataManager.apiService.fetchFollowers(userId, token)
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object:
                SmwResponseObserver<FollowerResponse>(){
                override fun onResponse(response: FollowerResponse) {
                    view.toggleLoading(false)
                    view.onFollowerListFetched(response)
                }

                override fun onServerError(smwError: SmwErrorResponse) {
                    view.toggleLoading(false)
                    view.showError(smwError.message)
                }

            })
    }
}
