/*
 * Defines the MVP contract for the experience screen. The view exposes navigation, a loading
 * toggle and the profile-update callback, while the presenter takes click events and the update
 * request made from an access token, a user id and an ExperienceModel.
 */
package asia.smallworld.UI.Sections.Resume.Experience

import asia.smallworld.Data.model.ResponseModels.ExperienceModel
import asia.smallworld.Data.model.ResponseModels.ProfileResponse
import asia.smallworld.UI.Base.BasePresenter
import asia.smallworld.UI.Base.BaseView

interface ExperienceFragmentContract {
    interface View : BaseView<Presenter> {
        //navigation
        fun navigateToNextScreen()
        fun navigateTORole()
        fun toggleLoading(enable: Boolean)
        fun onProfileUpdated(response: ProfileResponse)
    }
    interface Presenter : BasePresenter {
        fun onNextClicked()
        fun onRoleClicked()
        fun updateProfile(accessToken: String, user_id: String, experienceModel: ExperienceModel)
    }
}
