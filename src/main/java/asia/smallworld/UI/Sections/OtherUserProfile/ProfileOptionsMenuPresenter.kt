/*
 * Runs the block, unblock and report requests for the profile options sheet and answers through
 * the contract's View. Each of these turns loading on, subscribes on a new thread and observes on
 * the Android main thread. It turns loading off on success or on a server error, and only a
 * success reaches the matching View callback. blockedUser instead goes through UserDataManager,
 * stores the result in BlockedUserDataManager and passes only server errors to the view.
 */
package asia.smallworld.UI.Sections.OtherUserProfile

import asia.smallworld.Base.Data.Model.SmwErrorResponse
import asia.smallworld.Base.Data.Network.SmwResponseObserver
import asia.smallworld.Data.DataManager
import asia.smallworld.Data.model.RequestModels.Block
import asia.smallworld.Data.model.ResponseModels.BlockUserResponse
import asia.smallworld.Data.model.ResponseModels.SuggestionResponse
import asia.smallworld.Managers.BlockedUserDataManager
import asia.smallworld.Managers.UserDataManager
import asia.smallworld.Managers.UserSessionManager

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import okhttp3.ResponseBody

class ProfileOptionsMenuPresenter(
    private val view: ProfileOptionsMenuContract.View,
    private val dataManager: DataManager
) : ProfileOptionsMenuContract.Presenter {

    /**
     * The view calls this after a block or unblock succeeds. The caller supplies the token, and
     * BlockedUserDataManager keeps the SuggestionResponse that comes back.
     */
    override fun blockedUser(token: String) {
        UserDataManager.blockedUsers(
            dataManager,
            token,
            object : SmwResponseObserver<SuggestionResponse>() {
                // Runs on whatever thread UserDataManager delivers on, since no schedulers are set
                // here.
                override fun onResponse(response: SuggestionResponse) {
                    BlockedUserDataManager.updateSuggestionResponse(response)
                }

                override fun onServerError(smwError: SmwErrorResponse) {
                    view.showError(smwError.message)
                }
            })

    }

    override fun unblock(user_id: String) {
        // Loading is switched on before the request, so the indicator covers the whole round trip.
        view.toggleLoading(true)
        // The bearer token is read from the session at call time. user_id goes as a plain id,
        // while block and report send a Block body.
        dataManager.apiService
            .unblock(UserSessionManager.getBearerUserToken(), user_id)
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SmwResponseObserver<ResponseBody>() {
                override fun onResponse(response: ResponseBody) {
                    view.toggleLoading(false)
                    view.unblockresponse(response)
                }

                // A server error only hides the loading indicator. The view gets no callback, so
                // the sheet stays open.
                override fun onServerError(smwError: SmwErrorResponse) {
                    view.toggleLoading(false)
                }

            })
    }

    override fun block(block: Block) {
        // Same sequence as unblock, but the answer is parsed as a BlockUserResponse and passed to
        // blockresponse.
        view.toggleLoading(true)
        dataManager.apiService
            .block(UserSessionManager.getBearerUserToken(), block)
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SmwResponseObserver<BlockUserResponse>() {
                override fun onResponse(response: BlockUserResponse) {
                    view.toggleLoading(false)
                    view.blockresponse(response)
                }

                override fun onServerError(smwError: SmwErrorResponse) {
                    view.toggleLoading(false)
                }

            })
    }

    override fun report(block: Block) {
        // Report follows the same sequence and passes its answer to reportresponse, which closes
        // the sheet without changing any state.
        view.toggleLoading(true)
        dataManager.apiService
            .report(UserSessionManager.getBearerUserToken(), block)
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SmwResponseObserver<BlockUserResponse>() {
                override fun onResponse(response: BlockUserResponse) {
                    view.toggleLoading(false)
                    view.reportresponse(response)
                }

                override fun onServerError(smwError: SmwErrorResponse) {
                    view.toggleLoading(false)
                }

            })
    }


}
