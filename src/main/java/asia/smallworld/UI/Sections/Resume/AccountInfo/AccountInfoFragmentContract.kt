/*
 * Defines the view and presenter pair for the account form: the view exposes field getters,
 * per-field error setters and callbacks for loading, navigation and the update result, and the
 * presenter handles the next tap and the update request.
 */
package asia.smallworld.UI.Sections.Resume.AccountInfo

import asia.smallworld.Data.model.ResponseModels.ProfileResponse
import asia.smallworld.UI.Base.BasePresenter
import asia.smallworld.UI.Base.BaseView

import java.util.HashMap

interface AccountInfoFragmentContract {

    interface View: BaseView<Presenter> {

    fun getFirstName(): String

    fun getLastName(): String

    fun getEmail(): String

    fun getPhone(): String

    fun setFirstNameError(error: String)

    fun setLastNameError(error: String)

    fun setEmailError(error: String)

    fun setPhoneError(error: String)

    fun navigateToNextScreen()

    fun toggleLoading(enable:Boolean)

    fun onProfileUpdated(response: ProfileResponse)
}

interface Presenter: BasePresenter {
    fun onNextClicked()
    /**
     * Takes the bearer token, the profile id and the map of field names to trimmed values that the
     * view builds.
     */
    fun updateProfile(accessToken: String, user_id: String,
                      hashMap: HashMap<String,String>)
}

}
