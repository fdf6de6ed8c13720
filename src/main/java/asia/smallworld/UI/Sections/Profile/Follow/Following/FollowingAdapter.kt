/*
 * Binds the rows of a following list from FollowingItem and picks company or user fields by the
 * item's type. Each holder sets its two click handlers once, in init. They read the item that bind
 * stored last, so a reused holder reports the row it currently shows. A row tap goes to the
 * listener passed to the base adapter, and a tap on the button goes to callback, which the
 * fragment uses to unfollow.
 */
package asia.smallworld.UI.Sections.Profile.Follow.Following

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import asia.smallworld.Base.GenericRecyclerViewAdapter
import asia.smallworld.Data.model.Resources.FollowingItem
import asia.smallworld.R
import asia.smallworld.Utility.Utility

import com.bumptech.glide.Glide

import de.hdodenhof.circleimageview.CircleImageView

/**
 * Users and companies a user follows. A row tap goes to the item listener. Rows the signed-in user
 * follows carry a "following" button that goes to callback to unfollow.
 */
class FollowingAdapter(
    listItems: List<FollowingItem>,
    onAdapterItemClickListener: GenericRecyclerViewAdapter.OnAdapterItemClickListener<FollowingItem>,
    private val callback: FollowingAdapterCallBack
) : GenericRecyclerViewAdapter<FollowingItem>(listItems, onAdapterItemClickListener) {

    /**
     * Implemented by the owning fragment and called with the row whose following button was
     * tapped.
     */
    interface FollowingAdapterCallBack {
        fun callback(item: FollowingItem)
    }

    override fun getItemView(parent: ViewGroup, viewType: Int): View {
        return LayoutInflater.from(parent.context).inflate(R.layout.item_user_follow, parent, false)
    }

    override fun getViewHolder(view: View, viewType: Int): RecyclerView.ViewHolder {
        return FollowingViewHolder(view)
    }

    inner class FollowingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), Binder<FollowingItem> {

        /**
         * Written by bind. The click handlers read it at tap time instead of capturing a value,
         * which keeps them correct when the holder is reused.
         */
        private lateinit var item: FollowingItem
        private val followButton = itemView.findViewById<Button>(R.id.userFollowBtn)

        init {
            itemView.setOnClickListener {
                listener.onAdapterItemClicked(item)
            }
            followButton.setOnClickListener {
                callback.callback(item)
            }
            // Called once per holder with true. bind only toggles the button's visibility, so a
            // shown button always has this state.
            Utility.showFollowState(followButton, true)
        }

        override fun bind(data: FollowingItem) {
            item = data
            // Companies carry name, icon and industry; users full name, picture and position.
            val isCompany = data.type == "company"
            itemView.findViewById<TextView>(R.id.userFollowTxtName).text =
                if (isCompany) data.name else data.full_name
            itemView.findViewById<TextView>(R.id.userFollowTxtSubtitle).text =
                if (isCompany) data.industryType else data.position

            // The image follows the same choice as the text: icon for a company, user_image for
            // anything else. The placeholder shows until the load finishes.
            Glide.with(itemView)
                .load(if (isCompany) data.icon else data.user_image)
                .placeholder(R.drawable.ic_profile_placeholder)
                .into(itemView.findViewById<CircleImageView>(R.id.userFollowImg))

            // Set on every bind because holders are reused: a row that is not followed must not
            // keep the button from an earlier followed row.
            followButton.visibility = if (data.isFollowing) View.VISIBLE else View.GONE
        }
    }
}
