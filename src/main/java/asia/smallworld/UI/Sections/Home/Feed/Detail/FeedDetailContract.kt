/*
 * Defines the two sides of the feed detail screen's model-view-presenter pair. The presenter sends
 * like, dislike and blog lookups with a bearer token, and reports back through the view's matching
 * response callbacks and loading toggle.
 */
package asia.smallworld.UI.Sections.Home.Feed.Detail

import asia.smallworld.Data.model.Resources.Like
import asia.smallworld.Data.model.ResponseModels.BlogResponse
import asia.smallworld.Data.model.ResponseModels.DislikeResponse
import asia.smallworld.Data.model.ResponseModels.LikeResponse
import asia.smallworld.UI.Base.BasePresenter
import asia.smallworld.UI.Base.BaseView

interface FeedDetailContract {
    interface View : BaseView<Presenter> {
        fun likeresponse(response: LikeResponse)
        fun dislikeresponse(response: DislikeResponse)
        fun toggleLoading(enable:Boolean)
        fun blogResponse(response: BlogResponse)
    }
    interface Presenter : BasePresenter {
        fun like(token: String, like: Like)
        fun dislike(token: String, type: String, id: String)
        fun blogbyId(token: String, blogId: String)
    }
}
