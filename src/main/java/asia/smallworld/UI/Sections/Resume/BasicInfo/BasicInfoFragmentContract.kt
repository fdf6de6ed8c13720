/*
 * Declares the two sides of the basic-info resume step. The presenter takes the profile update and
 * next-click events. The view shows loading, receives the update result and navigates.
 */
package asia.smallworld.UI.Sections.Resume.BasicInfo

import asia.smallworld.Data.model.ResponseModels.BasicInfoModel
import asia.smallworld.Data.model.ResponseModels.ProfileResponse
import asia.smallworld.UI.Base.BasePresenter
import asia.smallworld.UI.Base.BaseView

interface BasicInfoFragmentContract {
    interface View : BaseView<Presenter> {
        fun navigateToNextScreen()
        fun toggleLoading(enable: Boolean)
        /**
         * The presenter calls this only on a successful response, after it has already turned
         * loading off.
         */
        fun onProfileUpdated(response: ProfileResponse)
    }

    interface Presenter : BasePresenter {
        fun updateProfile(accessToken: String, user_id: String, basicInfoModel: BasicInfoModel)
        fun onNextClicked()
    }
}
