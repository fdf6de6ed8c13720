/*
 * Saves a new profile photo string for a user by sending a single "user_image" entry to the
 * profile update endpoint, then reports back to the view on the main thread. Both outcomes call
 * toggleLoading(false) first, so the view's dialog closes whether the save succeeds or fails. On
 * success the returned profile goes to onProfileUpdated, and on a server error the message goes to
 * showError. create and resume do nothing.
 */
package asia.smallworld.UI.Sections.Profile.EditProfile

import asia.smallworld.Base.Data.Model.SmwErrorResponse
import asia.smallworld.Base.Data.Network.SmwResponseObserver
import asia.smallworld.Data.DataManager
import asia.smallworld.Data.model.ResponseModels.ProfileResponse
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class EditProfileFragmentPresenter(val view: EditProfileFragmentContract.View, val dataManager: DataManager) : EditProfileFragmentContract.Presenter {

    override fun create() {

    }

    override fun resume() {
    }

    override fun updateProfile(accessToken: String, user_id: String, photo: String) {
        // Only the image field is sent; for a photo string "p" the body map is {user_image=p}.
        val updates = HashMap<String, String>()
        updates.put("user_image", photo)
        dataManager.apiService.updateProfile(
            accessToken,
            user_id,
            updates
        )
            .subscribeOn(Schedulers.newThread())
            .observeOn(
                AndroidSchedulers.mainThread()
            )
            .subscribe(object : SmwResponseObserver<ProfileResponse>() {
                override fun onResponse(response: ProfileResponse) {
                    view.toggleLoading(false)
                    view.onProfileUpdated(response)
                }

                // On a server error the dialog is closed, the message is shown, and the screen
                // stays open.
                override fun onServerError(smwError: SmwErrorResponse) {
                    view.toggleLoading(false)
                    view.showError(smwError.message)
                }
            })


    }
}
