/*
 * Pairs the resume screen's view and presenter. The presenter fetches pages of resumes or creates
 * one, and reports back through toggleLoading, showResumesList and onNewResumeCreated on the view.
 */
package asia.smallworld.UI.Sections.Profile.ResumeFragment

import asia.smallworld.Data.model.Resources.User
import asia.smallworld.Data.model.ResponseModels.ResumeResponse
import asia.smallworld.Data.model.ResponseModels.ResumesResponse
import asia.smallworld.UI.Base.BasePresenter
import asia.smallworld.UI.Base.BaseView

interface ResumeContract {
    interface View: BaseView<Presenter> {
        fun toggleLoading(enable : Boolean)
        fun onNewResumeCreated(response: ResumeResponse)
        fun showResumesList(response: ResumesResponse)
    }
    interface Presenter:BasePresenter {
        fun createNewResume(userToken : String, user : User)
        /**
         * ResumeFragment passes a zero-based page, starting at 0 and adding 1 for each further
         * page, with a limit of 10.
         */
        fun resumeList(token: String, userId: String, limit: Int, page: Int)
    }
}
