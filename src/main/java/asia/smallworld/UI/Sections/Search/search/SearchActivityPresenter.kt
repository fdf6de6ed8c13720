/*
 * Runs search requests through the data manager's API service and reports to a search view. Each
 * search overload follows one pattern. It turns the view's loading state on and runs the request
 * off the main thread. It turns loading off again when the request finishes. Only a successful
 * response reaches showSearchResultList.
 */
package asia.smallworld.UI.Sections.Search.search

import asia.smallworld.Base.Data.Model.SmwErrorResponse
import asia.smallworld.Base.Data.Network.SmwResponseObserver
import asia.smallworld.Data.DataManager
import asia.smallworld.Data.model.ResponseModels.SearchResponse

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class SearchActivityPresenter(private val view: SearchActiivityContract.View,
                              val dataManager: DataManager) :
        SearchActiivityContract.Presenter {

    override fun search(query: String, limit: Int, page: Int) {

        // The request is only described here; nothing is sent until subscribe is called below.
        val observable = dataManager.apiService.search(query,limit,page)
        view.toggleLoading(true)
        // The request runs on a fresh thread and its results are delivered on the Android main
        // thread. That lets the callbacks below update the view directly.
        observable.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : SmwResponseObserver<SearchResponse>() {
                    override fun onResponse(response: SearchResponse) {
                        view.toggleLoading(false)
                        view.showSearchResultList(response)
                    }

                    // A server error only clears the loading state, so the last shown results stay
                    // on screen.
                    override fun onServerError(smwError: SmwErrorResponse) {
                        view.toggleLoading(false)
                    }
                })
    }

    override fun search(query: String, industry: String, position: String, experience: String, location: String, limit: Int, page: Int) {
        // Arguments are forwarded in the order the API service's filtered search expects: query,
        // the four filters, then limit and page.
        val observable = dataManager.apiService.search(query,industry,position,experience,location,limit,page)
        view.toggleLoading(true)
        observable.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : SmwResponseObserver<SearchResponse>() {
                    override fun onResponse(response: SearchResponse) {
                        view.toggleLoading(false)
                        view.showSearchResultList(response)
                    }

                    override fun onServerError(smwError: SmwErrorResponse) {
                        view.toggleLoading(false)
                    }
                })
    }

    override fun create() {
        TODO("not implemented")
    }

    override fun resume() {
        TODO("not implemented")
    }
}
