/*
 * Declares the conversation-list contract. fetchChats returns a nullable listener registration
 * used to remove the live query, and the view receives each complete list of conversations.
 */
package asia.smallworld.UI.Sections.Profile.Chat

import asia.smallworld.Data.model.Resources.FirebaseConversation
import asia.smallworld.UI.Base.BasePresenter
import asia.smallworld.UI.Base.BaseView
import com.google.firebase.firestore.ListenerRegistration
import java.util.ArrayList

interface ChatRecipientContract
{
    interface Presenter : BasePresenter
    {
        fun fetchChats(): ListenerRegistration?
    }

    interface View : BaseView<Presenter>
    {
        fun onFetchChatRecipient(recipientList : ArrayList<FirebaseConversation>)
    }
}
