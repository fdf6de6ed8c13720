/*
 * Loads home page data for the splash screen and hands control back to its view.
 * downloadHomePageData runs the home request and stores the result in HomeDataManager. It then
 * asks the view to check the session. On a server error it has the view show the message and route
 * to login.
 */
package asia.smallworld.UI.Sections.Splash

import asia.smallworld.Base.Data.Model.SmwErrorResponse
import asia.smallworld.Base.Data.Network.SmwResponseObserver
import asia.smallworld.Data.DataManager
import asia.smallworld.Data.model.ResponseModels.HomeResponse
import asia.smallworld.Managers.HomeDataManager

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class SplashPresenter(
    private val view: SplashContract.View,
    private val dataManager: DataManager
) : SplashContract.Presenter {

    override fun downloadHomePageData(token: String) {
        val homeResponse: Observable<HomeResponse> = dataManager.apiService.home(token)
        // The request runs on a new thread, and results arrive on the main thread because the
        // callbacks show toasts and start activities.
        homeResponse
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SmwResponseObserver<HomeResponse>() {

                override fun onResponse(response: HomeResponse) {
                    // Stored before the view continues, so any screen opened next can already read
                    // it.
                    HomeDataManager.updateHomeResponse(response)
                    view.checkUserSessionAndMoveToNext()
                }

                // The message is shown and the app moves on to the login screen.
                override fun onServerError(smwError: SmwErrorResponse) {
                    view.showError(smwError.message)
                    view.moveToNext(false)
                }
            })
    }

}
