/*
 * Passes a click on the add-blog row to the adapter's item listener as a null item; nothing
 * happens when no listener is set.
 */
package asia.smallworld.UI.Sections.Profile.BlogFragment

import android.view.View

internal class AddBlogClickListener (private val holder: BlogAdapter.AddBlogViewHolder) :View.OnClickListener{
    override fun onClick(v: View) {
        if (holder.adapter.listener != null) {
            holder.adapter.listener!!.onAdapterItemClicked(null)
        }
    }
}
