/*
 * Shows a capped row of avatar images, optionally followed by one count cell. setItems replaces
 * the list and redraws. getItemCount and getItemViewType both compare against overlapLimit, so the
 * count cell always sits at position overlapLimit and exists only when the list is longer than the
 * limit. Image cells load their URL through Glide, and both kinds of cell forward taps with the
 * holder's adapter position.
 */
package asia.smallworld.UI.Sections.Home.Jobs.Detail

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import asia.smallworld.Base.OverlapImageModel
import asia.smallworld.R
import asia.smallworld.Utility.RecyclerViewClickListener

import com.bumptech.glide.Glide

/**
 * Row of overlapping avatars: at most overlapLimit images, then one numbered item counting the
 * rest ("+3"). Clicks go to onNormalItemClicked or onNumberedItemClick with the adapter position.
 */
class OverLapRecyclerViewAdapter(
    private val context: Context,
    private val recyclerViewClickListener: RecyclerViewClickListener,
    private val overlapLimit: Int
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Starts empty, so the row has no cells until setItems is called.
     */
    private var listItems: List<OverlapImageModel> = emptyList()

    fun setItems(listItems: List<OverlapImageModel>) {
        this.listItems = listItems
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        // With 5 items and overlapLimit 3 this returns 4: three images plus the count cell. With 2
        // items it returns 2 and there is no count cell.
        return if (listItems.size > overlapLimit) overlapLimit + 1 else listItems.size
    }

    override fun getItemViewType(position: Int): Int {
        // Position overlapLimit is reached only when getItemCount added the extra cell, so shorter
        // lists get normal cells only.
        return if (position == overlapLimit) TYPE_NUMBERED else TYPE_NORMAL
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(context)
        return if (viewType == TYPE_NUMBERED) {
            NumberedViewHolder(inflater.inflate(R.layout.item_overlap_count, parent, false))
        } else {
            NormalViewHolder(inflater.inflate(R.layout.item_overlap_image, parent, false))
        }
    }

    /**
     * The count cell shows how many items were left out: 5 items with overlapLimit 3 gives "+2".
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is NormalViewHolder -> Glide.with(context)
                .load(listItems[position].imageUrl)
                .placeholder(R.drawable.ic_profile_placeholder)
                .into(holder.image)
            is NumberedViewHolder -> holder.count.text = "+${listItems.size - overlapLimit}"
        }
    }

    inner class NormalViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val image: ImageView = itemView.findViewById(R.id.overlapItemImage)

        init {
            itemView.setOnClickListener { recyclerViewClickListener.onNormalItemClicked(adapterPosition) }
        }
    }

    inner class NumberedViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val count: TextView = itemView.findViewById(R.id.overlapItemCount)

        init {
            itemView.setOnClickListener { recyclerViewClickListener.onNumberedItemClick(adapterPosition) }
        }
    }

    companion object {
        private const val TYPE_NORMAL = 0
        private const val TYPE_NUMBERED = 1
    }
}
