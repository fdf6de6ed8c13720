/*
 * Sets how the new-password screen and its presenter talk: the fragment passes a filled request to
 * changePassword, and the presenter answers through toggleLoading and onPasswordChanged;
 * navigateToLogin is how the view leaves the screen.
 */
package asia.smallworld.UI.Sections.NewPassword

import asia.smallworld.Data.model.RequestModels.NewPasswordRequest
import asia.smallworld.Data.model.ResponseModels.BaseResponse
import asia.smallworld.UI.Base.BasePresenter
import asia.smallworld.UI.Base.BaseView

interface NewPasswordContract {
    interface View : BaseView<Presenter> {
        fun navigateToLogin()
        fun onPasswordChanged(response: BaseResponse)
        fun toggleLoading(enable: Boolean)
    }

    interface Presenter : BasePresenter {
        fun changePassword(newPasswordRequest: NewPasswordRequest)
    }
}
