/*
 * Defines both sides of the login screen: View methods that navigate, show errors, switch loading
 * and reveal the password field, and Presenter methods the activity calls on user actions.
 */
package asia.smallworld.UI.Sections.AppTutorialAndLogin

import asia.smallworld.Data.model.Resources.User
import asia.smallworld.Data.model.ResponseModels.BaseResponse
import asia.smallworld.Data.model.ResponseModels.UserResponse

/**
 * This specifies the contract between the view and the presenter.
 */
interface AppTutorialAndLoginContract {

    interface View {
        fun moveToForgotPass()
        fun moveToSignup()
        fun moveToMainActivity()
        fun showPasswordField()
        fun showError(message: String?)
        fun checkUserSessionAndMoveToNext()
        fun onLoginSuccess(userResponse: UserResponse)
        fun toggleLoading(enable: Boolean)
        fun onPasswordResetSuccess(response: BaseResponse)
    }

    interface Presenter {
        fun isValidEmail(email: String)
        /**
         * Takes the User built from the form's login input.
         */
        fun onLogin(loginInput: User)
        fun onFacebookLogin(token: String)
        fun onMoveToSignup()
        fun resetPassword(email: String)
        /**
         * Takes the bearer token, as passed from UserSessionManager in the activity.
         */
        fun downloadHomePageData(token: String)
        fun blockedUser(token: String)
    }
}
