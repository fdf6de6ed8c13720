/*
 * Pairs the followers screen's view and presenter: the presenter takes a user id or follow data
 * plus a token and starts requests, and the view receives the loading state and each outcome.
 */
package asia.smallworld.UI.Sections.Profile.Follow.Follower

import asia.smallworld.Data.model.Resources.Follow
import asia.smallworld.Data.model.ResponseModels.FollowResponse
import asia.smallworld.Data.model.ResponseModels.FollowerResponse
import asia.smallworld.UI.Base.BasePresenter
import asia.smallworld.UI.Base.BaseView

interface FollowerContract {

    interface View: BaseView<Presenter> {
        fun toggleLoading(enable: Boolean)
        fun onFollowerListFetched(response: FollowerResponse)
        fun followResponse(response: FollowResponse)
        /**
         * Takes no argument, so the view is only told that the unfollow finished, not which entry
         * it concerned.
         */
        fun unollowResponse()
    }

    interface Presenter : BasePresenter  {
        fun fetchFollowersList(userId: String, token: String)
        fun follow(token: String, follow : Follow)
        fun unfollow(token:String, follower_id:String, follower_type:String, following_id:String, following_type:String)
    }


}
