/*
 * Turns a live query on one conversation's messages into message lists for the chat view.
 * fetchChatList registers a listener through FirebaseManager and returns its registration, which
 * the caller must remove to stop updates. On every event, the listener rebuilds the full list from
 * the snapshot and pushes it to the view.
 */
package asia.smallworld.UI.Sections.Profile.Chat

import asia.smallworld.Data.DataManager
import asia.smallworld.Data.model.Resources.FirebaseMessage
import asia.smallworld.Managers.FirebaseManager
import com.google.firebase.firestore.EventListener
import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.firestore.QuerySnapshot
import java.util.ArrayList

class ChatPresenter(val view: ChatContract.View, val dataManager: DataManager) : ChatContract.Presenter {

    override fun create() {


    }

    override fun resume() {

    }

    override fun fetchChatList(chatConversationId : String): ListenerRegistration
    {
        return FirebaseManager.getChats(chatConversationId, object : EventListener<QuerySnapshot> {

            override fun onEvent(value: QuerySnapshot?, e: FirebaseFirestoreException?)
            {
                // A null snapshot still sends an empty list to the view, which clears the chat.
                // Documents that map to null are skipped.
                val chatList = ArrayList<FirebaseMessage>()
                for (document in value?.documents ?: emptyList())
                {
                    val chat = document.toObject(FirebaseMessage::class.java)
                    chat?.let {
                        chatList.add(it)
                    }
                }
                view.newChatSnapFetched(chatList)
            }

        })
    }

}
