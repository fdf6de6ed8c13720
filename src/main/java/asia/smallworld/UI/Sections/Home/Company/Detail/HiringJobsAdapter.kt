/*
 * Shows a company's open jobs as cards in a RecyclerView through GenericRecyclerViewAdapter, and
 * shows a null job list as empty. Each HiringJobViewHolder keeps its views and the job last bound.
 * The card click listener is set once at creation and reports that job. The bookmark click
 * listener is rebuilt on every bind from a JobClickListener given the holder and the job. The
 * company icon is loaded through the activity passed in, so the request follows that activity's
 * lifecycle rather than the card's.
 */
package asia.smallworld.UI.Sections.Home.Company.Detail

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

import asia.smallworld.Base.GenericRecyclerViewAdapter
import asia.smallworld.Data.model.Resources.Job
import asia.smallworld.R
import asia.smallworld.Utility.Utility

import com.bumptech.glide.Glide

/**
 * Horizontal cards for a company's open jobs. The bookmark icon reports the job and its current
 * bookmark state to callback through JobClickListener; a tap elsewhere goes to the item listener.
 */
class HiringJobsAdapter(
    val callback: JobBookmarkInterface,
    private val activity: FragmentActivity,
    jobs: List<Job>?,
    adapterItemClickListener: GenericRecyclerViewAdapter.OnAdapterItemClickListener<Job>
) : GenericRecyclerViewAdapter<Job>(jobs ?: emptyList(), adapterItemClickListener) {

    interface JobBookmarkInterface {
        /**
         * bookmarked is the state before the tap.
         */
        fun callback(job_id: String, bookmarked: Boolean)
    }

    override fun getItemView(parent: ViewGroup, viewType: Int): View {
        return LayoutInflater.from(parent.context).inflate(R.layout.item_hiring_job, parent, false)
    }

    override fun getViewHolder(view: View, viewType: Int): RecyclerView.ViewHolder {
        return HiringJobViewHolder(view)
    }

    inner class HiringJobViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), Binder<Job> {
        /**
         * Gives code that holds only this view holder, such as the JobClickListener made in bind,
         * a way to reach the adapter and its public callback.
         */
        val adapter: HiringJobsAdapter = this@HiringJobsAdapter
        private lateinit var item: Job
        private val logo: ImageView = itemView.findViewById(R.id.hiringJobCompanyLogo)
        private val title: TextView = itemView.findViewById(R.id.hiringJobTitle)
        private val location: TextView = itemView.findViewById(R.id.hiringJobLocation)
        private val salary: TextView = itemView.findViewById(R.id.hiringJobSalary)
        private val bookmark: ImageView = itemView.findViewById(R.id.hiringJobBookmark)

        init {
            itemView.setOnClickListener { listener.onAdapterItemClicked(item) }
        }

        override fun bind(data: Job) {
            item = data
            title.text = data.title
            location.text = data.location
            salary.text = Utility.roundSalaryRange(data.rawSalary.toDouble(), 0)
            Glide.with(activity).load(data.company.icon).into(logo)
            // The icon reflects isBookmarked as it was at bind time: filled when true, outlined
            // when false.
            bookmark.setImageResource(if (data.isBookmarked) R.drawable.ic_bookmark_black_24dp else R.drawable.ic_bookmark_border_black_24dp)
            // Replaced on every bind, so a recycled card reports its new job.
            bookmark.setOnClickListener(JobClickListener(this, data))
        }
    }
}
