/*
 * Handles header taps by reading its adapter's listener, but it invokes nothing on that listener.
 */
package asia.smallworld.UI.Sections.Profile.Chat

import android.view.View

class HeaderClickListener(private val holder: ChatAdapter.HeaderViewHolder) : View.OnClickListener {

    override fun onClick(v: View?) {
        holder.adapter.listener
    }
}
