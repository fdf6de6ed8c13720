/*
 * Validates the account form and sends the profile update for the view. onNextClicked checks first
 * name, last name and then email, stopping at the first failure so only one error shows at a time.
 * Only when all checks pass does it call navigateToNextScreen, which leads back into
 * updateProfile. updateProfile shows loading, runs the request on a new thread and handles its
 * result on the main thread.
 */
package asia.smallworld.UI.Sections.Resume.AccountInfo

import android.content.Context
import android.util.Patterns

import asia.smallworld.Base.Data.Model.SmwErrorResponse
import asia.smallworld.Base.Data.Network.SmwResponseObserver
import asia.smallworld.Data.DataManager
import asia.smallworld.Data.model.ResponseModels.ProfileResponse
import asia.smallworld.R

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.HashMap

class AccountInfoFragmentPresenter(private val context: Context, val view:AccountInfoFragmentContract.View,
                                   val dataManager: DataManager
) : AccountInfoFragmentContract.Presenter {


    override fun create() {

    }

    override fun resume() {

    }

    /**
     * Phone is not checked here; it is sent as typed, after trimming.
     */
    override fun onNextClicked() {

        if (view.getFirstName().isEmpty()){
            view.setFirstNameError(context.getString(R.string.first_name_error))
            return
        }

        if (view.getLastName().isEmpty()){
            view.setLastNameError(context.getString(R.string.last_name_error))
            return
        }

        if (view.getEmail().isEmpty() || !Patterns.EMAIL_ADDRESS.matcher(view.getEmail()).matches()){
            view.setEmailError(context.getString(R.string.common_edt_error_email))
            return
        }
        view.navigateToNextScreen()

    }

    override fun updateProfile(accessToken: String, user_id: String, hashMap: HashMap<String, String>) {
        view.toggleLoading(true)
        dataManager.apiService.updateProfile(accessToken,user_id,hashMap)
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object :SmwResponseObserver<ProfileResponse>(){
                override fun onResponse(response: ProfileResponse) {
                    view.toggleLoading(false)

                    view.onProfileUpdated(response)

                }

                // On a server error, loading is cleared but the view is not told, so the form
                // stays open as it was.
                override fun onServerError(smwError: SmwErrorResponse) {
                    view.toggleLoading(false)
                }

            })
    }

}
