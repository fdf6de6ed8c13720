/*
 * Loads one page of events through the data manager's API service and hands the response or server
 * error back to the view. The request runs on a new thread and its callbacks are observed on the
 * Android main thread, so they can update the view directly.
 */
package asia.smallworld.UI.Sections.Home.Events

import asia.smallworld.Base.Data.Model.SmwErrorResponse
import asia.smallworld.Base.Data.Network.SmwResponseObserver
import asia.smallworld.Data.DataManager
import asia.smallworld.Data.model.ResponseModels.EventsResponse

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class EventsFragmentPresenter(private val view: EventsFragmentContract.View, val dataManager: DataManager) : EventsFragmentContract.Presenter {

    override fun eventList(token: String, limit: Int, page: Int) {
        // Loading is switched on before subscribing; each callback below switches it off after
        // updating the view.
        view.toggleLoading(true)
        dataManager.apiService
                .events(token, limit, page)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object: SmwResponseObserver<EventsResponse>() {
                    override fun onResponse(response: EventsResponse) {
                        view.showEventsList(response)
                        view.toggleLoading(false)
                    }
                    // A server error reaches the user through the view's showError, using the
                    // message from SmwErrorResponse.
                    override fun onServerError(smwError: SmwErrorResponse) {
                        view.showError(smwError.message)
                        view.toggleLoading(false)
                    }
                })
    }

    /**
     * The BasePresenter lifecycle hooks need no work here.
     */
    override fun create() {
    }

    override fun resume() {
    }
}
