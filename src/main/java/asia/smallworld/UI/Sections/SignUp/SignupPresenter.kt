/*
 * Both requests are subscribed on a new thread and observed on the main thread, so every view
 * callback runs on the UI thread. Account creation shows loading itself and hides it before
 * passing the result on. The home download assumes the view already shows loading and only hides
 * it on error. A successful sign-up hands control back to the view, which later calls
 * downloadHomePageData to finish the flow.
 */
package asia.smallworld.UI.Sections.SignUp

import asia.smallworld.Base.Data.Model.SmwErrorResponse
import asia.smallworld.Base.Data.Network.SmwResponseObserver
import asia.smallworld.Data.DataManager
import asia.smallworld.Data.model.Resources.User
import asia.smallworld.Data.model.ResponseModels.HomeResponse
import asia.smallworld.Data.model.ResponseModels.UserResponse
import asia.smallworld.Managers.HomeDataManager

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

// Presenter for the sign-up screen: creates the account and downloads home page data.
class SignupPresenter(private val view: SignupContract.View, private val dataManager: DataManager) : SignupContract.Presenter {

    override fun onCreateAccount(firstName: String, lastName: String, email: String, password: String) {
        val user = User()
        user.firstName = firstName
        user.lastName  = lastName
        user.email     = email
        user.password  = password
        // The confirmation is filled from the same password, since the fragment already checked
        // that both boxes match.
        user.confirmPassword = password

        val observable = dataManager.apiService.createAccount(user)
        // Loading is shown before subscribing, which is what starts the request.
        view.toggleLoading(true)
        observable.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : SmwResponseObserver<UserResponse>() {
                    override fun onResponse(response: UserResponse) {
                        // Loading is hidden before the view callback runs, and the view turns it
                        // on again for its follow-up requests.
                        view.toggleLoading(false)
                        view.onUserRegistrationComplete(response)
                    }
                    override fun onServerError(smwError: SmwErrorResponse) {
                        view.toggleLoading(false)
                        view.showError(smwError.message)
                    }
                })
    }

    override fun downloadHomePageData(token: String) {
        dataManager.apiService.home(token)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : SmwResponseObserver<HomeResponse>() {
                    override fun onResponse(response: HomeResponse) {
                        // The home response is stored before the view is told to move on.
                        HomeDataManager.updateHomeResponse(response)
                        view.checkUserSessionAndMoveToNext()
                    }
                    override fun onServerError(smwError: SmwErrorResponse) {
                        // On a home data error, the view is not navigated; it only hides loading
                        // and shows the message.
                        view.toggleLoading(false)
                        view.showError(smwError.message)
                    }
                })
    }

}
