/*
 * Defines the feed screen's view and presenter pair. The presenter issues feed, suggestion, like,
 * dislike, follow and unfollow requests, and the view receives each typed response plus a loading
 * toggle.
 */
package asia.smallworld.UI.Sections.Home.Feed

import asia.smallworld.Data.model.Resources.Follow
import asia.smallworld.Data.model.Resources.Like
import asia.smallworld.Data.model.ResponseModels.DislikeResponse
import asia.smallworld.Data.model.ResponseModels.FeedResponse
import asia.smallworld.Data.model.ResponseModels.FollowResponse
import asia.smallworld.Data.model.ResponseModels.LikeResponse
import asia.smallworld.Data.model.ResponseModels.SuggestionResponse
import asia.smallworld.UI.Base.BasePresenter
import asia.smallworld.UI.Base.BaseView

interface FeedFragmentContract{
    interface View: BaseView<Presenter>{
        fun suggestionResponse(response: SuggestionResponse)
        fun onFeedsDownloaded(response: FeedResponse)
        fun likeresponse(response: LikeResponse)
        fun dislikeresponse(response: DislikeResponse)
        fun followResponse(response: FollowResponse)
        /**
         * Takes no argument, because the presenter reports an unfollow without passing on any
         * response body.
         */
        fun unollowResponse()
        fun toggleLoading(enable: Boolean)
    }

    interface Presenter: BasePresenter{
        fun like(token: String, like: Like)
        fun dislike(token: String, type: String, id: String)
        fun follow(token: String, follow: Follow)
        /**
         * The relationship is identified by both ends, each given as an id together with its type,
         * rather than by a Follow object.
         */
        fun unfollow(token: String, follower_id: String, follower_type: String, following_id: String, following_type: String)
        /**
         * limit and page are passed straight through to the request for paging.
         */
        fun suggestions(token: String, limit: Int, page: Int)
        fun downloadFeeds(token: String, limit: Int, page: Int)
    }
}
