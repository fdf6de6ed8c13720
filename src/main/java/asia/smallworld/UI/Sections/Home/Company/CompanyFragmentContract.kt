/*
 * Pairs the company list view, which receives a companies response and loading toggles, with a
 * presenter that requests one page of companies using a token.
 */
package asia.smallworld.UI.Sections.Home.Company

import asia.smallworld.Data.model.ResponseModels.CompaniesResponse
import asia.smallworld.UI.Base.BasePresenter
import asia.smallworld.UI.Base.BaseView

interface CompanyFragmentContract {
    interface Presenter : BasePresenter {
        fun companyList(token: String, limit: Int, page: Int)
    }

    interface View : BaseView<Presenter> {
        fun showCompanyList(response: CompaniesResponse)
        fun toggleLoading(enable: Boolean)
    }
}
