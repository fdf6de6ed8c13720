/*
 * Pairs a presenter that requests one page of jobs for a token with a view that shows the jobs and
 * switches a loading state.
 */
package asia.smallworld.UI.HomeFragment

import asia.smallworld.Data.model.ResponseModels.JobResponse
import asia.smallworld.UI.Base.BasePresenter
import asia.smallworld.UI.Base.BaseView

interface JobsFragmentContract {
    interface Presenter: BasePresenter{
        fun jobsList(token: String, limit: Int, page: Int)
    }
    interface View: BaseView<Presenter>{
        fun showJobsList(jobResponses: JobResponse)
        fun toggleLoading(isLoadinge: Boolean)
    }
}
