/*
 * Pairs the comment sheet with its presenter. The view asks the presenter to post or delete a
 * comment, and the presenter reports a success back through the view's callbacks.
 */
package asia.smallworld.UI.Sections.Home.Feed.Detail.Comment

import asia.smallworld.Data.model.Resources.Comment
import asia.smallworld.Data.model.ResponseModels.PostCommentResponse
import asia.smallworld.UI.Base.BasePresenter
import asia.smallworld.UI.Base.BaseView

interface CommentBottomSheetContract {
    interface Presenter : BasePresenter {
        fun postComment(
            postId: String,
            postType: String,
            commentText: String,
            bearerUserToken: String
        )

        fun deleteComment(comment: Comment, postType: String, bearerUserToken: String)

    }

    interface View : BaseView<Presenter> {
        fun onNewCommentAdded(response: PostCommentResponse)

        fun onCommentDeleted(comment: Comment)


    }
}
