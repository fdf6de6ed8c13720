/*
 * Lists companies in a RecyclerView through GenericRecyclerViewAdapter. CompanyViewHolder keeps
 * its three views and the company last bound, so its single click listener reports the row's
 * current company. updateData grows the list one page at a time.
 */
package asia.smallworld.UI.Sections.Home

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import asia.smallworld.Base.GenericRecyclerViewAdapter
import asia.smallworld.Data.model.Resources.Company
import asia.smallworld.R

import com.bumptech.glide.Glide

/**
 * Company rows: icon, name and industry.
 */
class CompaniesRecyclerViewAdapter(listItems: List<Company>, adapterItemClickListener: GenericRecyclerViewAdapter.OnAdapterItemClickListener<Company>) : GenericRecyclerViewAdapter<Company>(listItems, adapterItemClickListener) {
    /**
     * Appends the next page after the companies already listed; the caller redraws.
     */
    fun updateData(companies: List<Company>) {
        // Builds a new list. With 20 companies shown and a page of 10, the result holds 30, and
        // the new ones sit at positions 20 to 29.
        listItems = listItems + companies
    }

    override fun getItemView(parent: ViewGroup, viewType: Int): View {
        return LayoutInflater.from(parent.context).inflate(R.layout.item_company, parent, false)
    }

    override fun getViewHolder(view: View, viewType: Int): RecyclerView.ViewHolder {
        return CompanyViewHolder(view)
    }

    inner class CompanyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), Binder<Company> {
        private lateinit var item: Company
        private val icon: ImageView = itemView.findViewById(R.id.companyItemIcon)
        private val name: TextView = itemView.findViewById(R.id.companyItemName)
        private val industry: TextView = itemView.findViewById(R.id.companyItemIndustry)

        init {
            itemView.setOnClickListener { listener.onAdapterItemClicked(item) }
        }

        override fun bind(data: Company) {
            item = data
            name.text = data.name
            industry.text = data.industryType
            // Glide drops the earlier request on this ImageView when a new one starts, so a
            // recycled row does not end up with the previous company's icon.
            Glide.with(itemView).load(data.icon).into(icon)
        }
    }
}
