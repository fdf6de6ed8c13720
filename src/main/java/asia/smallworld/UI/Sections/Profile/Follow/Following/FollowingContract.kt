/*
 * Defines the following screen's view and presenter. The presenter fetches the list of followed
 * accounts and sends unfollow requests, and the view shows the loading state, the fetched list and
 * the unfollow outcome.
 */
package asia.smallworld.UI.Sections.Profile.Follow.Following

import asia.smallworld.Data.model.ResponseModels.FollowingResponse
import asia.smallworld.UI.Base.BasePresenter
import asia.smallworld.UI.Base.BaseView

interface FollowingContract {

    /**
     * This view has no follow callback.
     */
    interface View : BaseView<Presenter> {
        fun toggleLoading(enable: Boolean)
        fun onFollowingListFetched(response: FollowingResponse)
        fun unollowResponse()
    }

    interface Presenter : BasePresenter {
        fun fetchFollowingList(userId: String, token: String)
        fun unfollow(
            token: String,
            follower_id: String,
            follower_type: String,
            following_id: String,
            following_type: String
        )

    }
}
