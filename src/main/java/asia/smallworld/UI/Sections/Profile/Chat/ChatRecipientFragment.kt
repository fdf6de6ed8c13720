/*
 * Lists the user's conversations and keeps them live. onViewCreated builds the adapter over
 * recipientList and then asks the presenter to start fetchChats; the ListenerRegistration it
 * returns is kept until onDestroyView removes it. Each snapshot arrives in onFetchChatRecipient,
 * which refills the shared list in place and redraws. Row binding looks up the other party in
 * FirebaseManager, and taps go to ChatRecipientItemClickListener.
 */
package asia.smallworld.UI.Sections.Profile.Chat

import android.os.Bundle
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import asia.smallworld.Base.GenericRecyclerViewAdapter
import asia.smallworld.Data.DataManager
import asia.smallworld.Data.model.Resources.FirebaseConversation
import asia.smallworld.Data.model.Resources.FollowingItem
import asia.smallworld.Managers.FirebaseManager
import asia.smallworld.R
import asia.smallworld.UI.Base.BaseFragment
import asia.smallworld.Widgets.SmartRecyclerView

import com.bumptech.glide.Glide
import com.google.firebase.firestore.ListenerRegistration

/**
 * The user's chat conversations, newest first. Each row shows the other party, the last message
 * and its time; a tap opens that conversation.
 */
class ChatRecipientFragment : BaseFragment<ChatRecipientContract.Presenter>(), ChatRecipientContract.View {

    companion object {

        /**
         * bundle may be null; nothing in this fragment reads its arguments.
         */
        fun newInstance(bundle: Bundle?): ChatRecipientFragment {
            val fragment = ChatRecipientFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    override lateinit var presenter: ChatRecipientContract.Presenter
    private lateinit var adapter: ChatRecipientAdapter
    /**
     * The same list object is handed to the adapter, so it is cleared and refilled, never
     * replaced.
     */
    private val recipientList = ArrayList<FirebaseConversation>()
    /**
     * Null until fetchChats has returned a registration.
     */
    private var recipientListener: ListenerRegistration? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        presenter = ChatRecipientPresenter(this, DataManager(activity))
        rootView = inflater.inflate(R.layout.fragment_chat_recipient, container, false)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter.create()
        setupViews()
        // The listener stays registered until the view is destroyed, so every later change to a
        // conversation refreshes the list.
        recipientListener = presenter.fetchChats()
    }

    override fun onDestroyView() {
        // Removed before super so that no further snapshot is delivered once the view is gone. A
        // later onViewCreated registers a new listener.
        recipientListener?.remove()
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        presenter.resume()
    }

    override fun setupViews() {
        // Runs before fetchChats is called, so adapter is set before the first snapshot arrives.
        adapter = ChatRecipientAdapter(recipientList, ChatRecipientItemClickListener())
        val srvList = requireView().findViewById<SmartRecyclerView>(R.id.chatRecipientSrvList)
        srvList.setAdapter(adapter)
        srvList.setEmptyViewTitle(getString(R.string.chat_recipient_empty_title))
        // The empty view shows until the first snapshot says otherwise.
        srvList.toggleEmptyViewVisibility(true)
    }

    /**
     * Replaces the list with the snapshot's conversations. Snapshots can arrive after the view is
     * gone, so the view is looked up without requiring it.
     */
    override fun onFetchChatRecipient(recipientList: ArrayList<FirebaseConversation>) {
        this.recipientList.clear()
        // sortedByDescending returns a new sorted list and leaves the argument unchanged.
        // Timestamps 300, 100 and 200 are listed as 300, 200, 100, and equal timestamps keep their
        // snapshot order.
        this.recipientList.addAll(recipientList.sortedByDescending { it.timestamp })
        adapter.notifyDataSetChanged()
        view?.findViewById<SmartRecyclerView>(R.id.chatRecipientSrvList)?.toggleEmptyViewVisibility(this.recipientList.isEmpty())
    }

    /**
     * Keeps the given list without copying it, so the fragment's list changes show after
     * notifyDataSetChanged.
     */
    class ChatRecipientAdapter(listItems: List<FirebaseConversation>, adapterItemClickListener: GenericRecyclerViewAdapter.OnAdapterItemClickListener<FirebaseConversation>) : GenericRecyclerViewAdapter<FirebaseConversation>(listItems, adapterItemClickListener) {

        interface FollowingAdapterCallBack {
            fun callback(item: FollowingItem)
        }

        override fun getItemView(parent: ViewGroup, viewType: Int): View {
            return LayoutInflater.from(parent.context).inflate(R.layout.item_chat_recipient, parent, false)
        }

        override fun getViewHolder(view: View, viewType: Int): RecyclerView.ViewHolder {
            return RecipientViewHolder(view)
        }

        inner class RecipientViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), Binder<FirebaseConversation> {
            /**
             * Set in bind before the row is shown, so the click listener in init reports the
             * conversation currently bound.
             */
            private lateinit var item: FirebaseConversation
            private val image: ImageView = itemView.findViewById(R.id.chatRecipientImage)
            private val name: TextView = itemView.findViewById(R.id.chatRecipientName)
            private val lastMessage: TextView = itemView.findViewById(R.id.chatRecipientLastMessage)
            private val time: TextView = itemView.findViewById(R.id.chatRecipientTime)

            init {
                itemView.setOnClickListener { listener.onAdapterItemClicked(item) }
            }

            override fun bind(data: FirebaseConversation) {
                item = data
                // targetId is the other party; a user not yet in the users snapshot shows no name.
                val otherUser = FirebaseManager.getFirebaseUserWith(data.targetId)
                name.text = otherUser?.name
                lastMessage.text = data.lastMessage
                // The time is shown relative to now, such as "5 minutes ago", with timestamp read
                // as milliseconds since the epoch.
                time.text = DateUtils.getRelativeTimeSpanString(data.timestamp)
                // When the user is unknown the photo URL is null and the placeholder stays.
                Glide.with(itemView)
                    .load(otherUser?.photo)
                    .placeholder(R.drawable.ic_profile_placeholder)
                    .into(image)
            }
        }
    }
}
