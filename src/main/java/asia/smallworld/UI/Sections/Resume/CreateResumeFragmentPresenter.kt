/*
 * Drives the resume-editing screen by calling the API service held by DataManager and turning each
 * result into view callbacks. Every operation follows one sequence: show loading, run the request
 * off the main thread, deliver the result on the main thread, hide loading, then call the matching
 * success callback or showError. The five delete methods share one handler shape, in which a
 * server error whose message equals TAG_DELETED counts as a successful delete. Profile loading
 * also stores the fetched response in ProfileDataManager before the view is filled.
 */
package asia.smallworld.UI.Sections.Resume

import asia.smallworld.Base.Data.Model.SmwErrorResponse
import asia.smallworld.Base.Data.Network.SmwResponseObserver
import asia.smallworld.Data.DataManager
import asia.smallworld.Data.model.RequestModels.UpdateResumeRequest
import asia.smallworld.Data.model.Resources.User
import asia.smallworld.Data.model.ResponseModels.ProfileResponse
import asia.smallworld.Data.model.ResponseModels.ResumeResponse
import asia.smallworld.Managers.ProfileDataManager

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import okhttp3.ResponseBody

/**
 * Keeps no state of its own beyond the view and DataManager given at construction, and every
 * request's callbacks go to that one view.
 */
class CreateResumeFragmentPresenter(val view: CreateResumeFragmentContract.View, val dataManager: DataManager): CreateResumeFragmentContract.Presenter {
    /**
     * Lifecycle hooks required by BasePresenter. Neither does any work, so no request starts until
     * the view calls one of the methods below.
     */
    override fun create() {

    }

    override fun resume() {

    }

    override fun deleteWork(token: String, work_id: String) {
        view.toggleLoading(true)
        // subscribeOn runs the network call on a newly created thread, and observeOn moves the
        // callbacks to the Android main thread, so the view methods below are invoked on the UI
        // thread.
        dataManager.apiService.deleteWork(token, work_id)
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SmwResponseObserver<ResponseBody>() {
                override fun onResponse(response: ResponseBody) {
                    view.toggleLoading(false)
                    view.onDeleted()
                }

                override fun onServerError(smwError: SmwErrorResponse) {
                    view.toggleLoading(false)
                    // A server error whose message equals TAG_DELETED is handled like a success
                    // and calls onDeleted, while any other message is shown to the user. The same
                    // rule is repeated in every delete method.
                    if (smwError.message.equals(TAG_DELETED)) {
                        view.onDeleted()
                    } else {
                        view.showError(smwError.message);
                    }
                }
            })
    }

    /**
     * Same flow as deleteWork, only against the academic delete endpoint.
     */
    override fun deleteAcademic(token: String, academic_id: String) {
        view.toggleLoading(true)
        dataManager.apiService.deleteAcademic(token, academic_id)
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SmwResponseObserver<ResponseBody>() {
                override fun onResponse(response: ResponseBody) {
                    view.toggleLoading(false)
                    view.onDeleted()
                }

                override fun onServerError(smwError: SmwErrorResponse) {
                    view.toggleLoading(false)
                    if (smwError.message.equals(TAG_DELETED)) {
                        view.onDeleted()
                    } else {
                        view.showError(smwError.message);
                    }
                }
            })
    }

    override fun deleteQualification(token: String, qualification_id: String) {
        view.toggleLoading(true)
        dataManager.apiService.deleteQualification(token, qualification_id)
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SmwResponseObserver<ResponseBody>() {
                override fun onResponse(response: ResponseBody) {
                    view.toggleLoading(false)
                    view.onDeleted()
                }

                override fun onServerError(smwError: SmwErrorResponse) {
                    view.toggleLoading(false)
                    if (smwError.message.equals(TAG_DELETED)) {
                        view.onDeleted()
                    } else {
                        view.showError(smwError.message);
                    }
                }
            })
    }

    override fun deleteLanguage(token: String, language_id: String) {
        view.toggleLoading(true)
        dataManager.apiService.deleteLanguage(token, language_id)
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SmwResponseObserver<ResponseBody>() {
                override fun onResponse(response: ResponseBody) {
                    view.toggleLoading(false)
                    view.onDeleted()
                }

                override fun onServerError(smwError: SmwErrorResponse) {
                    view.toggleLoading(false)
                    if (smwError.message.equals(TAG_DELETED)) {
                        view.onDeleted()
                    } else {
                        view.showError(smwError.message);
                    }
                }
            })
    }

    /**
     * This is the last of five delete flows that differ only in the endpoint. A change to the
     * TAG_DELETED handling has to be made in all five.
     */
    override fun deleteLink(token: String, link_id: String) {
        view.toggleLoading(true)
        dataManager.apiService.deleteLink(token, link_id)
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SmwResponseObserver<ResponseBody>() {
                override fun onResponse(response: ResponseBody) {
                    view.toggleLoading(false)
                    view.onDeleted()
                }

                override fun onServerError(smwError: SmwErrorResponse) {
                    view.toggleLoading(false)
                    if (smwError.message.equals(TAG_DELETED)) {
                        view.onDeleted()
                    } else {
                        view.showError(smwError.message);
                    }
                }
            })
    }

    /**
     * Sends the edited resume. Only the arrival of the ResumeResponse matters, not its contents.
     * move_back is passed to resumeUpdated without being checked, so null reaches the view as
     * null.
     */
    override fun updateResume(bearerUserToken: String, resumeId: String, updateResumeRequest: UpdateResumeRequest, move_back: Boolean?) {
        view.toggleLoading(true)
        dataManager.apiService.updateResume(bearerUserToken, resumeId, updateResumeRequest)
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SmwResponseObserver<ResumeResponse>() {
                override fun onResponse(response: ResumeResponse) {
                    view.toggleLoading(false)
                    view.resumeUpdated(move_back)
                }

                // Unlike the deletes, every server error here is shown, and no message is treated
                // as success.
                override fun onServerError(smwError: SmwErrorResponse) {
                    view.toggleLoading(false)
                    view.showError(smwError.message);
                }
            })
    }

    override fun downloadProfileData(user: User) {
        view.toggleLoading(true)
        // The other calls forward their token as given, but this one adds the "Bearer " prefix
        // itself, so it takes the raw accessToken from the User. The user id is sent in its string
        // form.
        dataManager.apiService.getProfile("Bearer " + user.accessToken, user.id.toString())
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SmwResponseObserver<ProfileResponse>() {
                override fun onResponse(response: ProfileResponse) {
                    view.toggleLoading(false)
                    // The shared ProfileDataManager is updated before setupResumeData, so it
                    // already holds this response while the view is being filled.
                    ProfileDataManager.updateProfileResponse(response)
                    view.setupResumeData(response)
                }

                override fun onServerError(smwError: SmwErrorResponse) {
                    view.toggleLoading(false)
                    view.showError(smwError.message);
                }
            })
    }
}
