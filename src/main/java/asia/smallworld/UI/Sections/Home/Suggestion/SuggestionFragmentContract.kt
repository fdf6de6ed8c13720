/*
 * Defines both sides of the suggestion screen. The view receives loading toggles and the results
 * of follow, unfollow and suggestion requests. The presenter takes a bearer token with each
 * follow, unfollow or paged suggestion request.
 */
package asia.smallworld.UI.Sections.Home.Suggestion

import asia.smallworld.Data.model.Resources.Follow
import asia.smallworld.Data.model.ResponseModels.FollowResponse
import asia.smallworld.Data.model.ResponseModels.SuggestionResponse
import asia.smallworld.UI.Base.BasePresenter
import asia.smallworld.UI.Base.BaseView

interface SuggestionFragmentContract {
    interface View : BaseView<Presenter> {
        fun toggleLoading(enable: Boolean)
        fun followResponse(response: FollowResponse)
        fun unollowResponse()
        fun suggestionResponse(response: SuggestionResponse)
    }

    interface Presenter : BasePresenter {
        fun follow(token: String, follow: Follow)
        fun unfollow(
            token: String,
            follower_id: String,
            follower_type: String,
            following_id: String,
            following_type: String,
        )

        /**
         * page counts up from zero as the fragment uses it, and limit is the number of items per
         * page.
         */
        fun suggestions(token: String, limit: Int, page: Int)
    }
}
