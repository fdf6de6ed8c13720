/*
 * Opens the chat screen for a tapped conversation by passing it to the navigator. The item may be
 * null and is forwarded unchanged.
 */
package asia.smallworld.UI.Sections.Profile.Chat

import asia.smallworld.Base.GenericRecyclerViewAdapter
import asia.smallworld.Data.model.Resources.FirebaseConversation
import com.example.kotlinpractice.Base.Navigator

class ChatRecipientItemClickListener : GenericRecyclerViewAdapter.OnAdapterItemClickListener<FirebaseConversation> {

    override fun onAdapterItemClicked(item: FirebaseConversation?) {

        Navigator.navigate().toChatFragment(item)
    }

}
