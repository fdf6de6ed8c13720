/*
 * Sends each resume create or update request from the view to dataManager.apiService and reports
 * the outcome back to the view. All four operations follow one pattern: show the loader, run the
 * API call on a new background thread and observe on the Android main thread. Then they hide the
 * loader and either signal completion or show the server's error message. The view and data
 * manager are fixed at construction, and the presenter keeps no other state.
 */
package asia.smallworld.UI.Sections.Resume.WorkHistory

import asia.smallworld.Base.Data.Model.SmwErrorResponse
import asia.smallworld.Base.Data.Network.SmwResponseObserver
import asia.smallworld.Data.DataManager
import asia.smallworld.Data.model.RequestModels.CreateAcademicBackgroundRequest
import asia.smallworld.Data.model.RequestModels.CreateWorkRequest
import asia.smallworld.Data.model.ResponseModels.BaseResponse

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class WorkHistoryFragmentPresenter(
        val view: WorkHistoryFragmentContract.View,
        val dataManager: DataManager
) : WorkHistoryFragmentContract.Presenter {

    override fun updateAcademicBackground(
            bearerUserToken: String,
            academic_id: String,
            createAcademicBackgroundRequest: CreateAcademicBackgroundRequest
    ) {
        // The loader is shown before subscribing so it covers the whole request, and each callback
        // below turns it off again.
        view.toggleLoading(true)
        dataManager.apiService
                .updateResumeAcademicBackground(bearerUserToken, academic_id, createAcademicBackgroundRequest)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : SmwResponseObserver<BaseResponse>() {
                    // An academic update also ends in onWorkExperienceCreated, so the view cannot
                    // tell which operation finished.
                    override fun onResponse(response: BaseResponse) {
                        view.toggleLoading(false)
                        view.onWorkExperienceCreated()
                    }

                    // Only the server-error path is overridden. Other failures fall to
                    // SmwResponseObserver, so whether the loader is cleared then depends on that
                    // class.
                    override fun onServerError(smwError: SmwErrorResponse) {
                        view.toggleLoading(false)
                        view.showError(smwError.message)
                    }
                })
    }

    /**
     * Follows the same flow as updateAcademicBackground, but is keyed by work_id and sends the
     * work request body.
     */
    override fun updateResumeWork(
            bearerUserToken: String,
            work_id: String,
            createWorkRequest: CreateWorkRequest
    ) {
        view.toggleLoading(true)
        dataManager.apiService
                .updateResumeWork(bearerUserToken, work_id, createWorkRequest)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : SmwResponseObserver<BaseResponse>() {
                    override fun onResponse(response: BaseResponse) {
                        view.toggleLoading(false)
                        view.onWorkExperienceCreated()
                    }

                    override fun onServerError(smwError: SmwErrorResponse) {
                        view.toggleLoading(false)
                        view.showError(smwError.message)
                    }
                })
    }

    /**
     * This is a create call, so no entry id is passed, only the token and the body.
     */
    override fun createAcademicBackground(
            bearerUserToken: String,
            createAcademicBackgroundRequest: CreateAcademicBackgroundRequest
    ) {
        view.toggleLoading(true)
        dataManager.apiService
                .createResumeAcademicBackground(bearerUserToken, createAcademicBackgroundRequest)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : SmwResponseObserver<BaseResponse>() {
                    override fun onResponse(response: BaseResponse) {
                        view.toggleLoading(false)
                        view.onWorkExperienceCreated()
                    }

                    override fun onServerError(smwError: SmwErrorResponse) {
                        view.toggleLoading(false)
                        view.showError(smwError.message)
                    }
                })
    }

    override fun createWorkExperience(token: String, createWorkRequest: CreateWorkRequest) {
        view.toggleLoading(true)
        dataManager.apiService.createResumeWork(token, createWorkRequest)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : SmwResponseObserver<BaseResponse>() {
                    override fun onResponse(response: BaseResponse) {
                        view.toggleLoading(false)
                        view.onWorkExperienceCreated()
                    }

                    override fun onServerError(smwError: SmwErrorResponse) {
                        view.toggleLoading(false)
                        view.showError(smwError.message)
                    }
                })
    }

    /**
     * Both BasePresenter lifecycle hooks are empty, so the presenter needs no setup before its
     * request methods are called.
     */
    override fun resume() {

    }

    override fun create() {

    }
}
