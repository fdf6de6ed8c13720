/*
 * Shows one feed entry: the author's name, position and avatar, a relative timestamp, like and
 * comment counters, the description, an optional title, the main image and the liked state. The
 * share, comment and menu handlers set up in init read the feedItem field, so they do nothing
 * until setData has stored an item. setData rebinds every child view on each call and replaces the
 * stored item, so one instance can be reused for different entries.
 */
package asia.smallworld.Widgets

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import asia.smallworld.Base.GenericRecyclerViewAdapter
import asia.smallworld.Data.model.Resources.FeedItem
import asia.smallworld.R
import asia.smallworld.UI.Sections.Home.Feed.Detail.Comment.CommentBottomSheet
import asia.smallworld.Utility.Utility

import com.bumptech.glide.Glide
import com.example.kotlinpractice.Base.Navigator

import de.hdodenhof.circleimageview.CircleImageView

class FeedItemView @JvmOverloads constructor(
    context: Context,attrs: AttributeSet? = null, /* Used if instantiated from XML */
    defStyle: Int = 0,
    defStyleRes: Int = 0
) : LinearLayout(context, attrs, defStyle, defStyleRes) {

    /**
     * Compared with FeedItem.type in setData to decide whether the title row is shown.
     */
    private val FEED_TYPE_BLOG = "blog"

    init {
        View.inflate(context, R.layout.item_feed, this)
        orientation = VERTICAL

        attrs?.apply {
            val typedArray = context.obtainStyledAttributes(
                attrs, R.styleable.FeedItemView,
                0, 0
            )

            typedArray.recycle()
        }

        findViewById<IconTextView>(R.id.feedBtnShare).setOnClickListener {
            feedItem?.apply {
                val imgUrl = imageUrl

                // Items of type "photo" share only the image URL. Every other type shares the
                // description together with the image URL.
                when (this.type) {
                    "photo" -> Utility.sharePhoto(context, imgUrl)
                    else -> Utility.shareBlog(context, this.description, imgUrl)
                }
            }
        }

        findViewById<IconTextView>(R.id.feedBtnComment).setOnClickListener {
            feedItem?.also {
                addCommentBottomSheet(it)
            }
        }

        findViewById<IconTextView>(R.id.feedBtnLike).setOnClickListener {

        }

        findViewById<TextView>(R.id.menuImg).setOnClickListener{
            // Opens the feed context dialog for the bound item and is ignored while no item has
            // been set.
            feedItem?.let { Navigator.navigate().showFeedContextDialog(it) }
        }
    }

    /**
     * Passes the item to the comment sheet as a Serializable under the key "bundle". The cast
     * requires the view to have been created with an AppCompatActivity context, otherwise it
     * throws ClassCastException.
     */
    private fun addCommentBottomSheet(feedItem: FeedItem?) {
        val bundle = Bundle()
        bundle.putSerializable("bundle", feedItem)

        val commentBottomSheet: CommentBottomSheet =
            CommentBottomSheet.newInstace(bundle)
        commentBottomSheet.show(
            (getContext() as AppCompatActivity).supportFragmentManager,
            CommentBottomSheet.TAG
        )
    }


    /**
     * Assigned only in setData and null before that, which is why the handlers in init use safe
     * calls.
     */
    private var feedItem: FeedItem? = null

    fun setData(item: FeedItem, likelistner: GenericRecyclerViewAdapter.OnAdapterItemClickListener<FeedItem>) {
        feedItem = item
        findViewById<TextView>(R.id.feedTxtUserName).text = item.user.fullName
        findViewById<TextView>(R.id.feedTxtLikeCounter).text = "${item.totalLikes}"
        findViewById<TextView>(R.id.feedTxtCommentCounter).text = "${item.totalComments}"
        findViewById<TextView>(R.id.feedTxtDescription).text = item.description
        findViewById<TextView>(R.id.feedTxtUserPosition).text = item.user.position
        // The server timestamp is turned into a relative date string by the utility helper.
        findViewById<TextView>(R.id.feedTxtTimeStamp).text =
            Utility.parseServerTimestampToRelativeDateTime(item.createdAt)

        findViewById<ImageView>(R.id.feedImg).layout(0, 0, 0, 0)
        Glide.with(context)
            .load(item.imageUrl)
            .into(findViewById<ImageView>(R.id.feedImg))

        Glide.with(context)
            .load(item.user.userImage)
            .into(findViewById<CircleImageView>(R.id.feedImgUser))

        // A plain case-sensitive match, so only a type exactly equal to "blog" shows the title.
        // For any other type the title is GONE and takes no space.
        if (item.type.equals(FEED_TYPE_BLOG)) {
            findViewById<TextView>(R.id.feedTxtTitle).visibility = View.VISIBLE
            findViewById<TextView>(R.id.feedTxtTitle).text = item.name
        } else {
            findViewById<TextView>(R.id.feedTxtTitle).visibility = View.GONE
        }

        // Both branches set the heart drawable, so a reused view never keeps the previous item's
        // liked state. The drawable goes on startImage's background, the same slot IconTextView
        // fills from its attributes.
        if (item.isLiked) {
            findViewById<IconTextView>(R.id.feedBtnLike).startImage.setBackground(
                context.getDrawable(
                    R.drawable.ic_liked_heart
                )
            )
        } else {
            findViewById<IconTextView>(R.id.feedBtnLike).startImage.setBackground(
                context.getDrawable(
                    R.drawable.ic_heart
                )
            )
        }


        // An empty description is hidden with GONE, so it leaves no blank gap.
        findViewById<TextView>(R.id.feedTxtDescription).visibility=
            if(item.description.isEmpty()){
                View.GONE
            }else View.VISIBLE

        // Replaces the like handler on every bind, so the listener always receives the item from
        // the latest setData call.
        findViewById<IconTextView>(R.id.feedBtnLike).setOnClickListener {
            likelistner.onAdapterItemClicked(item)
        }
    }
}
