/*
 * Shows a feed item's comments in a bottom sheet and lets the user post new comments and delete
 * their own. onViewCreated reads the FeedItem from the "bundle" argument and then builds the
 * views, so handleIntents must run before setupViews, because setupViews and the post helpers all
 * read feedItem. Its comments are copied into a local list that backs the adapter. Post and delete
 * requests go to the presenter created in onCreateView. The presenter answers through
 * onNewCommentAdded or onCommentDeleted, which change that list, refresh the adapter and keep a
 * running comment count in step with it.
 */
package asia.smallworld.UI.Sections.Home.Feed.Detail.Comment

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager

import asia.smallworld.Base.GenericRecyclerViewAdapter
import asia.smallworld.Data.DataManager
import asia.smallworld.Data.model.Resources.Comment
import asia.smallworld.Data.model.Resources.FeedItem
import asia.smallworld.Data.model.ResponseModels.PostCommentResponse
import asia.smallworld.GenericSpaceItemDecorator
import asia.smallworld.Managers.UserSessionManager
import asia.smallworld.R

import com.bumptech.glide.Glide
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import kotlinx.android.synthetic.main.bottom_sheet_comments.*

class CommentBottomSheet : BottomSheetDialogFragment(), View.OnClickListener,
    CommentBottomSheetContract.View {

    private var onDismissListener: DialogInterface.OnDismissListener? = null
    private lateinit var feedItem: FeedItem
    private lateinit var layoutManager: LinearLayoutManager
    private lateinit var commentAdapter: CommentAdapter
    override lateinit var presenter: CommentBottomSheetContract.Presenter
    // Starts at the feed item's comment count and moves by one on each confirmed add or delete; it
    // is the number shown in the counter text view.
    private var commentCounter = 0
    // This same list object is handed to the adapter, so adding or removing here and then
    // notifying is how the on-screen list changes.
    private val commentList: MutableList<Comment> = ArrayList()

    companion object {
        val TAG: String = CommentBottomSheet::class.java.simpleName
        // The bundle should hold a serializable FeedItem under the key "bundle"; without it
        // feedItem is never set and setupViews throws.
        fun newInstace(bundle: Bundle?): CommentBottomSheet {
            val fragment = CommentBottomSheet()
            fragment.arguments = bundle
            return fragment
        }
    }

    private fun getCommentText(): String {
        // Leading and trailing spaces are trimmed, so an input of only spaces is sent to the
        // presenter as an empty string.
        return comment_bottom_sheet_edt_comment.text.toString().trim()
    }

    private fun postType(): String {
        // Throws if the feed item arrived without a type, and postId does the same for a missing
        // id.
        return feedItem.type!!
    }

    private fun postId(): String {
        return feedItem.id!!
    }

    override fun onNewCommentAdded(response: PostCommentResponse) {
        // The request goes on when the sheet is closed, and its answer no longer has a view to show.
        if (view == null) return

        // The comment is built from the server's reply, not from the typed text, so it gets the
        // server's id and timestamp. Only the author id is set on by, which is all the delete
        // check in the click listener needs.
        val comment = Comment()

        comment.id = response.data.id
        comment.comment = response.data.comment
        comment.by.id = response.data.by
        comment.createdAt = response.data.createdAt

        commentList.add(comment)
        commentAdapter.notifyDataSetChanged()

        // Scrolls to the last index, where the new comment was appended: with 3 comments before,
        // the size becomes 4 and position 3 is shown.
        layoutManager.smoothScrollToPosition(
            feedComments,
            null,
            commentAdapter.getItemCount() - 1
        )

        // The input is cleared only after the server accepts the comment, so the typed text stays
        // in the field if no success callback arrives.
        comment_bottom_sheet_edt_comment.setText("")

        commentCounter++
        comment_bottom_sheet_txt_like_counter.text = commentCounter.toString()

    }

    override fun onCommentDeleted(comment: Comment) {
        if (view == null) return
        // The comment handed back is the object the click listener took from this list, so remove
        // finds it.
        commentList.remove(comment)
        commentAdapter.notifyDataSetChanged()

        commentCounter--
        comment_bottom_sheet_txt_like_counter.text = commentCounter.toString()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {

        val v = inflater.inflate(R.layout.bottom_sheet_comments, container, false)

        // The presenter is created here because the click listeners set up in onViewCreated call
        // it.
        presenter = CommentBottomSheetPresenter(this, DataManager(activity))

        return v
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        handleIntents()

        setupViews()

    }

    private fun handleIntents() {

        if (arguments != null) {
            if (arguments!!.containsKey("bundle")) {
                feedItem = arguments!!.getSerializable("bundle") as FeedItem
            }
        }

    }

    override fun setupViews() {

        // The count comes from the comments carried in the feed item, not from a separate total.
        commentCounter = feedItem.comments.size

        comment_bottom_sheet_txt_like_counter.text = commentCounter.toString()

        // Throws if isLiked is null; otherwise it picks the filled or the outline heart.
        if (feedItem.isLiked!!) {
            comment_bottom_sheet_btn_like.setImageResource(R.drawable.ic_liked_heart)
        } else {
            comment_bottom_sheet_btn_like.setImageResource(R.drawable.ic_heart)
        }

        // The user's picture is loaded only while the fragment is attached and the session user
        // has a profile image; otherwise nothing is loaded.
        if (activity != null) {
            val user = UserSessionManager.getUserDetails()
            if (user?.profile != null && user.profile!!.userImage != null) {
                Glide.with(activity!!)
                    .load(user.profile!!.userImage)
                    .into(comment_bottom_sheet_img_user_dp)
            }
        }

        setupCommentList()

        comment_bottom_sheet_btn_post.setOnClickListener(this)
        comment_bottom_sheet_btn_like.setOnClickListener(this)

    }

    private fun setupCommentList() {

        // Only the author of a comment may delete it
        val onAdapterItemClickListener: GenericRecyclerViewAdapter.OnAdapterItemClickListener<Comment> =
            object : GenericRecyclerViewAdapter.OnAdapterItemClickListener<Comment> {
                override fun onAdapterItemClicked(item: Comment?) {
                    if (item != null && UserSessionManager.isCurrentUserId(item.by.id)) {
                        showDeleteCommentDialog(item)
                    }
                }
            }

        feedComments!!.setHasFixedSize(true)

        layoutManager = LinearLayoutManager(activity)
        feedComments!!.layoutManager = layoutManager

        val versicalSpace = resources.getDimensionPixelSize(R.dimen.dimen_10dp)
        val horizontalSpace: Int = resources.getDimensionPixelSize(R.dimen.dimen_16dp)
        feedComments.addItemDecoration(
            GenericSpaceItemDecorator(
                horizontalSpace,
                horizontalSpace,
                versicalSpace,
                0
            )
        )

        commentList.addAll(feedItem.comments)

        commentAdapter = CommentAdapter(commentList, onAdapterItemClickListener)
        feedComments!!.adapter = commentAdapter

    }

    private fun showDeleteCommentDialog(item: Comment) {

        val builder = AlertDialog.Builder(activity!!)
        val msg: String = getString(R.string.delete_comment_description)
        builder.setMessage(msg)
        // Back presses and outside touches are ignored, so only the Yes or No button closes the
        // dialog.
        builder.setCancelable(false)
        builder.setNegativeButton(
            getString(R.string.common_btn_no)
        ) { dialog: DialogInterface, id: Int -> dialog.dismiss() }
        // Yes only sends the request; the comment leaves the list later, in onCommentDeleted, once
        // the server confirms.
        builder.setPositiveButton(
            getString(R.string.common_btn_yes)

        ) { dialog: DialogInterface?, id: Int ->
            presenter.deleteComment(
                item,
                postType(),
                UserSessionManager.getBearerUserToken()
            )
        }
        val alert = builder.create()
        alert.setTitle(getString(R.string.delete_comment_title))
        alert.show()
    }


    override fun onClick(v: View?) {
        // Only the post button's id has a branch here.
        when (v!!.id) {

            R.id.comment_bottom_sheet_btn_post -> {
                presenter.postComment(
                    postId(), postType(),
                    getCommentText(), UserSessionManager.getBearerUserToken()
                )
            }
        }
    }

    // Passes the dismiss event on to onDismissListener when one is set.
    override fun onDismiss(dialog: DialogInterface?) {
        super.onDismiss(dialog)

        if (onDismissListener != null) {
            onDismissListener!!.onDismiss(dialog)
        }
    }

    override fun showError(message: String?) {
        // The message may be null; it is shown as given.
        Toast.makeText(context, message, Toast.LENGTH_LONG).show()

    }
}
