/*
 * Drives the profile screen: requests to open follower or following screens go straight back to
 * the view, and getProfile fetches the profile on a new thread and handles it on the main thread.
 * A successful response is cached in ProfileDataManager before the view shows it, while a server
 * error goes to showError.
 */
package asia.smallworld.UI.Sections.Profile

import asia.smallworld.Base.Data.Model.SmwErrorResponse
import asia.smallworld.Base.Data.Network.SmwResponseObserver
import asia.smallworld.Data.DataManager
import asia.smallworld.Data.model.ResponseModels.ProfileResponse
import asia.smallworld.Managers.ProfileDataManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ProfilePresenter(private val view:ProfileContract.View,private val dataManager:DataManager):ProfileContract.Presenter {

    /**
     * Registers itself as the view's presenter on construction, so the view only has to create it.
     */
    init {
        this.view.presenter = this
    }
    override fun openFollowerActivity() {
        view.moveFollower()
    }

    override fun openFollowingActivity() {
        view.moveFollowing()
    }

    override fun create() {

    }

    override fun resume() {
    }

    override fun getProfile(_id: String, token: String) {
        // The API call takes the token first and the id second, the reverse of getProfile's own
        // parameters.
        dataManager.apiService.getProfile(token, _id)
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object :SmwResponseObserver<ProfileResponse>(){
                override fun onServerError(smwError: SmwErrorResponse) {
                    view.showError(smwError.message)
                }
                override fun onResponse(response: ProfileResponse) {
                    ProfileDataManager.updateProfileResponse(response)
                    view.showProfile(response)
                }
            })

    }
}
