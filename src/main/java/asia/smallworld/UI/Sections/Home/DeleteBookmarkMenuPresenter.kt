/*
 * Deletes one bookmark through the API service and reports the outcome to the sheet's view. The
 * request is subscribed on a new thread and observed on the Android main thread, so every view
 * callback runs on the UI thread. Loading is switched off before either outcome is reported.
 */
package asia.smallworld.UI.Sections.Home

import asia.smallworld.Base.Data.Model.SmwErrorResponse
import asia.smallworld.Base.Data.Network.SmwResponseObserver
import asia.smallworld.Data.DataManager

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import okhttp3.ResponseBody

class DeleteBookmarkMenuPresenter(
    private val view: DeleteBookmarkMenuSheetContract.View,
    private val dataManager: DataManager
) : DeleteBookmarkMenuSheetContract.Presenter {
    override fun deleteBookmark(item_id: String, token: String) {
        view.toggleLoading(true)
        dataManager.apiService.deleteBookmark(item_id,token).subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SmwResponseObserver<ResponseBody>(){
                override fun onResponse(response: ResponseBody) {
                    view.toggleLoading(false)
                    view.onBookmarkRemoved()
                }

                override fun onServerError(smwError: SmwErrorResponse) {
                    view.toggleLoading(false)
                    // A server error whose message equals TAG_DELETED is handled like a successful
                    // response; any other message goes to showError.
                    if (smwError.message == SmwResponseObserver.TAG_DELETED)
                        view.onBookmarkRemoved()
                    else
                        view.showError(smwError.message)
                }
            })
    }
}
