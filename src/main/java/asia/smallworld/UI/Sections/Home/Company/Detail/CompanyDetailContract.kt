/*
 * Declares both sides of the company detail screen's presenter and view pair. The Presenter takes
 * follow, unfollow, detail and bookmark requests. The View receives loading toggles, results and
 * error messages from the presenter.
 */
package asia.smallworld.UI.Sections.Home.Company.Detail

import asia.smallworld.Data.model.Resources.Follow
import asia.smallworld.Data.model.ResponseModels.CompanyDetailResponse
import asia.smallworld.Data.model.ResponseModels.FollowResponse
import asia.smallworld.UI.Base.BasePresenter
import asia.smallworld.UI.Base.BaseView

interface CompanyDetailContract {
    interface View : BaseView<Presenter> {
        fun toggleLoading(enable: Boolean)
        fun followResponse(response: FollowResponse)
        fun unollowResponse()
        fun onCompanyDetailFetched(companyDetailResponse: CompanyDetailResponse)
        fun onBookmarked()
    }

    interface Presenter : BasePresenter {
        fun follow(token: String, follow: Follow)
        /**
         * Identifies the relationship by both ends, each given as an id plus a type string,
         * together with the user token.
         */
        fun unfollow(token: String, follower_id: String, follower_type: String, following_id: String,
                     following_type: String)

        fun companyDetail(company_id: String, userToken: String)
        fun bookmark(item_id: String, token: String)
        fun deleteBookmark(item_id: String,token: String)
    }
}
