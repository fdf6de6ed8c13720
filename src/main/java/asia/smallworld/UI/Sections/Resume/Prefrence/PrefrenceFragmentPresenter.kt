/*
 * Drives the preference screen. A next click goes straight to the view, and a profile update calls
 * the API through DataManager's apiService. The update turns loading on, subscribes on a new
 * thread and delivers on the main thread. It turns loading off after both success and server
 * error, but only success passes the response to the view.
 */
package asia.smallworld.UI.Sections.Resume.Prefrence

import asia.smallworld.Base.Data.Model.SmwErrorResponse
import asia.smallworld.Base.Data.Network.SmwResponseObserver
import asia.smallworld.Data.DataManager
import asia.smallworld.Data.model.ResponseModels.PrefrenceModel
import asia.smallworld.Data.model.ResponseModels.ProfileResponse

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class PrefrenceFragmentPresenter(val view: PrefrenceFragmentContract.View, val dataManager: DataManager): PrefrenceFragmentContract.Presenter{
    /**
     * create and resume have empty bodies, so calling them has no effect on this screen.
     */
    override fun create() {

    }

    override fun resume() {

    }

    override fun onNextClicked() {
        view.navigateToNextScreen()
    }

    override fun updateProfile(accessToken: String, user_id: String, prefrenceModel: PrefrenceModel) {

        view.toggleLoading(true)
        dataManager.apiService.updateProfile(accessToken,user_id,prefrenceModel)

            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SmwResponseObserver<ProfileResponse>() {

                override fun onResponse(response: ProfileResponse) {

                    view.toggleLoading(false)
                    view.onProfileUpdated(response)
                }

                // A server error only hides the loading indicator; the view gets no error callback
                // and no ProfileResponse.
                override fun onServerError(smwError:SmwErrorResponse) {
                    view.toggleLoading(false)
                }
            })
    }

}
