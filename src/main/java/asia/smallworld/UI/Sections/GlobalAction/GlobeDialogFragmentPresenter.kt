/*
 * Runs the globe dialog's two requests, creating a resume and uploading a photo, through the data
 * manager's API service. Each request shows loading first, runs on a new thread and delivers on
 * the main thread. Both success and a server error hide loading, but only success reaches the
 * view's result callback.
 */
package asia.smallworld.UI.Sections.GlobalAction

import asia.smallworld.Base.Data.Model.SmwErrorResponse
import asia.smallworld.Base.Data.Network.SmwResponseObserver
import asia.smallworld.Data.DataManager
import asia.smallworld.Data.model.RequestModels.Photo
import asia.smallworld.Data.model.RequestModels.ResumeRequest
import asia.smallworld.Data.model.Resources.User
import asia.smallworld.Data.model.ResponseModels.PhotoResponse
import asia.smallworld.Data.model.ResponseModels.ResumeResponse

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class GlobeDialogFragmentPresenter(
        val view: GlobeDialogFragmentContract.View,
        val dataManager: DataManager
): GlobeDialogFragmentContract.Presenter {

    override fun createNewResume(userToken: String, user: User) {
        // The request is built before loading is shown, so a user with a null id throws here and
        // the view is never touched.
        val request = ResumeRequest(user.id!!)
        view.toggleLoading(true)

        dataManager.apiService.createResume(userToken, request)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : SmwResponseObserver<ResumeResponse>(){
                    override fun onResponse(response: ResumeResponse) {
                        view.toggleLoading(false)
                        view.onNewResumeCreated(response)
                    }

                    // A server error only hides loading; the SmwErrorResponse is not passed on.
                    override fun onServerError(smwError: SmwErrorResponse) {
                        view.toggleLoading(false)
                    }

                })
    }

    /**
     * The contract orders the photo first and the token second; this override keeps that order
     * under different names.
     */
    override fun uploadPicture(photo_url: String, token: String) {
        val photo = Photo(photo_url)
        val upload: Observable<PhotoResponse> = dataManager.apiService.photo(token, photo)

        view.toggleLoading(true)
        upload
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : SmwResponseObserver<PhotoResponse>(){
                    override fun onResponse(response: PhotoResponse) {
                        view.toggleLoading(false)
                        // The PhotoResponse is discarded; the view only learns that the upload
                        // finished.
                        view.uploadCompleted()
                    }

                    override fun onServerError(smwError: SmwErrorResponse) {
                        view.toggleLoading(false)
                    }

                })


    }

    override fun create() {

    }

    override fun resume() {

    }

}
