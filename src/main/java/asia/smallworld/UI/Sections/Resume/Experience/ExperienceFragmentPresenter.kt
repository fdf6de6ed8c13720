/*
 * Presenter for the experience screen: role and next clicks are passed straight to the view as
 * navigation, and updateProfile sends the profile change through the API service. The request runs
 * on a new thread and its result is delivered on the Android main thread, so view calls happen on
 * the UI thread. create and resume do nothing.
 */
package asia.smallworld.UI.Sections.Resume.Experience

import asia.smallworld.Base.Data.Model.SmwErrorResponse
import asia.smallworld.Base.Data.Network.SmwResponseObserver
import asia.smallworld.Data.DataManager
import asia.smallworld.Data.model.ResponseModels.ExperienceModel
import asia.smallworld.Data.model.ResponseModels.ProfileResponse
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ExperienceFragmentPresenter(val view : ExperienceFragmentContract.View,
                                  val dataManager : DataManager) : ExperienceFragmentContract.Presenter {

    override fun create() {

    }

    override fun resume() {

    }

    override fun onRoleClicked() {
        view.navigateTORole()
    }

    override fun onNextClicked() {
        view.navigateToNextScreen()
    }

    override fun updateProfile(
        accessToken: String,
        user_id: String,
        experienceModel: ExperienceModel
    ) {
        // Loading is switched on before the request and off again in both callbacks, so it does
        // not stay visible after a server error.
        view.toggleLoading(true)

        dataManager.apiService.updateProfile(accessToken, user_id, experienceModel)
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SmwResponseObserver<ProfileResponse>(){

                override fun onResponse(response: ProfileResponse) {
                    view.toggleLoading(false)
                    view.onProfileUpdated(response)
                }

                // A server error is only used to hide loading; the view gets no error callback, so
                // nothing else changes on screen.
                override fun onServerError(smwError: SmwErrorResponse) {
                    view.toggleLoading(false)
                }
            })

    }
}
