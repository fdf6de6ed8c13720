/*
 * Defines the two sides of the resume-editing screen. The presenter runs deletes, resume updates
 * and profile loading. It reports back through the view's loading toggle, deletion, update and
 * data-setup callbacks.
 */
package asia.smallworld.UI.Sections.Resume

import asia.smallworld.Data.model.RequestModels.UpdateResumeRequest
import asia.smallworld.Data.model.Resources.User
import asia.smallworld.Data.model.ResponseModels.ProfileResponse
import asia.smallworld.UI.Base.BasePresenter
import asia.smallworld.UI.Base.BaseView

interface CreateResumeFragmentContract {
    interface View: BaseView<Presenter> {
        fun onDeleted()
        fun resumeUpdated(move_back: Boolean?)
        fun setupResumeData(response: ProfileResponse)
        fun toggleLoading(enable: Boolean)
    }

    interface Presenter: BasePresenter {
        fun deleteWork(token: String, work_id: String)
        fun deleteAcademic(token: String, academic_id: String)
        fun deleteQualification(token: String, qualification_id: String)
        fun deleteLanguage(token: String, language_id: String)
        fun deleteLink(token: String, link_id: String)
        /**
         * The presenter does not act on move_back. It hands the value back unchanged to
         * View.resumeUpdated once the update succeeds.
         */
        fun updateResume(bearerUserToken: String, resumeId: String, updateResumeRequest: UpdateResumeRequest, move_back: Boolean?)
        fun downloadProfileData(user: User)
    }
}
