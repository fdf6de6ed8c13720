/*
 * Shows a user's bookmarked jobs in a RecyclerView through GenericRecyclerViewAdapter. Each item
 * is a bookmark record (Data) that wraps a Job. The adapter is typed on Data?, but its constructor
 * and updateData accept only non-null Data, and bind unwraps the job for display. Each holder sets
 * its two click listeners once, and both read the record last bound, so a recycled row reports its
 * current bookmark.
 */
package asia.smallworld.UI.Sections.Home.Data

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import asia.smallworld.Base.GenericRecyclerViewAdapter
import asia.smallworld.Data.model.Resources.Job
import asia.smallworld.Data.model.ResponseModels.Data
import asia.smallworld.R
import asia.smallworld.Utility.Utility

import com.bumptech.glide.Glide

/**
 * Bookmarked job rows. A row tap goes to the item listener; the row's menu icon hands the job to
 * callback.
 */
class BookmarkAdapter(
    private val callback: BookmarkAdapterCallback,
    listItems: List<Data>,
    adapterItemClickListener: GenericRecyclerViewAdapter.OnAdapterItemClickListener<Data?>
) : GenericRecyclerViewAdapter<Data?>(listItems, adapterItemClickListener) {

    interface BookmarkAdapterCallback {
        fun callback(item: Job)
    }

    /**
     * Appends the next page after the bookmarks already listed; the caller redraws.
     */
    fun updateData(bookmarks: List<Data>) {
        // List<Data> fits where List<Data?> is expected because List is covariant, so the joined
        // list keeps the adapter's nullable type. For example, 10 bookmarks shown plus 10 new ones
        // gives a list of 20.
        listItems = listItems + bookmarks
    }

    override fun getItemView(parent: ViewGroup, viewType: Int): View {
        return LayoutInflater.from(parent.context).inflate(R.layout.item_bookmark_job, parent, false)
    }

    override fun getViewHolder(view: View, viewType: Int): RecyclerView.ViewHolder {
        return BookmarkViewHolder(view)
    }

    inner class BookmarkViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), Binder<Data?> {
        private lateinit var item: Data
        private val logo: ImageView = itemView.findViewById(R.id.bookmarkItemCompanyLogo)
        private val title: TextView = itemView.findViewById(R.id.bookmarkItemTitle)
        private val companyName: TextView = itemView.findViewById(R.id.bookmarkItemCompanyName)
        private val location: TextView = itemView.findViewById(R.id.bookmarkItemLocation)
        private val salary: TextView = itemView.findViewById(R.id.bookmarkItemSalary)

        init {
            itemView.setOnClickListener { listener.onAdapterItemClicked(item) }
            // Only the wrapped job, not the bookmark record, is passed to callback.
            itemView.findViewById<ImageView>(R.id.bookmarkItemMenu).setOnClickListener { callback.callback(item.job) }
        }

        override fun bind(data: Data?) {
            // The adapter is only given non-null bookmarks.
            item = data!!
            // Every displayed field, including the company name and icon, comes from the nested
            // job rather than from the bookmark record.
            val job = item.job
            title.text = job.title
            companyName.text = job.company.name
            location.text = job.location
            salary.text = Utility.roundSalaryRange(job.rawSalary.toDouble(), 0)
            Glide.with(itemView).load(job.company.icon).into(logo)
        }
    }
}
