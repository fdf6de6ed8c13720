/*
 * Turns any click into onAdapterItemClicked(null) on the adapter's listener, which ResumeFragment
 * treats as a request to create a resume.
 */
package asia.smallworld.UI.Sections.Profile.ResumeFragment

import android.view.View

internal class AddResumeClickListener(
    private val adapter: ResumeAdapter
) : View.OnClickListener {
    override fun onClick(v: View?) {
        if(adapter.listener != null) {
            adapter.listener!!.onAdapterItemClicked(null)
        }
    }
}
