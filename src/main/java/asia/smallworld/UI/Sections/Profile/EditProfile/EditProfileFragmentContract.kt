/*
 * Pairs the edit-profile screen with its presenter: the presenter saves a new photo, and the view
 * then hides its loading dialog and handles the saved profile.
 */
package asia.smallworld.UI.Sections.Profile.EditProfile

import asia.smallworld.Data.model.ResponseModels.ProfileResponse
import asia.smallworld.UI.Base.BasePresenter
import asia.smallworld.UI.Base.BaseView

interface EditProfileFragmentContract {
    interface View : BaseView<Presenter> {
        fun toggleLoading(enable: Boolean)
        fun onProfileUpdated(response: ProfileResponse)

    }

    interface Presenter : BasePresenter {

        fun updateProfile(accessToken: String, user_id: String, photo: String)
    }
}
