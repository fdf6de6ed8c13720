/*
 * Pairs a resume work and education screen with its presenter. The presenter takes a bearer token
 * and a request body to create or update work and academic entries. It reports back only through
 * the view's loading toggle, the completion callback and the error display inherited from
 * BaseView.
 */
package asia.smallworld.UI.Sections.Resume.WorkHistory

import asia.smallworld.Data.model.RequestModels.CreateAcademicBackgroundRequest
import asia.smallworld.Data.model.RequestModels.CreateWorkRequest
import asia.smallworld.UI.Base.BasePresenter
import asia.smallworld.UI.Base.BaseView

interface WorkHistoryFragmentContract {
    interface View : BaseView<Presenter> {
        fun toggleLoading(enable: Boolean)
        /**
         * The presenter in this document calls this after any of its four operations succeeds,
         * academic ones included, not only after creating work.
         */
        fun onWorkExperienceCreated()
    }

    interface Presenter : BasePresenter {
        fun createWorkExperience(token: String, createWorkRequest: CreateWorkRequest)
        fun createAcademicBackground(
                bearerUserToken: String,
                createAcademicBackgroundRequest: CreateAcademicBackgroundRequest
        )

        fun updateResumeWork(
                bearerUserToken: String,
                work_id: String,
                createWorkRequest: CreateWorkRequest
        )

        fun updateAcademicBackground(
                bearerUserToken: String,
                academic_id: String,
                createAcademicBackgroundRequest: CreateAcademicBackgroundRequest
        )
    }
}
