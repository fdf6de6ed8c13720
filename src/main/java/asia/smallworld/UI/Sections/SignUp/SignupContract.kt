/*
 * Defines the two-way contract for sign-up: the view receives results, errors and loading changes,
 * while the presenter starts account creation and the home data download.
 */
package asia.smallworld.UI.Sections.SignUp

import asia.smallworld.Data.model.ResponseModels.UserResponse

interface SignupContract {
    interface View {
        fun onUserRegistrationComplete(userResponse: UserResponse)
        fun navigateToHome()
        fun checkUserSessionAndMoveToNext()
        fun showError(error: String?)
        fun toggleLoading(enable :Boolean)
    }

    interface Presenter {
        fun onCreateAccount(firstName: String, lastName: String, email: String, password: String)
        fun downloadHomePageData(token: String)
    }
}
