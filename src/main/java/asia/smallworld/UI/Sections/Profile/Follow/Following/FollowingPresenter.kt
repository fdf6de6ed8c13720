/*
 * Drives the following screen. Loading is turned on before each request and off in both the
 * success and the server-error callbacks, and then the result or the message is passed to the
 * view.
 */
package asia.smallworld.UI.Sections.Profile.Follow.Following

import asia.smallworld.Base.Data.Model.SmwErrorResponse
import asia.smallworld.Base.Data.Network.SmwResponseObserver
import asia.smallworld.Data.DataManager
import asia.smallworld.Data.model.ResponseModels.FollowingResponse
import asia.smallworld.Managers.UserDataManager

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import okhttp3.ResponseBody

class FollowingPresenter(
    private val view: FollowingContract.View,
    private val dataManager: DataManager
) : FollowingContract.Presenter {

    override fun resume() {
    }

    override fun create() {
    }

    override fun unfollow(
        token: String, follower_id: String, follower_type: String
        , following_id: String, following_type: String
    ) {
        // The four id and type strings go to UserDataManager.unfollow in the order received, so
        // callers must pass the follower fields before the following fields.
        view.toggleLoading(true)
        UserDataManager.unfollow(dataManager,
            token,
            follower_id, follower_type,
            following_id, following_type,
            object : SmwResponseObserver<ResponseBody>() {
                override fun onResponse(response: ResponseBody) {
                    view.toggleLoading(false)
                    view.unollowResponse()
                }

                override fun onServerError(smwError: SmwErrorResponse) {
                    view.toggleLoading(false)
                    // An error message equal to TAG_DELETED counts as the unfollow having taken
                    // effect, so unollowResponse is called rather than showError.
                    if (smwError.message == TAG_DELETED) {
                        view.unollowResponse()
                    } else {
                        view.showError(smwError.message)
                    }

                }

            })
    }


    override fun fetchFollowingList(userId: String, token: String) {
        view.toggleLoading(true)

        // Subscribed on a new thread and observed on the main thread, so onResponse and
        // onServerError run where the view can be updated.
        dataManager.apiService.fetchFollowingList(userId, token)
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object :
                SmwResponseObserver<FollowingResponse>() {
                override fun onResponse(response: FollowingResponse) {
                    view.toggleLoading(false)
                    view.onFollowingListFetched(response)
                }

                override fun onServerError(smwError: SmwErrorResponse) {
                    view.toggleLoading(false)
                    view.showError(smwError.message)
                }

            })
    }

}
