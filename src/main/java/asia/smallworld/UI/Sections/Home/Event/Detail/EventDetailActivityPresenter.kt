/*
 * Implements the event detail presenter. Every request method turns the view's loading state on,
 * runs one call through UserDataManager or the API service, and turns loading off in both the
 * success and the error callback before passing results on. Calls made directly on the API service
 * subscribe on a new thread and observe on the Android main thread. Follow and unfollow show
 * server error messages to the view. On a server error, applyEvent and eventDetail only clear the
 * loading state.
 */
package asia.smallworld.UI.Sections.Home.Event.Detail

import asia.smallworld.Base.Data.Model.SmwErrorResponse
import asia.smallworld.Base.Data.Network.SmwResponseObserver
import asia.smallworld.Data.DataManager
import asia.smallworld.Data.model.RequestModels.ApplyEvent
import asia.smallworld.Data.model.Resources.Follow
import asia.smallworld.Data.model.ResponseModels.ApplyEventResponse
import asia.smallworld.Data.model.ResponseModels.EventDetailResponse
import asia.smallworld.Data.model.ResponseModels.FollowResponse
import asia.smallworld.Managers.UserDataManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import okhttp3.ResponseBody

class EventDetailActivityPresenter(val view: EventDetailActivityContract.View, val dataManager: DataManager) : EventDetailActivityContract.Presenter {
    override fun create() {
        TODO("not implemented")
    }

    override fun resume() {
        TODO("not implemented")
    }

    /**
     * Passes the FollowResponse to the view as received; the error path shows the server's
     * message.
     */
    override fun follow(token: String, follow: Follow) {
        view.toggleLoading(true)
        UserDataManager.follow(dataManager, token, follow, object : SmwResponseObserver<FollowResponse>() {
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
                // A TAG_DELETED message is treated as a successful unfollow, so the view gets
                // unollowResponse rather than an error.
                if (smwError.message == SmwResponseObserver.TAG_DELETED){
                    view.unollowResponse()
                }else{
                    view.showError(smwError.message)
                }
            }
        })
    }

    /**
     * Submits the ApplyEvent body with the token and sends the returned ApplyEventResponse to
     * onEventJoined.
     */
    override fun applyEvent(event: ApplyEvent, userToken: String) {
        view.toggleLoading(true)
        dataManager.apiService.applyForEvent(event,userToken).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(object : SmwResponseObserver<ApplyEventResponse>() {
            override fun onResponse(response: ApplyEventResponse) {
                view.toggleLoading(false)
                view.onEventJoined(response)
            }

            override fun onServerError(smwError: SmwErrorResponse) {
                view.toggleLoading(false)
            }

        })
    }

    /**
     * Fetches one event by id with the user's token; on success the whole EventDetailResponse goes
     * to onEventDetailFetched.
     */
    override fun eventDetail(event_id: String, userToken: String) {
        view.toggleLoading(true);
        dataManager.apiService.eventDetail(event_id,userToken).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(object : SmwResponseObserver<EventDetailResponse>() {

                    override fun onResponse(response: EventDetailResponse) {
                        view.toggleLoading(false)
                        view.onEventDetailFetched(response)
                    }

                    override fun onServerError(smwError: SmwErrorResponse) {
                        view.toggleLoading(false)
                    }

                })
    }
}
