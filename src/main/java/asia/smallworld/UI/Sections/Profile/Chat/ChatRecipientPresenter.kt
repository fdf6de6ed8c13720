/*
 * Feeds the recipient view from a live query obtained through FirebaseManager. fetchChats returns
 * the listener registration, which may be null, for the caller to remove. Each event rebuilds the
 * whole conversation list from the snapshot and hands it to the view.
 */
package asia.smallworld.UI.Sections.Profile.Chat

import asia.smallworld.Data.DataManager
import asia.smallworld.Data.model.Resources.FirebaseConversation
import asia.smallworld.Managers.FirebaseManager
import com.google.firebase.firestore.EventListener
import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.firestore.QuerySnapshot
import java.util.ArrayList

class ChatRecipientPresenter(val view: ChatRecipientContract.View, val dataManager: DataManager) : ChatRecipientContract.Presenter {

    override fun create() {


    }

    override fun resume() {

    }

    override fun fetchChats(): ListenerRegistration? {

        return FirebaseManager.getChatRecipientList(object : EventListener<QuerySnapshot> {


            override fun onEvent(value: QuerySnapshot?, e: FirebaseFirestoreException?) {

                // A null snapshot is ignored here, so the view keeps its last list. The chat
                // presenter differs, because there a null snapshot clears the list.
                if (value == null || value.documents == null)
                    return

                val conversations = ArrayList<FirebaseConversation>()
                // Documents that map to null are dropped, so the view may get fewer conversations
                // than the snapshot holds.
                for (document in value.documents) {
                    val conversation = document.toObject(FirebaseConversation::class.java)
                    conversation?.let {
                        conversations.add(it)
                    }
                }
                view.onFetchChatRecipient(conversations)

            }

        })
    }

}
