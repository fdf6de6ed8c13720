/*
 * Sends a token model to the profile-token endpoint for the home screen. The request is subscribed
 * on a new thread and observed on the Android main thread. Neither callback passes a result or
 * error on to the view, and the create and resume lifecycle hooks do nothing.
 */
package asia.smallworld.UI.Sections.Home

import asia.smallworld.Base.Data.Model.SmwErrorResponse
import asia.smallworld.Base.Data.Network.SmwResponseObserver
import asia.smallworld.Data.DataManager
import asia.smallworld.Data.model.ResponseModels.ProfileResponse
import asia.smallworld.Data.model.Resources.TokenModel

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * The constructor registers this presenter with its view.
 */
class HomeFragmentPresenter(private val view: HomeFragmentContract.View, val dataManager: DataManager) : HomeFragmentContract.Presenter {
    override fun updateProfile(accessToken: String, user_id: String, tokenModel: TokenModel) {
        dataManager.apiService.updateProfileToken(accessToken, user_id, tokenModel)
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SmwResponseObserver<ProfileResponse>() {
                override fun onServerError(smwError: SmwErrorResponse) {
                    
                }

                override fun onResponse(response: ProfileResponse) {

                }
            })


    }

    init {
        // Runs after the constructor property view has been assigned, so view can be used here.
        view.presenter = this
    }

    override fun create() {

    }

    override fun resume() {

    }
}
