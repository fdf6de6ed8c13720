/*
 * Loads one page of companies for the view. Each request shows the loading indicator, runs on a
 * new thread and returns its result on the main thread. It then hides the indicator and either
 * passes the response to showCompanyList or reports the server error's message through showError.
 */
package asia.smallworld.UI.Sections.Home.Company

import asia.smallworld.Base.Data.Model.SmwErrorResponse
import asia.smallworld.Base.Data.Network.SmwResponseObserver
import asia.smallworld.Data.DataManager
import asia.smallworld.Data.model.ResponseModels.CompaniesResponse

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class CompanyFragmentPresenter(
    private val view: CompanyFragmentContract.View,
    private val dataManager: DataManager
) : CompanyFragmentContract.Presenter {

    /**
     * Both lifecycle hooks are empty; only companyList does any work.
     */
    override fun create() {

    }

    override fun resume() {
    }

    /**
     * No user id is sent: the token, page size and page number go straight to the service.
     */
    override fun companyList(token: String, limit: Int, page: Int) {
        view.toggleLoading(true)

        dataManager.apiService.companies(
            token,
            limit, page
        )
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SmwResponseObserver<CompaniesResponse>() {
                override fun onResponse(response: CompaniesResponse) {
                    view.toggleLoading(false)
                    view.showCompanyList(response)
                }

                // The message is shown before the indicator is hidden. Both happen on the main
                // thread because of observeOn.
                override fun onServerError(smwError: SmwErrorResponse) {
                    view.showError(smwError.message)
                    view.toggleLoading(false)
                }
            })

    }

}
