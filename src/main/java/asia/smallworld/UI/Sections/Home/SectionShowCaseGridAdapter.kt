/*
 * Binds Event values to grid tiles through GenericRecyclerViewAdapter, which inflates each tile
 * with getItemView, wraps it in a GridItemViewHolder and calls bind for each position. A tap
 * reports the event last bound to the tile.
 */
package asia.smallworld.UI.Sections.Home

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import asia.smallworld.Base.GenericRecyclerViewAdapter
import asia.smallworld.Data.model.Resources.Event
import asia.smallworld.R
import asia.smallworld.Utility.Utility

import com.bumptech.glide.Glide

/**
 * Grid tiles for a SectionShowCaseView: the event's first image with its title and start date
 * below.
 */
class SectionShowCaseGridAdapter(listItems: List<Event>, adapterItemClickListener: GenericRecyclerViewAdapter.OnAdapterItemClickListener<Event>) : GenericRecyclerViewAdapter<Event>(listItems, adapterItemClickListener) {
    override fun getItemView(parent: ViewGroup, viewType: Int): View {
        return LayoutInflater.from(parent.context).inflate(R.layout.item_section_show_case_grid, parent, false)
    }

    override fun getViewHolder(view: View, viewType: Int): RecyclerView.ViewHolder {
        return GridItemViewHolder(view)
    }

    inner class GridItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), Binder<Event> {
        /**
         * Assigned in bind before the tile is shown, so the click listener in init does not read
         * it unset.
         */
        private lateinit var item: Event
        private val image: ImageView = itemView.findViewById(R.id.showCaseGridImage)
        private val title: TextView = itemView.findViewById(R.id.showCaseGridTitle)
        private val date: TextView = itemView.findViewById(R.id.showCaseGridDate)

        init {
            itemView.setOnClickListener { listener.onAdapterItemClicked(item) }
        }

        override fun bind(data: Event) {
            item = data
            title.text = data.title
            date.text = Utility.parseDate(data.startDate)
            // A null or empty images list loads null, so the tile's image is cleared rather than
            // left showing a previous event.
            Glide.with(itemView).load(data.images?.firstOrNull()).into(image)
        }
    }
}
