package asia.smallworld.UI.Sections.Profile.Follow.Following

import asia.smallworld.Data.model.ResponseModels.FollowingResponse
import asia.smallworld.UI.Base.BasePresenter
import asia.smallworld.UI.Base.BaseView

interface FollowingContract {

    /**
     * This view has no follow callback, and onFollowerListFetched delivers the following list
     * here.
     */
    interface View : BaseView<Presenter> {
        fun toggleLoading(b: Boolean)
        fun onFollowerListFetched(response: FollowingResponse)
        fun unollowResponse()
    }

    interface Presenter : BasePresenter {
        /**
         * Despite its name, the implementation fetches the following list.
         */
        fun fetchFollowersList(userId: String, token: String)
        fun unfollow(
            token: String,
            follower_id: String,
            follower_type: String,
            following_id: String,
            following_type: String
        )

    }
}
