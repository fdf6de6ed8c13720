/*
 * Sends the link form's create and update requests through the DataManager's API service and
 * reports the results to the view. Each request turns loading on first, runs the call on a new
 * thread, and delivers the result on the Android main thread so the view can update its widgets.
 * Success and server errors both turn loading off; success calls onLinkAdded, and a server error
 * shows its message.
 */
package asia.smallworld.UI.Sections.Resume.Link

import asia.smallworld.Base.Data.Model.SmwErrorResponse
import asia.smallworld.Base.Data.Network.SmwResponseObserver
import asia.smallworld.Data.DataManager
import asia.smallworld.Data.model.RequestModels.CreateLinkRequest
import asia.smallworld.Data.model.ResponseModels.BaseResponse

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class LinkFragmentPresenter(val view: LinkFragmentContract.View, val dataManager: DataManager) : LinkFragmentContract.Presenter {

    override fun create() {

    }

    override fun resume() {

    }

    /**
     * link_id names the link to change; the body is the same CreateLinkRequest type used for
     * creating.
     */
    override fun updateLink(bearerUserToken: String, link_id: String, linkRequest: CreateLinkRequest) {
        view.toggleLoading(true)
        dataManager.apiService.updateResumeLink(bearerUserToken, link_id, linkRequest)
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SmwResponseObserver<BaseResponse>() {

                override fun onResponse(response: BaseResponse) {
                    view.toggleLoading(false)
                    view.onLinkAdded()
                }

                override fun onServerError(smwError: SmwErrorResponse) {
                    view.toggleLoading(false)
                    view.showError(smwError.message)
                }
            })
    }

    /**
     * Matches updateLink except for the endpoint, so both end with the same onLinkAdded callback.
     */
    override fun onCreateLink(bearerUserToken: String, linkRequest: CreateLinkRequest) {
        view.toggleLoading(true)
        dataManager.apiService.createResumeLink(bearerUserToken, linkRequest)
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SmwResponseObserver<BaseResponse>() {

                override fun onResponse(response: BaseResponse) {
                    view.toggleLoading(false)
                    view.onLinkAdded()
                }

                override fun onServerError(smwError: SmwErrorResponse) {
                    view.toggleLoading(false)
                    view.showError(smwError.message)
                }
            })
    }
}
