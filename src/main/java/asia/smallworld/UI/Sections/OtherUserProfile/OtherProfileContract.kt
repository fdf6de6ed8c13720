/*
 * Declares the contract between the other-user profile screen and its presenter. The presenter
 * loads a profile, follows, unfollows and fetches blocked users, and the view receives each result
 * through its own callback.
 */
package asia.smallworld.UI.Sections.OtherUserProfile

import asia.smallworld.Data.model.Resources.Follow
import asia.smallworld.Data.model.ResponseModels.FollowResponse
import asia.smallworld.Data.model.ResponseModels.ProfileResponse
import asia.smallworld.Data.model.ResponseModels.SuggestionResponse
import asia.smallworld.UI.Base.BasePresenter
import asia.smallworld.UI.Base.BaseView

interface OtherProfileContract {
    interface View: BaseView<Presenter> {
        fun toggleLoading(enable: Boolean)
        fun onProfileDataFetched(response: ProfileResponse)
        fun followResponse(response: FollowResponse)
        /**
         * Takes no argument, so the view learns only that the unfollow finished, not any data from
         * the server.
         */
        fun unollowResponse()
        fun blockedUsersResponse(response: SuggestionResponse)
    }

    interface Presenter: BasePresenter {
        fun getProfile(userId: String, bearerToken: String)
        fun follow(token: String, follow: Follow)
        fun unfollow(token: String, follower_id: String, follower_type: String, following_id: String, following_type: String)
        fun blockedUser(token: String)
        /**
         * Drops a profile answer still on its way, once the view is gone.
         */
        fun destroy()
    }
}
