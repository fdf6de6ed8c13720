/*
 * Shows one conversation's messages and sends new ones. When the view is created, it builds the
 * presenter and reads the conversation from the "bundle" argument. It then titles the toolbar with
 * the other participant's name, starts the presenter's live listener, and wires up the adapter and
 * the send button. Each snapshot replaces the contents of chatList and refreshes the adapter. The
 * listener's registration is removed in onDestroyView.
 */
package asia.smallworld.UI.Sections.Profile.Chat

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.recyclerview.widget.LinearLayoutManager
import asia.smallworld.Base.GenericRecyclerViewAdapter
import asia.smallworld.Data.DataManager
import asia.smallworld.Data.model.Resources.FirebaseConversation
import asia.smallworld.Data.model.Resources.FirebaseMessage
import asia.smallworld.Managers.FirebaseManager
import asia.smallworld.R
import asia.smallworld.UI.Base.BaseFragment
import com.example.kotlinpractice.Base.Navigator
import com.google.firebase.database.DatabaseReference
import com.google.firebase.firestore.ListenerRegistration
import com.google.gson.Gson
import kotlinx.android.synthetic.main.fragment_chat.*
import java.util.ArrayList

class ChatFragment : BaseFragment<ChatContract.Presenter>(), ChatContract.View {

    companion object {

        /**
         * Callers must put a FirebaseConversation under the key "bundle", because onViewCreated
         * casts that argument without checking it.
         */
        fun newInstance(bundle: Bundle?): ChatFragment {
            val fragment = ChatFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    override lateinit var presenter: ChatContract.Presenter
    private lateinit var currentFirebaseUserId: String
    private var gson: Gson? = null
    private lateinit var adapter: ChatAdapter
    private lateinit var chatConversation: FirebaseConversation
    /**
     * The adapter shares this list by reference, so it is only changed in place and never
     * reassigned.
     */
    private val chatList = ArrayList<FirebaseMessage>()
    private var msgDatabase: DatabaseReference? = null
    private var chatListener: ListenerRegistration? = null


    /**
     * Each snapshot holds the whole conversation, so the list is cleared first to avoid duplicate
     * messages.
     */
    override fun newChatSnapFetched(chatSnap: ArrayList<FirebaseMessage>) {
        chatList.clear()
        chatList.addAll(chatSnap)
        adapter.notifyDataSetChanged()
    }

    /**
     * Needs the fragment's view to exist. It returns the trimmed text, so "  hi " gives "hi".
     */
    private fun getNewMsg() : String
    {
        val msg : EditText = view!!.findViewById(R.id.chat_edt_msg)
        return msg.text.trim().toString()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_chat, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        super.onViewCreated(view, savedInstanceState)

        presenter = ChatPresenter(this, DataManager(activity))
        gson = Gson()
        // With no signed-in user this becomes the text "null", which is still passed to the
        // adapter as the current user id.
        currentFirebaseUserId = FirebaseManager.getCurrentUser()?.uid.toString()

        chatConversation = this.arguments?.getSerializable("bundle") as FirebaseConversation


        // Index 1 of userIDs is taken as the other participant, and a list with fewer than two ids
        // throws.
        val chatWith = FirebaseManager.getFirebaseUserWith(chatConversation.userIDs[1])
        if (chatWith != null) {
            chatWith.name?.let {
                Navigator.navigate().appToolBarService.setTitle(it)
            }
        }

        // The registration is kept so onDestroyView can stop the live updates.
        chatListener = presenter.fetchChatList(chatConversation.id)

        chat_list.setHasFixedSize(true)
        chat_list.layoutManager = LinearLayoutManager(activity)
        adapter = ChatAdapter(chatList, object : GenericRecyclerViewAdapter.OnAdapterItemClickListener<FirebaseMessage> {
            override fun onAdapterItemClicked(item: FirebaseMessage?) {

            }
        }, currentFirebaseUserId)
        chat_list.adapter = adapter

        chat_btn_send.setOnClickListener {
            // Empty or whitespace-only input sends nothing. The text is read again for the send,
            // and the field is cleared only after the send call.
            if (getNewMsg().isNotEmpty()) {
                FirebaseManager.sendMessage(chatConversation.id, getNewMsg())
                chat_edt_msg.setText("")
            }
        }

    }


    override fun setupViews() {

    }

    /**
     * Removing the listener first stops snapshots from reaching a fragment whose views are gone.
     */
    override fun onDestroyView() {
        chatListener?.remove()
        super.onDestroyView()
    }

}
