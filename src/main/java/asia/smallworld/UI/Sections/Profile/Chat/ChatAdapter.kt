/*
 * Renders one conversation's FirebaseMessage list in three layouts. getItemViewType picks the
 * layout for each message, onCreateViewHolder inflates the matching holder, and onBindViewHolder
 * dispatches by holder class to that holder's bind. The adapter reads chatList in place, so
 * whoever owns that list must notify the adapter after changing it. Header and other-party rows
 * get click handlers built from the holder; own messages get none.
 */
package asia.smallworld.UI.Sections.Profile.Chat

import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import asia.smallworld.Base.GenericRecyclerViewAdapter
import asia.smallworld.Data.model.Resources.FirebaseMessage
import asia.smallworld.Managers.FirebaseManager
import asia.smallworld.R

import java.util.ArrayList
import java.util.Date

/**
 * Messages of one conversation. A header message shows the job the conversation started from;
 * other messages are laid out as the current user's own or the other party's by ownerId.
 */
class ChatAdapter(
    private val chatList: ArrayList<FirebaseMessage>,
    var listener: GenericRecyclerViewAdapter.OnAdapterItemClickListener<FirebaseMessage>?,
    private val currentUid: String
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int {
        return chatList.size
    }

    /**
     * The header check comes first, so a header message is shown as a header even when its ownerId
     * equals currentUid.
     */
    override fun getItemViewType(position: Int): Int {
        val message = chatList[position]
        return when {
            message.contentType == FirebaseManager.MSG_CONTENT_TYPE_HEADER -> VIEW_TYPE_HEADER
            message.ownerId == currentUid -> VIEW_TYPE_OWN_MSG
            else -> VIEW_TYPE_OTHER_MSG
        }
    }

    /**
     * viewType comes from getItemViewType. Any value other than header or own message falls
     * through to the other-party layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            VIEW_TYPE_HEADER -> HeaderViewHolder(inflater.inflate(R.layout.item_chat_header, parent, false))
            VIEW_TYPE_OWN_MSG -> OwnMsgViewHolder(inflater.inflate(R.layout.item_chat_msg_own, parent, false))
            else -> OtherMsgViewHolder(inflater.inflate(R.layout.item_chat_msg_other, parent, false))
        }
    }

    /**
     * The holder class matches the view type chosen for this position, so exactly one branch runs.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val message = chatList[position]
        when (holder) {
            is HeaderViewHolder -> holder.bind(message)
            is OwnMsgViewHolder -> holder.bind(message)
            is OtherMsgViewHolder -> holder.bind(message)
        }
    }

    /**
     * timestamp is read as milliseconds since the epoch. The time pattern follows the device
     * locale and its 12- or 24-hour setting, for example 14:05 or 2:05 PM.
     */
    private fun formatTime(view: View, timestamp: Long): String {
        return DateFormat.getTimeFormat(view.context).format(Date(timestamp))
    }

    inner class HeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Public so that code given only this holder, such as the HeaderClickListener built in
         * init, can reach the adapter.
         */
        val adapter: ChatAdapter = this@ChatAdapter
        private val title: TextView = itemView.findViewById(R.id.chatHeaderTitle)

        init {
            itemView.setOnClickListener(HeaderClickListener(this))
        }

        /**
         * The header's message is the title of the job applied for.
         */
        fun bind(message: FirebaseMessage) {
            // message.message fills the format argument of the string resource.
            title.text = itemView.context.getString(R.string.chat_header_job_title, message.message)
        }
    }

    /**
     * Own messages set no click listener, so tapping them does nothing.
     */
    inner class OwnMsgViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val text: TextView = itemView.findViewById(R.id.chatMsgText)
        private val time: TextView = itemView.findViewById(R.id.chatMsgTime)

        fun bind(message: FirebaseMessage) {
            text.text = message.message
            time.text = formatTime(itemView, message.timestamp)
        }
    }

    inner class OtherMsgViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val adapter: ChatAdapter = this@ChatAdapter
        private val text: TextView = itemView.findViewById(R.id.chatMsgText)
        private val time: TextView = itemView.findViewById(R.id.chatMsgTime)

        init {
            itemView.setOnClickListener(OtherMsgClickListener(this))
        }

        fun bind(message: FirebaseMessage) {
            text.text = message.message
            time.text = formatTime(itemView, message.timestamp)
        }
    }

    companion object {
        private const val VIEW_TYPE_HEADER = 0
        private const val VIEW_TYPE_OWN_MSG = 1
        private const val VIEW_TYPE_OTHER_MSG = 2
    }
}
