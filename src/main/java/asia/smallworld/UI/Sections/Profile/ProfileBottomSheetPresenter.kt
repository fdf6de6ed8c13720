/*
 * Deletes a photo, resume or blog through the API service for the profile bottom sheet. Each
 * method shows the loading indicator, runs the request on a new thread and observes on the Android
 * main thread, so the view is called on the main thread. The indicator is hidden again in both the
 * success and the server-error callbacks. On success the view is told the photo or resume id, or
 * null for a blog. create and resume do nothing.
 */
package asia.smallworld.UI.Sections.Profile

import asia.smallworld.Base.Data.Model.SmwErrorResponse
import asia.smallworld.Base.Data.Network.SmwResponseObserver
import asia.smallworld.Data.DataManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import okhttp3.ResponseBody
import retrofit2.Response

class ProfileBottomSheetPresenter(private val view: ProfileBottomSheetContract.View,val dataManager: DataManager): ProfileBottomSheetContract.Presenter{

    override fun create() {
    }

    override fun resume() {
    }

    override fun deletePhoto(token: String, photo_id: String) {
        view.toggleLoading(true)
        dataManager.apiService.deletePhoto(token, photo_id)
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SmwResponseObserver<Response<ResponseBody>>(){
                // A failed photo deletion only hides the indicator; unlike the other two methods
                // it shows no error message.
                override fun onServerError(smwError: SmwErrorResponse) {
                    view.toggleLoading(false)
                }

                override fun onResponse(response: Response<ResponseBody>) {
                    // The photo request yields a Retrofit Response wrapper rather than a bare
                    // body, and success first shows the TAG_DELETED message.
                    view.showError(SmwResponseObserver.TAG_DELETED)
                    view.itemDeleted(photo_id)
                    view.toggleLoading(false)
                }
            })
    }

    override fun deleteResume(token: String, resume_id: String) {
        view.toggleLoading(true)
        dataManager.apiService.deleteResume(token,resume_id)
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object :SmwResponseObserver<ResponseBody>(){
                override fun onServerError(smwError: SmwErrorResponse) {
                    view.showError(smwError.message)
                    view.toggleLoading(false)
                }

                override fun onResponse(response: ResponseBody) {
                    view.itemDeleted(resume_id)
                    view.toggleLoading(false)
                }

            })
    }

    override fun deleteBlog(token: String, blog_id: String) {
        view.toggleLoading(true)
        dataManager.apiService.deleteBlog(token,blog_id)
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object :SmwResponseObserver<ResponseBody>(){
                override fun onServerError(smwError: SmwErrorResponse) {
                    view.showError(smwError.message)
                    view.toggleLoading(false)
                }
                override fun onResponse(response: ResponseBody) {
                    // Blog deletion reports a null id, whereas photo and resume deletion pass
                    // their id back.
                    view.itemDeleted(null)
                    view.toggleLoading(false)
                }

            })
    }
}
