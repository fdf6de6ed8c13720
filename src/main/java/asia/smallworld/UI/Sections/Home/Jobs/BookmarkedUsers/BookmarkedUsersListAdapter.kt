/*
 * Fills the bookmarked users list with a fixed set of rows built from one item layout. Each
 * ViewHolder looks up its image, title, time and parent views once, when it is created. Binding
 * only attaches a click handler, which opens the user profile screen from the activity given to
 * the constructor.
 */
package asia.smallworld.UI.Sections.Home.Jobs.BookmarkedUsers

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import asia.smallworld.R
import asia.smallworld.UI.Sections.UserProfile.UserProfileActivity

import de.hdodenhof.circleimageview.CircleImageView

class BookmarkedUsersListAdapter(context: Activity) : RecyclerView.Adapter<BookmarkedUsersListAdapter.ViewHolder>(){
    /**
     * Activity used to start the profile screen when a row is clicked.
     */
    internal var context: Activity

    init {
        this.context = context
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BookmarkedUsersListAdapter.ViewHolder {
        val v : View
        val inflater = LayoutInflater.from(parent.context)
        v = inflater.inflate(R.layout.layout_bookmark_user, null)
        return ViewHolder(v)
    }

    override fun onBindViewHolder(holder: BookmarkedUsersListAdapter.ViewHolder, position: Int) {
        // Set on every bind, replacing any handler a recycled row had; the intent carries no
        // extras, so every row opens the same profile screen.
        holder.user_parent.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                context.startActivity(Intent(context, UserProfileActivity::class.java))
            }
        })

    }


    // Always shows a fixed number of items.
    override fun getItemCount(): Int {
        return 10
    }
    class ViewHolder(itemLayoutView: View) : RecyclerView.ViewHolder(itemLayoutView) {
        var image: CircleImageView
        var title: TextView
        var time: TextView
        var user_parent: RelativeLayout

        init {
            image = itemLayoutView.findViewById(R.id.profileImgDp)
            title = itemLayoutView.findViewById(R.id.jobTitle)
            time = itemLayoutView.findViewById(R.id.time)
            user_parent= itemLayoutView.findViewById(R.id.user_parent)
        }
    }
}
