/*
 * The presenter sends the basic-info model to the API and shows loading for the length of the
 * request. It gives the response to the view when the request succeeds. The next click only
 * triggers navigation and does not depend on whether an update finished.
 */
package asia.smallworld.UI.Sections.Resume.BasicInfo

import asia.smallworld.Base.Data.Model.SmwErrorResponse
import asia.smallworld.Base.Data.Network.SmwResponseObserver
import asia.smallworld.Data.DataManager
import asia.smallworld.Data.model.ResponseModels.BasicInfoModel
import asia.smallworld.Data.model.ResponseModels.ProfileResponse
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class BasicInfoFragmentPresenter(val view: BasicInfoFragmentContract.View, val dataManager: DataManager) : BasicInfoFragmentContract.Presenter {
    override fun onNextClicked() {
        view.navigateToNextScreen()
    }

    override fun create() {

    }

    override fun resume() {

    }

    override fun updateProfile(accessToken: String, user_id: String, basciInfoModel: BasicInfoModel) {
        view.toggleLoading(enable = true)
        // The request runs on a new background thread and its result is delivered on the Android
        // main thread, so the view callbacks below can touch the UI.
        dataManager.apiService.updateProfile(accessToken, user_id, basciInfoModel)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : SmwResponseObserver<ProfileResponse>() {
                    override fun onResponse(response: ProfileResponse) {
                        view.toggleLoading(enable = false)
                        view.onProfileUpdated(response)
                    }

                    // On a server error, loading is hidden but the view gets no error notice or
                    // result.
                    override fun onServerError(smwError: SmwErrorResponse) {
                        view.toggleLoading(enable = false)
                    }
                })
    }
}
