/*
 * Shows notifications in a RecyclerView through GenericRecyclerViewAdapter. The base class asks
 * getItemView for an inflated item_notification row and getViewHolder to wrap it in a
 * NotificationViewHolder. The holder looks up its three text views once, and bind fills them for
 * each notification it is given. Because bind also stores the notification in item, the click
 * listener installed once at creation reports whichever notification the row shows now, even after
 * the row is recycled.
 */
package adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import asia.smallworld.Base.GenericRecyclerViewAdapter
import asia.smallworld.Data.model.Resources.Notification
import asia.smallworld.R
import asia.smallworld.Utility.Utility

/**
 * Notification rows: title, what it points to (job, company or event) and its date.
 */
class NotificationAdapter(listItems: List<Notification>, adapterItemClickListener: GenericRecyclerViewAdapter.OnAdapterItemClickListener<Notification>) : GenericRecyclerViewAdapter<Notification>(listItems, adapterItemClickListener) {

    override fun getItemView(parent: ViewGroup, viewType: Int): View {
        // attachToRoot is false because the RecyclerView adds the row itself; parent is passed
        // only so the layout's own layout params apply.
        return LayoutInflater.from(parent.context).inflate(R.layout.item_notification, parent, false)
    }

    override fun getViewHolder(view: View, viewType: Int): RecyclerView.ViewHolder {
        return NotificationViewHolder(view)
    }

    inner class NotificationViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), Binder<Notification> {
        private lateinit var item: Notification
        private val title: TextView = itemView.findViewById(R.id.notificationItemTitle)
        private val type: TextView = itemView.findViewById(R.id.notificationItemType)
        private val date: TextView = itemView.findViewById(R.id.notificationItemDate)

        init {
            itemView.setOnClickListener { listener.onAdapterItemClicked(item) }
        }

        override fun bind(data: Notification) {
            item = data
            title.text = data.title
            // The three types the notification screen can open get a label; any other type is
            // shown as sent.
            type.text = when (data.type) {
                "job" -> itemView.context.getString(R.string.notification_type_job)
                "company" -> itemView.context.getString(R.string.notification_type_company)
                "events" -> itemView.context.getString(R.string.notification_type_event)
                else -> data.type
            }
            date.text = Utility.parseDate(data.createdAt)
        }
    }
}
