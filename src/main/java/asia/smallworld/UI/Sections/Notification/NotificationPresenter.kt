/*
 * Fetches the notification list from the API service and passes it to the view. The request runs
 * on a new thread, and results arrive on the Android main thread, so every view call happens
 * there.
 */
package asia.smallworld.UI.Sections.Notification

import asia.smallworld.Base.Data.Model.SmwErrorResponse
import asia.smallworld.Base.Data.Network.SmwResponseObserver
import asia.smallworld.Data.DataManager
import asia.smallworld.Data.model.ResponseModels.NotificationResponse

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class NotificationPresenter(private val view: NotificationContract.View, val dataManager: DataManager): NotificationContract.Presenter {
    override fun create() { }

    override fun resume() { }

    override fun downloadNotification(){
        val notification: Observable<NotificationResponse> = dataManager.apiService.getNotification()
        // Loading is shown before the request starts and hidden on both the response and the
        // server-error paths. The error handler only hides the loader and shows no message.
        view.toggleLoading(true)
        notification.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object: SmwResponseObserver<NotificationResponse>(){
                    override fun onResponse(response: NotificationResponse) {
                        view.toggleLoading(false)
                        view.showNotificationList(response)
                    }

                    override fun onServerError(smwError: SmwErrorResponse) {
                        view.toggleLoading(false)
                    }
                })
    }
}
