/*
 * Binds FollowerItem rows through GenericRecyclerViewAdapter. getViewHolder makes a
 * FollowerViewHolder whose init wires both taps once, and whose bind fills the name, photo and
 * follow state each time the holder is reused. The adapter changes no follow state itself;
 * callback only reports the tapped item.
 */
package asia.smallworld.UI.Sections.Profile.Follow.Follower

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import asia.smallworld.Base.GenericRecyclerViewAdapter
import asia.smallworld.Data.model.Resources.FollowerItem
import asia.smallworld.Managers.UserSessionManager
import asia.smallworld.R
import asia.smallworld.Utility.Utility

import com.bumptech.glide.Glide

import de.hdodenhof.circleimageview.CircleImageView

/**
 * Followers of a user. A row tap goes to the item listener; the follow button goes to callback,
 * which follows or unfollows depending on isFollowing. The signed-in user's own row has no button.
 */
class FollowerAdapter(
    listItems: List<FollowerItem>,
    onAdapterItemClickListener: GenericRecyclerViewAdapter.OnAdapterItemClickListener<FollowerItem>,
    private val callback: FollowerAdapterCallBack
) : GenericRecyclerViewAdapter<FollowerItem>(listItems, onAdapterItemClickListener) {

    interface FollowerAdapterCallBack {
        fun callback(item: FollowerItem)
    }

    override fun getItemView(parent: ViewGroup, viewType: Int): View {
        return LayoutInflater.from(parent.context).inflate(R.layout.item_user_follow, parent, false)
    }

    override fun getViewHolder(view: View, viewType: Int): RecyclerView.ViewHolder {
        return FollowerViewHolder(view)
    }

    inner class FollowerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), Binder<FollowerItem> {

        /**
         * Updated on every bind, so both click listeners report the row currently shown, not the
         * one the holder was created for.
         */
        private lateinit var item: FollowerItem
        private val followButton = itemView.findViewById<Button>(R.id.userFollowBtn)

        init {
            itemView.setOnClickListener {
                listener.onAdapterItemClicked(item)
            }
            followButton.setOnClickListener {
                callback.callback(item)
            }
            // Hidden once per holder, because bind never shows it; no follower row uses the
            // subtitle.
            itemView.findViewById<TextView>(R.id.userFollowTxtSubtitle).visibility = View.GONE
        }

        override fun bind(data: FollowerItem) {
            item = data
            itemView.findViewById<TextView>(R.id.userFollowTxtName).text = data.fullName

            // The placeholder shows while the image loads and when userImage is null.
            Glide.with(itemView)
                .load(data.userImage)
                .placeholder(R.drawable.ic_profile_placeholder)
                .into(itemView.findViewById<CircleImageView>(R.id.userFollowImg))

            // Set in both directions because holders are reused: a holder that showed the user's
            // own row must show the button again when it is bound to another follower.
            followButton.visibility =
                if (UserSessionManager.isCurrentUserId(data.id)) View.GONE else View.VISIBLE

            Utility.showFollowState(followButton, data.isFollowing)
        }
    }
}
