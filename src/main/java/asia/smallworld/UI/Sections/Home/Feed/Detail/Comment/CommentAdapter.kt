/*
 * Lists a post's comments in a RecyclerView through GenericRecyclerViewAdapter. getItemView
 * inflates item_comment rows and getViewHolder wraps them in a CommentViewHolder. The holder's
 * bind writes the author's full name, the comment text and a relative time into the row, then
 * loads the author's picture. The click listener is set once when the holder is created and reads
 * the comment stored by the last bind.
 */
package asia.smallworld.UI.Sections.Home.Feed.Detail.Comment

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import asia.smallworld.Base.GenericRecyclerViewAdapter
import asia.smallworld.Data.model.Resources.Comment
import asia.smallworld.R
import asia.smallworld.Utility.Utility

import com.bumptech.glide.Glide

import de.hdodenhof.circleimageview.CircleImageView

/**
 * Comments of one post: author picture and name, text and age. A tap reports the comment to the
 * listener, which decides whether it may be deleted.
 */
class CommentAdapter(
    listItems: List<Comment>,
    onAdapterItemClickListener: GenericRecyclerViewAdapter.OnAdapterItemClickListener<Comment>
) : GenericRecyclerViewAdapter<Comment>(listItems, onAdapterItemClickListener) {

    override fun getItemView(parent: ViewGroup, viewType: Int): View {
        return LayoutInflater.from(parent.context).inflate(R.layout.item_comment, parent, false)
    }

    override fun getViewHolder(view: View, viewType: Int): RecyclerView.ViewHolder {
        return CommentViewHolder(view)
    }

    inner class CommentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), Binder<Comment> {

        private lateinit var item: Comment

        init {
            itemView.setOnClickListener {
                listener.onAdapterItemClicked(item)
            }
        }

        override fun bind(data: Comment) {
            item = data
            // The views are looked up by id inside this row on each bind, instead of being kept in
            // fields.
            itemView.findViewById<TextView>(R.id.commentTxtUserName).text = data.by.fullName
            itemView.findViewById<TextView>(R.id.commentTxtComment).text = data.comment
            itemView.findViewById<TextView>(R.id.commentTxtTimeStamp).text =
                Utility.parseServerTimestampToRelativeDateTime(data.createdAt)

            // The placeholder shows as soon as the load starts, so a recycled row does not keep
            // the previous author's picture while the new one loads.
            Glide.with(itemView)
                .load(data.by.userImage)
                .placeholder(R.drawable.ic_profile_placeholder)
                .into(itemView.findViewById<CircleImageView>(R.id.commentImgUser))
        }
    }
}
