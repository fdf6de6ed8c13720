/*
 * Sends comment post and delete requests through the DataManager's API service and reports
 * successes to the view. Each request runs on the IO scheduler and is observed on the main thread,
 * so the view callbacks can touch widgets directly. A successful post leads to onNewCommentAdded
 * and a completed delete to onCommentDeleted. Server errors and delete failures lead to no
 * callback. The subscriptions are not held, so a request keeps running after the sheet closes.
 */
package asia.smallworld.UI.Sections.Home.Feed.Detail.Comment

import asia.smallworld.Base.Data.Model.SmwErrorResponse
import asia.smallworld.Base.Data.Network.SmwResponseObserver
import asia.smallworld.Data.DataManager
import asia.smallworld.Data.model.RequestModels.PostCommentRequest
import asia.smallworld.Data.model.Resources.Comment
import asia.smallworld.Data.model.ResponseModels.PostCommentResponse

import io.reactivex.CompletableObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class CommentBottomSheetPresenter
/**-------------------------------------------------------------------------
 *------------------------------Constructor-----------------------------
 *-------------------------------------------------------------------------*/
    (
    private val mView: CommentBottomSheetContract.View,
    val dataManager: DataManager
) : CommentBottomSheetContract.Presenter {

    override fun postComment(
        postId: String,
        postType: String,
        commentText: String,
        bearerUserToken: String
    ) {

        // The request carries the post id in to, along with the post type and the trimmed comment
        // text.
        val request = PostCommentRequest()
        request.to = postId
        request.type = postType
        request.comment = commentText

        dataManager.apiService.postComment(request, bearerUserToken)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SmwResponseObserver<PostCommentResponse>() {
                override fun onServerError(error: SmwErrorResponse) {
                }

                // The response is passed on unchanged; the view reads the new comment's fields
                // from its data.
                override fun onResponse(response: PostCommentResponse) {

                    mView.onNewCommentAdded(response)

                }
            })

    }

    override fun deleteComment(comment: Comment, postType: String, bearerUserToken: String) {

        // The delete call takes the post type and the comment id; the post id is not sent.
        dataManager.apiService
            .deleteComment(postType, comment.id, bearerUserToken)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : CompletableObserver {
                override fun onSubscribe(d: Disposable) {
                }

                override fun onComplete() {
                    // The same Comment object the view passed in comes back, which lets the view
                    // remove it from its list.
                    mView.onCommentDeleted(comment)
                }

                override fun onError(e: Throwable) {
                }
            })


    }

/**-------------------------------------------------------------------------
 *----------------------------Override Method--------------------------------
 *-------------------------------------------------------------------------
 */

    override fun create() {

    }

    override fun resume() {

    }


}
