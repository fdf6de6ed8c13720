/*
 * Fills a RecyclerView with related-news rows inflated from layout_related_news_post. getItemCount
 * always reports four rows, independent of any data. onBindViewHolder leaves each row exactly as
 * inflated.
 */
package asia.smallworld.UI.Sections.Home

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

import asia.smallworld.R

import de.hdodenhof.circleimageview.CircleImageView

class NewsRecyclerViewAdapter(internal var context: FragmentActivity) :
    RecyclerView.Adapter<NewsRecyclerViewAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.layout_related_news_post, null)
        return ViewHolder(v)
    }

    override fun getItemCount(): Int {
        return 4
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

    }


    class ViewHolder : RecyclerView.ViewHolder {
        /**
         * Each ViewHolder looks up its three child views once, when the holder is created. The row
         * layout must contain profileImgDp, jobTitle and time; otherwise a lookup returns null
         * into a non-null property and throws.
         */
        var image: CircleImageView
        var title: TextView
        var time: TextView

        constructor(itemLayoutView: View) : super(itemLayoutView) {
            image = itemLayoutView.findViewById(R.id.profileImgDp)
            title = itemLayoutView.findViewById(R.id.jobTitle)
            time = itemLayoutView.findViewById(R.id.time)
        }
    }
}
