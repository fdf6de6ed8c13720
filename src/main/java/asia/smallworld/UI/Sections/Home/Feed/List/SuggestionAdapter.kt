/*
 * Lists suggested users in a RecyclerView through GenericRecyclerViewAdapter, starting from a copy
 * of the list the caller passes. Each SuggestionViewHolder keeps its follow button and the user
 * last bound, and both of its listeners are set once at creation and report that user. bind fills
 * in the name, position and picture, then asks Utility.showFollowState to style the button from
 * is_following. The button therefore shows the follow state as of the last bind.
 */
package asia.smallworld.UI.Sections.Home.Feed.List

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import asia.smallworld.Base.GenericRecyclerViewAdapter
import asia.smallworld.Data.model.ResponseModels.UserData
import asia.smallworld.R
import asia.smallworld.Utility.Utility

import com.bumptech.glide.Glide

import de.hdodenhof.circleimageview.CircleImageView

/**
 * Suggested users with a follow button. A row tap goes to the item listener; the button goes to
 * callback, which follows or unfollows depending on is_following.
 */
class SuggestionAdapter(
    private val callback: SuggestionAdapterCallBack,
    listItems: List<UserData>,
    onAdapterItemClickListener: GenericRecyclerViewAdapter.OnAdapterItemClickListener<UserData>
) : GenericRecyclerViewAdapter<UserData>(ArrayList(listItems), onAdapterItemClickListener) {

    interface SuggestionAdapterCallBack {
        fun callback(item: UserData)
    }

    /**
     * Appends the given users to the ones shown. The items are the callers' own objects, so a
     * changed is_following shows after notifyDataSetChanged.
     */
    fun updateData(data: List<UserData>) {
        // The result is a new list. For example, 5 users shown and 5 given gives 10, with the new
        // ones at positions 5 to 9.
        listItems = listItems + data
    }

    override fun getItemView(parent: ViewGroup, viewType: Int): View {
        return LayoutInflater.from(parent.context).inflate(R.layout.item_user_follow, parent, false)
    }

    override fun getViewHolder(view: View, viewType: Int): RecyclerView.ViewHolder {
        return SuggestionViewHolder(view)
    }

    inner class SuggestionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), Binder<UserData> {

        private lateinit var item: UserData
        /**
         * Kept in a field because both init and bind use it.
         */
        private val followButton = itemView.findViewById<Button>(R.id.userFollowBtn)

        init {
            itemView.setOnClickListener {
                listener.onAdapterItemClicked(item)
            }
            followButton.setOnClickListener {
                callback.callback(item)
            }
        }

        override fun bind(data: UserData) {
            item = data
            itemView.findViewById<TextView>(R.id.userFollowTxtName).text = data.full_name
            itemView.findViewById<TextView>(R.id.userFollowTxtSubtitle).text = data.position

            // The placeholder shows as soon as the load starts and replaces a recycled row's old
            // picture at once.
            Glide.with(itemView)
                .load(data.user_image)
                .placeholder(R.drawable.ic_profile_placeholder)
                .into(itemView.findViewById<CircleImageView>(R.id.userFollowImg))

            Utility.showFollowState(followButton, data.is_following)
        }
    }
}
