/*
 * Sends a new-password request to the API on a new thread and hands the outcome to the view on the
 * Android main thread. Loading is switched on before the call and switched off in both the
 * response and server-error callbacks. A response goes to onPasswordChanged; a server error only
 * shows its message, so the view stays on the form.
 */
package asia.smallworld.UI.Sections.NewPassword

import asia.smallworld.Base.Data.Model.SmwErrorResponse
import asia.smallworld.Base.Data.Network.SmwResponseObserver
import asia.smallworld.Data.DataManager
import asia.smallworld.Data.model.RequestModels.NewPasswordRequest
import asia.smallworld.Data.model.ResponseModels.BaseResponse

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class NewPasswordPresenter(
        private val view: NewPasswordContract.View,
        private val dataManager: DataManager
) : NewPasswordContract.Presenter {
    override fun create() {

    }

    override fun resume() {

    }

    override fun changePassword(newPasswordRequest: NewPasswordRequest) {
        // Switched on before subscribing, so the loading state is visible for the whole request.
        view.toggleLoading(true)
        dataManager.apiService.newPassword(newPasswordRequest)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        object : SmwResponseObserver<BaseResponse>() {
                            override fun onResponse(response: BaseResponse) {
                                // Loading is switched off before onPasswordChanged, which shows
                                // the message and navigates away.
                                view.toggleLoading(false)
                                view.onPasswordChanged(response)
                            }

                            override fun onServerError(smwError: SmwErrorResponse) {
                                // Shows the error and ends loading; the form stays filled so the
                                // user can correct it and try again.
                                view.showError(smwError.message)
                                view.toggleLoading(false)
                            }
                        })
    }
}
