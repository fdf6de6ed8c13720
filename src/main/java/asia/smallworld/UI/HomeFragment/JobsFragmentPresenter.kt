/*
 * Fetches one page of jobs and hands the result to the view, which gets either the jobs or an
 * error message. Loading is switched on before the request and off again in both outcomes.
 */
package asia.smallworld.UI.HomeFragment

import asia.smallworld.Base.Data.Model.SmwErrorResponse
import asia.smallworld.Base.Data.Network.SmwResponseObserver
import asia.smallworld.Data.DataManager
import asia.smallworld.Data.model.ResponseModels.JobResponse

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class JobsFragmentPresenter(val view: JobsFragmentContract.View, val dataManager: DataManager) : JobsFragmentContract.Presenter {

    override fun jobsList(token: String, limit: Int, page: Int) {
        view.toggleLoading(true)
        // The request runs on a new thread, and the callbacks come back on the main thread, where
        // the view may be updated.
        dataManager.apiService.jobs(token, limit, page).subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object :SmwResponseObserver<JobResponse>(){
                override fun onResponse(response: JobResponse) {
                    // The list is shown before loading is switched off, so the jobs are in place
                    // when the indicator goes away.
                    view.showJobsList(response)
                    view.toggleLoading(false)
                }

                override fun onServerError(smwError: SmwErrorResponse) {
                    view.showError(smwError.message)
                    view.toggleLoading(false)
                }

            })

    }

    override fun create() {
    }

    override fun resume() {
    }
}
