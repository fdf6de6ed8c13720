/*
 * Drives the login and tutorial screen by turning view requests into API calls and routing each
 * result back to the view. Every network method subscribes its call on a new thread and observes
 * it on the Android main thread, so the view callbacks inside each SmwResponseObserver run on the
 * UI thread. Most calls switch the view's loading state on before subscribing and off in the
 * onResponse or onServerError branch, and server errors reach view.showError as their message.
 * Blocked-user and home results go to the shared BlockedUserDataManager and HomeDataManager
 * objects rather than to the view.
 */
package asia.smallworld.UI.Sections.AppTutorialAndLogin

import asia.smallworld.Base.Data.Model.SmwErrorResponse
import asia.smallworld.Base.Data.Network.SmwResponseObserver
import asia.smallworld.Data.DataManager
import asia.smallworld.Data.model.RequestModels.FacebookLoginRequest
import asia.smallworld.Data.model.Resources.User
import asia.smallworld.Data.model.ResponseModels.BaseResponse
import asia.smallworld.Data.model.ResponseModels.EmailCheckResponse
import asia.smallworld.Data.model.ResponseModels.HomeResponse
import asia.smallworld.Data.model.ResponseModels.SuggestionResponse
import asia.smallworld.Data.model.ResponseModels.UserResponse
import asia.smallworld.Managers.BlockedUserDataManager
import asia.smallworld.Managers.HomeDataManager
import asia.smallworld.Managers.UserDataManager

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Keeps no state besides the view and data manager given at construction, and each call builds a
 * fresh observer.
 */
class AppTutorialAndLoginPresenter(private val view: AppTutorialAndLoginContract.View, private val dataManager: DataManager) : AppTutorialAndLoginContract.Presenter {

    /**
     * Hands the request and its threading to UserDataManager; no loading indicator is shown, and
     * only errors reach the view.
     */
    override fun blockedUser(token: String) {
        UserDataManager.blockedUsers(dataManager, token, object : SmwResponseObserver<SuggestionResponse>() {
            override fun onResponse(response: SuggestionResponse) {
                BlockedUserDataManager.updateSuggestionResponse(response)
            }

            override fun onServerError(smwError: SmwErrorResponse) {
                view.showError(smwError.message)
            }
        })
    }

    override fun resetPassword(email: String) {
        view.toggleLoading(true)
        // The reset result is passed whole to the view, and the loading indicator is cleared on
        // both outcomes.
        dataManager.apiService.resetPassword(email).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : SmwResponseObserver<BaseResponse>() {
            override fun onResponse(response: BaseResponse) {
                view.toggleLoading(false)
                view.onPasswordResetSuccess(response)
            }

            override fun onServerError(smwError: SmwErrorResponse) {
                view.showError(smwError.message)
                view.toggleLoading(false)
            }
        })

    }

    /**
     * Wraps the Facebook access token in a FacebookLoginRequest and sends the returned
     * UserResponse to view.onLoginSuccess, the same callback onLogin uses.
     */
    override fun onFacebookLogin(token: String) {
        val facebookLoginRequest = FacebookLoginRequest(token)
        val observable = dataManager.apiService.loginFacebook(facebookLoginRequest)

        view.toggleLoading(true)

        observable.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(object : SmwResponseObserver<UserResponse>() {
            override fun onResponse(response: UserResponse) {
                view.toggleLoading(false)
                view.onLoginSuccess(response)

            }

            override fun onServerError(smwError: SmwErrorResponse) {
                view.showError(smwError.message)
                view.toggleLoading(false)
            }
        })
    }

    override fun isValidEmail(email: String) {
        view.toggleLoading(true)
        dataManager.apiService.isValidUser(email).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : SmwResponseObserver<EmailCheckResponse>() {
            override fun onResponse(response: EmailCheckResponse) {
                view.toggleLoading(false)
                if (response.data.email) {
                    view.showPasswordField()
                } else {
                    view.showError("$email is not a valid user")
                }
            }

            override fun onServerError(smwError: SmwErrorResponse) {
                view.toggleLoading(false)
                view.showError(smwError.message)
            }
        })
    }

    override fun onMoveToSignup() {
        view.moveToSignup()
    }

    override fun onLogin(loginInput: User) {
        val observable = dataManager.apiService.login(loginInput)

        view.toggleLoading(true)

        observable.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(object : SmwResponseObserver<UserResponse>() {
            // Loading is left on in this branch, and only the error branch below clears it.
            override fun onResponse(response: UserResponse) {
                view.onLoginSuccess(response)
            }

            override fun onServerError(smwError: SmwErrorResponse) {
                view.toggleLoading(false)
                view.showError(smwError.message)
            }
        })
    }

    /**
     * Stores the home response in HomeDataManager before asking the view to check the session and
     * move on, so the stored data is already updated when that view call runs; loading is cleared
     * on both outcomes.
     */
    override fun downloadHomePageData(token: String) {
        dataManager.apiService.home(token).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : SmwResponseObserver<HomeResponse>() {
                    override fun onResponse(response: HomeResponse) {
                        HomeDataManager.updateHomeResponse(response)
                        view.checkUserSessionAndMoveToNext()
                        view.toggleLoading(false)
                    }

                    override fun onServerError(smwError: SmwErrorResponse) {
                        view.showError(smwError.message)
                        view.toggleLoading(false)
                    }
                })

    }
}
