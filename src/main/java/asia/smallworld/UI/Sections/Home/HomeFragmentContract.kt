/*
 * Defines the home screen's view and presenter. The view is typed through BaseView with a nullable
 * Presenter, and the presenter adds one call that sends a token model to a user's profile.
 */
package asia.smallworld.UI.Sections.Home

import asia.smallworld.Data.model.Resources.TokenModel
import asia.smallworld.UI.Base.BasePresenter
import asia.smallworld.UI.Base.BaseView

interface HomeFragmentContract {
    interface View : BaseView<Presenter?>{

    }

    interface Presenter : BasePresenter {
        /**
         * Sends the token model to the user's profile.
         */
        fun updateProfile(accessToken: String, user_id: String, tokenModel: TokenModel)
    }
}
