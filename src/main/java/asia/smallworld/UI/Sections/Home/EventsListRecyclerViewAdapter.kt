/*
 * Lists events in a RecyclerView through GenericRecyclerViewAdapter: getItemView inflates
 * item_event rows and getViewHolder wraps them. EventViewHolder finds its four views once. bind
 * fills them from one event and stores it, so the click listener set at creation reports the row's
 * current event. updateData adds each further page after the events already listed.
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
 * Event rows: first image, title, start date and place.
 */
class EventsListRecyclerViewAdapter(listItems: List<Event>, adapterItemClickListener: GenericRecyclerViewAdapter.OnAdapterItemClickListener<Event>) : GenericRecyclerViewAdapter<Event>(listItems, adapterItemClickListener) {
    /**
     * Appends the next page after the events already listed; the caller redraws.
     */
    fun updateData(events: List<Event>) {
        // Creates a new list instead of changing the old one. For example, 15 events plus a page
        // of 15 gives 30, with the new ones at positions 15 to 29.
        listItems = listItems + events
    }

    override fun getItemView(parent: ViewGroup, viewType: Int): View {
        return LayoutInflater.from(parent.context).inflate(R.layout.item_event, parent, false)
    }

    override fun getViewHolder(view: View, viewType: Int): RecyclerView.ViewHolder {
        return EventViewHolder(view)
    }

    inner class EventViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), Binder<Event> {
        private lateinit var item: Event
        private val image: ImageView = itemView.findViewById(R.id.eventItemImage)
        private val title: TextView = itemView.findViewById(R.id.eventItemTitle)
        private val date: TextView = itemView.findViewById(R.id.eventItemDate)
        private val place: TextView = itemView.findViewById(R.id.eventItemPlace)

        init {
            itemView.setOnClickListener { listener.onAdapterItemClicked(item) }
        }

        override fun bind(data: Event) {
            item = data
            title.text = data.title
            // Only the start date is shown, formatted by Utility.parseDate from the server string.
            date.text = Utility.parseDate(data.startDate)
            place.text = data.address
            // Events without images keep an empty image area.
            Glide.with(itemView).load(data.images?.firstOrNull()).into(image)
        }
    }
}
