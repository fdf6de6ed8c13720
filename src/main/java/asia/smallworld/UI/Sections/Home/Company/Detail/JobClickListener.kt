/*
 * Click listener for a hiring job row: it forwards the job's id and its current isBookmarked flag
 * to the adapter's callback, which it reaches through the view holder.
 */
package asia.smallworld.UI.Sections.Home.Company.Detail

import android.view.View
import asia.smallworld.Data.model.Resources.Job

internal class JobClickListener(private val holder: HiringJobsAdapter.HiringJobViewHolder, private val job: Job) : View.OnClickListener {
    override fun onClick(view: View) {

            if (job.isBookmarked) {
                holder.adapter.callback.callback(job.id, true)
            } else {
                holder.adapter.callback.callback(job.id, false)
            }
    }
}
