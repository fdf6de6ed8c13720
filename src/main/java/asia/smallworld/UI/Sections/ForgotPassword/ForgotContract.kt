/*
 * Links the password-reset screen and its presenter: a filled OTP makes the view validate.
 */
package asia.smallworld.UI.Sections.ForgotPassword

import asia.smallworld.UI.Base.BasePresenter
import asia.smallworld.UI.Base.BaseView

interface ForgotContract {

    interface View : BaseView<Presenter> {
        fun validate()
    }

    interface Presenter : BasePresenter {
        fun onOtpFilled()
    }
}
