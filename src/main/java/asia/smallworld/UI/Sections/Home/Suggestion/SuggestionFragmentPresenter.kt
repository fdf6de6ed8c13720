/*
 * Runs the suggestion screen's network calls and reports each result back to the view. Each
 * request first shows the loading indicator. Its observer hides the indicator again on both server
 * error and success, then forwards the result or shows the error message. Follow and unfollow go
 * through UserDataManager, while the suggestion list is fetched straight from the data manager's
 * API service.
 */
package asia.smallworld.UI.Sections.Home.Suggestion

import asia.smallworld.Base.Data.Model.SmwErrorResponse
import asia.smallworld.Base.Data.Network.SmwResponseObserver
import asia.smallworld.Data.DataManager
import asia.smallworld.Data.model.Resources.Follow
import asia.smallworld.Data.model.ResponseModels.FollowResponse
import asia.smallworld.Data.model.ResponseModels.SuggestionResponse
import asia.smallworld.Managers.UserDataManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import okhttp3.ResponseBody

class SuggestionFragmentPresenter(
    val view: SuggestionFragmentContract.View,
    val dataManager: DataManager
) : SuggestionFragmentContract.Presenter {
    override fun create() {

    }

    override fun resume() {

    }

    override fun follow(token: String, follow: Follow) {
        view.toggleLoading(true)
        UserDataManager.follow(dataManager, token, follow, object :
            SmwResponseObserver<FollowResponse>() {
            override fun onServerError(smwError: SmwErrorResponse) {
                view.toggleLoading(false)
                view.showError(smwError.message)
            }

            override fun onResponse(response: FollowResponse) {
                view.toggleLoading(false)
                view.followResponse(response)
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
        UserDataManager.unfollow(
            dataManager, token, follower_id, follower_type, following_id, following_type,
            object : SmwResponseObserver<ResponseBody>() {
                override fun onServerError(smwError: SmwErrorResponse) {
                    view.toggleLoading(false)
                    // A server error whose message equals TAG_DELETED is treated as a completed
                    // unfollow, so the view still clears the following flag.
                    if (smwError.message.equals(SmwResponseObserver.TAG_DELETED)) {
                        view.unollowResponse()
                    } else {
                        view.showError(smwError.message)
                    }

                }

                override fun onResponse(response: ResponseBody) {
                    view.toggleLoading(false)
                    view.unollowResponse()
                }

            })
    }

    override fun suggestions(token: String, limit: Int, page: Int) {
        view.toggleLoading(true)
        // The call is subscribed on a new thread and observed on the Android main thread, so the
        // view callbacks run on the UI thread.
        dataManager.apiService.suggestion(token, limit, page)
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SmwResponseObserver<SuggestionResponse>() {
                override fun onServerError(smwError: SmwErrorResponse) {
                    view.toggleLoading(false)
                    view.showError(smwError.message)
                }

                override fun onResponse(response: SuggestionResponse) {
                    view.toggleLoading(false)
                    view.suggestionResponse(response)
                }

            })
    }

}
