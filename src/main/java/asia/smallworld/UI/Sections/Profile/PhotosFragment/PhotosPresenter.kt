/*
 * Bridges PhotosFragment and the API: each call shows the loading state, runs the request from
 * DataManager.apiService on a new thread and delivers the result on the main thread. Listing
 * results go to showphotosList and server errors to showError; a registered upload triggers
 * uploadCompleted, which makes the fragment reload page 0.
 */
package asia.smallworld.UI.Sections.Profile.PhotosFragment

import asia.smallworld.Base.Data.Model.SmwErrorResponse
import asia.smallworld.Base.Data.Network.SmwResponseObserver
import asia.smallworld.Data.DataManager
import asia.smallworld.Data.model.RequestModels.Photo
import asia.smallworld.Data.model.ResponseModels.PhotoResponse
import asia.smallworld.Data.model.ResponseModels.PhotosResponseModel

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class PhotosPresenter(val view:PhotosContract.View, val dataManager: DataManager) : PhotosContract.Presenter {
    /**
     * Lifecycle hooks required by BasePresenter; they do nothing here.
     */
    override fun create() {

    }

    override fun resume() {
    }

    override fun photosList(token: String, userId: String, limit: Int, page: Int)
    {

        view.toggleLoading(true)
        dataManager.apiService.photos(token,userId,limit,page)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : SmwResponseObserver<PhotosResponseModel>(){
                    override fun onResponse(response: PhotosResponseModel) {
                        view.showphotosList(response)
                        view.toggleLoading(false)
                    }
                    override fun onServerError(smwError: SmwErrorResponse) {
                        view.showError(smwError.message)
                        view.toggleLoading(false)
                    }

                })
    }

    override fun uploadPicture(photo_url: String, token: String) {

        // Wraps the URL returned by the S3 upload in the request model the photo endpoint takes.
        val params = Photo(photo_url)
        val responseApi: Observable<PhotoResponse> =dataManager.apiService.photo(token,params)

        view.toggleLoading(true)
        responseApi
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : SmwResponseObserver<PhotoResponse>(){
                    override fun onResponse(response: PhotoResponse)
                    {
                        view.toggleLoading(false)
                        view.uploadCompleted()
                    }

                    // A failed registration only hides the loading state; no error message is
                    // shown and the list is not reloaded.
                    override fun onServerError(smwError: SmwErrorResponse) {
                        view.toggleLoading(false)
                    }

                })


    }
}
