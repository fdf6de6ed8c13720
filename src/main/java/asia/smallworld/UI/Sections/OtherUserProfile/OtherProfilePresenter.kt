/*
 * Runs the other-user profile screen by sending profile, follow, unfollow and blocked-user
 * requests, then passing each result or error message to the view. getProfile calls the API
 * service directly on a new thread, delivers on the main thread and keeps its subscription so that
 * destroy can cancel it. The other requests go through UserDataManager with an observer built
 * here.
 */
package asia.smallworld.UI.Sections.OtherUserProfile

import asia.smallworld.Base.Data.Model.SmwErrorResponse
import asia.smallworld.Base.Data.Network.SmwResponseObserver
import asia.smallworld.Data.DataManager
import asia.smallworld.Data.model.Resources.Follow
import asia.smallworld.Data.model.ResponseModels.FollowResponse
import asia.smallworld.Data.model.ResponseModels.ProfileResponse
import asia.smallworld.Data.model.ResponseModels.SuggestionResponse
import asia.smallworld.Managers.BlockedUserDataManager
import asia.smallworld.Managers.UserDataManager

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import okhttp3.ResponseBody

class OtherProfilePresenter(private val view: OtherProfileContract.View, private val dataManager: DataManager): OtherProfileContract.Presenter {
    /**
     * Set when the profile request subscribes. Only the latest handle is kept, so a second
     * getProfile call replaces the first and destroy cancels only that one.
     */
    private var profileRequest: Disposable? = null

    override fun create() { }

    override fun resume() { }

    override fun blockedUser(token: String){
        UserDataManager.blockedUsers(dataManager, token, object: SmwResponseObserver<SuggestionResponse>(){
            override fun onResponse(response: SuggestionResponse) {
                // The response is stored in BlockedUserDataManager before the view is notified, so
                // that store is already updated when blockedUsersResponse runs.
                BlockedUserDataManager.updateSuggestionResponse(response)
                view.blockedUsersResponse(response)
            }

            override fun onServerError(smwError: SmwErrorResponse) {
                view.showError(smwError.message)
            }

        })
    }

    override fun getProfile(userId: String, bearerToken: String){

        // The token goes first and the user id second, the reverse of this method's parameter
        // order.
        dataManager.apiService.getProfile(bearerToken, userId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object: SmwResponseObserver<ProfileResponse>(){
                    override fun onSubscribe(disposable: Disposable) {
                        profileRequest = disposable
                    }

                    override fun onResponse(response: ProfileResponse) {
                        view.onProfileDataFetched(response)
                    }

                    override fun onServerError(smwError: SmwErrorResponse) {
                        view.showError(smwError.message)
                    }
                })
    }

    override fun destroy() {
        // Does nothing if getProfile has never subscribed.
        profileRequest?.dispose()
    }

    override fun follow(token: String, follow: Follow) {
        // Loading is shown before the request and hidden on both outcomes. getProfile and
        // blockedUser show no loading state.
        view.toggleLoading(true)
        UserDataManager.follow(dataManager, token, follow, object: SmwResponseObserver<FollowResponse>() {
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
        // Both sides of the relation are passed by id and type. The response body is never read,
        // because only its arrival matters.
        UserDataManager.unfollow(dataManager, token, follower_id, follower_type, following_id, following_type, object: SmwResponseObserver<ResponseBody>() {

            override fun onResponse(response: ResponseBody) {
                view.toggleLoading(false)
                view.unollowResponse()
            }

            override fun onServerError(smwError: SmwErrorResponse) {
                // Loading is hidden first, whatever kind of error arrived.
                view.toggleLoading(false)
                // A TAG_DELETED error is treated as a successful unfollow
                if (smwError.message == SmwResponseObserver.TAG_DELETED){
                    view.unollowResponse()
                } else {
                    view.showError(smwError.message)
                }
            }
        })
    }
}
