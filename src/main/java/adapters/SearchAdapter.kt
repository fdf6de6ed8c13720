/*
 * Lists industry categories as tiles in a RecyclerView on top of GenericRecyclerViewAdapter, which
 * gets rows from getItemView and holders from getViewHolder. Each CategoryViewHolder keeps the
 * tile's image and name views and the category last bound, so its single click listener reports
 * the tile's current category. updateData swaps out the whole list instead of appending to it.
 */
package adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import asia.smallworld.Base.GenericRecyclerViewAdapter
import asia.smallworld.Data.model.Resources.SearchItem
import asia.smallworld.R

/**
 * Industry category tiles: the category's image with its name on top.
 */
class SearchAdapter(listItems: List<SearchItem>, adapterItemClickListener: GenericRecyclerViewAdapter.OnAdapterItemClickListener<SearchItem>) : GenericRecyclerViewAdapter<SearchItem>(listItems, adapterItemClickListener) {

    /**
     * Replaces the shown categories, for example with a filtered list; the caller redraws.
     */
    fun updateData(categories: List<SearchItem>) {
        // The given list is used as it is, and the previous categories are dropped entirely.
        listItems = categories
    }

    override fun getItemView(parent: ViewGroup, viewType: Int): View {
        return LayoutInflater.from(parent.context).inflate(R.layout.item_search_category, parent, false)
    }

    override fun getViewHolder(view: View, viewType: Int): RecyclerView.ViewHolder {
        return CategoryViewHolder(view)
    }

    inner class CategoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), Binder<SearchItem> {
        private lateinit var item: SearchItem
        private val image: ImageView = itemView.findViewById(R.id.searchCategoryImage)
        private val name: TextView = itemView.findViewById(R.id.searchCategoryName)

        init {
            itemView.setOnClickListener { listener.onAdapterItemClicked(item) }
        }

        override fun bind(data: SearchItem) {
            item = data
            name.text = data.name
            // imageResource is a drawable resource id, so the image is set directly without an
            // image loader.
            image.setImageResource(data.imageResource)
        }
    }
}
