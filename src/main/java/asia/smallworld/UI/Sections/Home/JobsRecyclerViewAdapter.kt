/*
 * Binds a list of Job values to rows through GenericRecyclerViewAdapter, which asks getItemView
 * for the layout, gets a JobViewHolder from getViewHolder and then calls bind for each position.
 * updateData extends the list with a further page.
 */
package asia.smallworld.UI.Sections.Home

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import asia.smallworld.Base.GenericRecyclerViewAdapter
import asia.smallworld.Data.model.Resources.Job
import asia.smallworld.R
import asia.smallworld.Utility.Utility

import com.bumptech.glide.Glide

/**
 * Job rows: title, company logo and name, location and salary.
 */
class JobsRecyclerViewAdapter(listItems: List<Job>, adapterItemClickListener: GenericRecyclerViewAdapter.OnAdapterItemClickListener<Job>) : GenericRecyclerViewAdapter<Job>(listItems, adapterItemClickListener) {
    /**
     * Appends the next page after the jobs already listed; the caller redraws.
     */
    fun updateData(jobs: List<Job>) {
        // The + operator builds a new list, so the list passed to the constructor is left as it
        // was and listItems points to the combined copy.
        listItems = listItems + jobs
    }

    override fun getItemView(parent: ViewGroup, viewType: Int): View {
        return LayoutInflater.from(parent.context).inflate(R.layout.item_job, parent, false)
    }

    override fun getViewHolder(view: View, viewType: Int): RecyclerView.ViewHolder {
        return JobViewHolder(view)
    }

    inner class JobViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), Binder<Job> {
        /**
         * Set in bind, which RecyclerView calls before a row is shown, so the click listener set
         * in init reads the job the row currently displays.
         */
        private lateinit var item: Job
        private val logo: ImageView = itemView.findViewById(R.id.jobItemCompanyLogo)
        private val title: TextView = itemView.findViewById(R.id.jobItemTitle)
        private val companyName: TextView = itemView.findViewById(R.id.jobItemCompanyName)
        private val location: TextView = itemView.findViewById(R.id.jobItemLocation)
        private val salary: TextView = itemView.findViewById(R.id.jobItemSalary)

        init {
            // A click reports the job last bound to this holder.
            itemView.setOnClickListener { listener.onAdapterItemClicked(item) }
        }

        override fun bind(data: Job) {
            item = data
            title.text = data.title
            companyName.text = data.company.name
            location.text = data.location
            salary.text = Utility.roundSalaryRange(data.rawSalary.toDouble(), 0)
            // No placeholder is set. Glide's into replaces any load still pending for this view
            // from the job it showed before.
            Glide.with(itemView).load(data.company.icon).into(logo)
        }
    }
}
