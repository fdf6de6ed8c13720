/*
 * Sends a language entry to the resume API, either as a new record or as an update of the one
 * identified by lang_id, and reports the outcome to the view. Each request shows the loading
 * indicator before the call and hides it in both the success and the server-error callback. The
 * network call runs on a fresh thread and its callbacks are delivered on the Android main thread,
 * so the view methods can touch widgets.
 */
package asia.smallworld.UI.Sections.Resume.LanguageAbility

import asia.smallworld.Base.Data.Model.SmwErrorResponse
import asia.smallworld.Base.Data.Network.SmwResponseObserver
import asia.smallworld.Data.DataManager
import asia.smallworld.Data.model.RequestModels.CreateLanguageRequest
import asia.smallworld.Data.model.ResponseModels.BaseResponse

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class LanguageAbilityFragmentPresenter(
    val view: LanguageAbilityFragmentContract.View,
    val dataManager: DataManager
) : LanguageAbilityFragmentContract.Presenter {
    override fun create() {

    }

    override fun updateLanguageRequest(
        bearerUserToken: String,
        lang_id: String,
        langRequest: CreateLanguageRequest
    ) {
        view.toggleLoading(true)
        // Both the update path and the create path end in onLanguageRequestCreated, so the view
        // cannot tell from the callback which kind of request succeeded.
        dataManager.apiService.updateResumelanguage(bearerUserToken, lang_id, langRequest)
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SmwResponseObserver<BaseResponse>() {
                override fun onResponse(response: BaseResponse) {
                    view.toggleLoading(false)
                    view.onLanguageRequestCreated()
                }

                override fun onServerError(smwError: SmwErrorResponse) {
                    view.toggleLoading(false)
                    view.showError(smwError.message)
                }
            })
    }

    override fun createLanguageRequest(
        bearerUserToken: String,
        langRequest: CreateLanguageRequest
    ) {
        view.toggleLoading(true)
        // Unlike the update call, no record id is passed here, so the request body alone describes
        // the new entry.
        dataManager.apiService.createResumelanguage(bearerUserToken, langRequest)
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SmwResponseObserver<BaseResponse>() {
                override fun onResponse(response: BaseResponse) {
                    view.toggleLoading(false)
                    view.onLanguageRequestCreated()
                }

                override fun onServerError(smwError: SmwErrorResponse) {
                    view.toggleLoading(false)
                    view.showError(smwError.message)
                }
            })
    }

    override fun resume() {

    }
}
