/*
 * Declares the chat screen's contract. The presenter starts a live listener on one conversation
 * and returns its registration for later removal. The view receives each full list of messages.
 */
package asia.smallworld.UI.Sections.Profile.Chat

import asia.smallworld.Data.model.Resources.FirebaseMessage
import asia.smallworld.UI.Base.BasePresenter
import asia.smallworld.UI.Base.BaseView
import com.google.firebase.firestore.ListenerRegistration
import java.util.ArrayList

interface ChatContract
{
    interface Presenter : BasePresenter
    {
        fun fetchChatList(chatConversationId : String): ListenerRegistration
    }

    interface View : BaseView<Presenter>
    {
        fun newChatSnapFetched(chatSnap: ArrayList<FirebaseMessage>)
    }
}
