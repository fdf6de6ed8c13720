/*
 * Shows search results of several kinds in one list and chooses the fields to bind by the runtime
 * type of each result. updateData extends the list the adapter reads. Each holder finds its four
 * views once and sets one click handler, which reads the item that bind stored last. Results that
 * are not a Job, Company or Event fall back to the fields CommonSearch itself carries.
 */
package asia.smallworld.UI.Sections.Search.search

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import asia.smallworld.Base.GenericRecyclerViewAdapter
import asia.smallworld.Data.model.Resources.CommonSearch
import asia.smallworld.Data.model.Resources.Company
import asia.smallworld.Data.model.Resources.Event
import asia.smallworld.Data.model.Resources.Job
import asia.smallworld.R

import com.bumptech.glide.Glide

/**
 * Search results of mixed types in one list: jobs show title, company and location; companies
 * show name and industry; events show title and address.
 */
class CommonAdapter(listItems: List<CommonSearch>, adapterItemClickListener: GenericRecyclerViewAdapter.OnAdapterItemClickListener<CommonSearch>) : GenericRecyclerViewAdapter<CommonSearch>(listItems, adapterItemClickListener) {

    /**
     * Appends the next page after the results already listed; the caller redraws.
     */
    fun updateData(results: ArrayList<CommonSearch>) {
        // Builds a new list of the old results followed by the new ones and points listItems at
        // it, leaving the list given to the constructor as it was. An empty page leaves the
        // contents unchanged.
        listItems = listItems + results
    }

    override fun getItemView(parent: ViewGroup, viewType: Int): View {
        return LayoutInflater.from(parent.context).inflate(R.layout.item_search_result, parent, false)
    }

    override fun getViewHolder(view: View, viewType: Int): RecyclerView.ViewHolder {
        return ResultViewHolder(view)
    }

    inner class ResultViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), Binder<CommonSearch> {
        private lateinit var item: CommonSearch
        /**
         * Looked up once per holder and reused on every bind.
         */
        private val image: ImageView = itemView.findViewById(R.id.searchResultImage)
        private val title: TextView = itemView.findViewById(R.id.searchResultTitle)
        private val subtitle: TextView = itemView.findViewById(R.id.searchResultSubtitle)
        private val description: TextView = itemView.findViewById(R.id.searchResultDescription)

        init {
            itemView.setOnClickListener { listener.onAdapterItemClicked(item) }
        }

        override fun bind(data: CommonSearch) {
            item = data
            // Parsed results are bound from their own fields: Gson leaves the CommonSearch
            // constructor values unset.
            when (data) {
                is Job -> {
                    title.text = data.title
                    // A job shows its company's name and icon, not its own.
                    subtitle.text = data.company.name
                    description.text = data.location
                    Glide.with(itemView).load(data.company.icon).into(image)
                }
                is Company -> {
                    title.text = data.name
                    subtitle.text = data.industryType
                    description.text = data.location
                    Glide.with(itemView).load(data.icon).into(image)
                }
                is Event -> {
                    title.text = data.title
                    // Cleared instead of left alone, because a reused holder could still show a
                    // job's company or a company's industry.
                    subtitle.text = ""
                    description.text = data.address
                    // Null when the event has no images list or an empty one.
                    Glide.with(itemView).load(data.images?.firstOrNull()).into(image)
                }
                else -> {
                    title.text = data.headerTitle
                    subtitle.text = ""
                    description.text = data.bottomdescription
                    Glide.with(itemView).load(data.imageUrl).into(image)
                }
            }
        }
    }
}
