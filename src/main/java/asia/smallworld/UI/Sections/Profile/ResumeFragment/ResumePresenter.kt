/*
 * Runs the resume API calls for a ResumeContract.View. Each call shows the loading indicator,
 * subscribes on a new thread and delivers its result on the Android main thread, where the view is
 * updated and loading is hidden. resumeList hands each page to showResumesList or passes the error
 * message to showError. createNewResume sends the user's id and passes the created resume to
 * onNewResumeCreated.
 */
package asia.smallworld.UI.Sections.Profile.ResumeFragment

import asia.smallworld.Base.Data.Model.SmwErrorResponse
import asia.smallworld.Base.Data.Network.SmwResponseObserver
import asia.smallworld.Data.DataManager
import asia.smallworld.Data.model.RequestModels.ResumeRequest
import asia.smallworld.Data.model.Resources.User
import asia.smallworld.Data.model.ResponseModels.ResumeResponse
import asia.smallworld.Data.model.ResponseModels.ResumesResponse
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ResumePresenter(
    val view: ResumeContract.View,
    val dataManager: DataManager
) : ResumeContract.Presenter {

    /**
     * Required by BasePresenter and left empty here.
     */
    override fun create() {
    }

    override fun resume() {
    }

    override fun resumeList(token: String, userId: String, limit: Int, page: Int) {
        view.toggleLoading(true)
        dataManager.apiService.resumes(token, userId, limit, page).subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SmwResponseObserver<ResumesResponse>() {
                override fun onResponse(response: ResumesResponse) {
                    // The page is shown before loading is hidden, so the view updates its list
                    // while the indicator is still up.
                    view.showResumesList(response)
                    view.toggleLoading(false)
                }

                override fun onServerError(smwError: SmwErrorResponse) {
                    // Only server errors reach the view; the list and paging flags stay as they
                    // were.
                    view.showError(smwError.message)
                    view.toggleLoading(false)
                }
            })
    }

    override fun createNewResume(userToken: String, user: User) {
        // user.id must be non-null; the !! throws before the loading indicator is shown.
        val request = ResumeRequest(
            user.id!!
        )
        view.toggleLoading(true)
        dataManager.apiService.createResume(userToken, request).subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SmwResponseObserver<ResumeResponse>() {
                override fun onResponse(response: ResumeResponse) {
                    view.toggleLoading(false)
                    view.onNewResumeCreated(response)
                }

                // Failure only hides loading; unlike resumeList, no message reaches the view.
                override fun onServerError(smwError: SmwErrorResponse) {
                    view.toggleLoading(false)
                }
            })
    }
}
