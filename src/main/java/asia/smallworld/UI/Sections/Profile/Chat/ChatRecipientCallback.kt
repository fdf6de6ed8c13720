/*
 * Implements the following-adapter callback, and its callback body does nothing with the given
 * item.
 */
package asia.smallworld.UI.Sections.Profile.Chat

import asia.smallworld.Data.model.Resources.FollowingItem

class ChatRecipientCallback : ChatRecipientFragment.ChatRecipientAdapter.FollowingAdapterCallBack {

    override fun callback(item: FollowingItem) {


    }

}
