/*
 * Pairs the search screen's view and presenter. The presenter starts a search, either by query
 * only or with four filter values, and pages with limit and page. The view switches its loading
 * state and shows the returned SearchResponse.
 */
package asia.smallworld.UI.Sections.Search.search

import asia.smallworld.Data.model.ResponseModels.SearchResponse
import asia.smallworld.UI.Base.BasePresenter
import asia.smallworld.UI.Base.BaseView

interface SearchActiivityContract {

    interface View : BaseView<Presenter> {

        fun toggleLoading(enable: Boolean)
        fun showSearchResultList(searchResponse: SearchResponse)
    }

    interface Presenter : BasePresenter {

        fun search(query: String, limit: Int, page: Int)

        /**
         * Overload that adds the same four filter strings that FilterInterface.filter supplies, in
         * the same order.
         */
        fun search(query: String,
                   industry: String,
                   position: String,
                   experience: String,
                   location: String,
                   limit: Int,
                   page: Int)
    }
}
