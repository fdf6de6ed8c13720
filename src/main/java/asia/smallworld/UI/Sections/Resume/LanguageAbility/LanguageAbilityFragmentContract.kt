/*
 * Contract between the language ability screen and its presenter: the presenter sends create or
 * update requests with a bearer token, and the view shows loading and reacts when a request
 * succeeds.
 */
package asia.smallworld.UI.Sections.Resume.LanguageAbility

import asia.smallworld.Data.model.RequestModels.CreateLanguageRequest
import asia.smallworld.UI.Base.BasePresenter
import asia.smallworld.UI.Base.BaseView

interface LanguageAbilityFragmentContract {

    interface View : BaseView<Presenter>{
        fun onLanguageRequestCreated()
        fun toggleLoading(enable : Boolean)
    }

    interface Presenter : BasePresenter{

        fun createLanguageRequest(
            bearerUserToken : String, langRequest : CreateLanguageRequest
        )

        fun updateLanguageRequest(
            bearerUserToken : String, lang_id : String, langRequest : CreateLanguageRequest
        )
    }

}
