/*
 * Declares the qualification screen's view and presenter. The presenter adds or updates a
 * qualification using a bearer token and a request, with the update also taking quali_id. The view
 * shows loading and reacts when the operation completes.
 */
package asia.smallworld.UI.Sections.Resume.Qualification

import asia.smallworld.Data.model.RequestModels.QualificationRequest
import asia.smallworld.UI.Base.BasePresenter
import asia.smallworld.UI.Base.BaseView

interface QualificationFragmentContract {
    interface View : BaseView<Presenter> {
        fun onQualificationAdded()
        fun toggleLoading(enable: Boolean)
    }

    interface Presenter : BasePresenter {
        fun onAddQualification(bearerUserToken: String, qualificationRequest: QualificationRequest)
        fun updateQualification(bearerUserToken: String, quali_id:String, qualificationRequest: QualificationRequest)
    }
}
