/*
 * Forwards a tap on an OtherMsgViewHolder to its adapter's item listener when one is set, passing
 * null rather than an item.
 */
package asia.smallworld.UI.Sections.Profile.Chat

import android.view.View

class OtherMsgClickListener(private val holder: ChatAdapter.OtherMsgViewHolder) : View.OnClickListener {

    override fun onClick(v: View?) {

        if (holder.adapter.listener != null)
        {
            holder.adapter.listener?.onAdapterItemClicked(null)
        }

    }

}
