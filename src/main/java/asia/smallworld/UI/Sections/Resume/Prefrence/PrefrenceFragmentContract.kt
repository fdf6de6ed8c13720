/*
 * Declares the preference screen's presenter and view. The presenter handles the next action and
 * sends a PrefrenceModel update; the view shows loading, moves on and receives the resulting
 * ProfileResponse.
 */
package asia.smallworld.UI.Sections.Resume.Prefrence

import asia.smallworld.Data.model.ResponseModels.PrefrenceModel
import asia.smallworld.Data.model.ResponseModels.ProfileResponse
import asia.smallworld.UI.Base.BasePresenter
import asia.smallworld.UI.Base.BaseView

interface PrefrenceFragmentContract {

    interface Presenter:BasePresenter{
        fun onNextClicked()
        fun updateProfile(accessToken: String ,user_id: String, prefrenceModel: PrefrenceModel)
    }
    interface View:BaseView<Presenter>{
        fun navigateToNextScreen()
        fun toggleLoading(enable: Boolean)
        fun onProfileUpdated(response: ProfileResponse)
    }
}
