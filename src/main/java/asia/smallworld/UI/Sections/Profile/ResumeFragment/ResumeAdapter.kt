package asia.smallworld.UI.Sections.Profile.ResumeFragment

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import asia.smallworld.Base.GenericRecyclerViewAdapter
import asia.smallworld.Data.model.Resources.Resume
import asia.smallworld.R
import asia.smallworld.UI.Sections.Profile.ProfileContentAdapter

/**
 * Resume cards. With a callback (the owner's list) the first cell creates a resume (the listener
 * gets null) and each card has a menu button that goes to callback; without one, the cards can
 * only be tapped. The fragment keeps refilling the list it gives for page 0.
 */
class ResumeAdapter(
    listItems: List<Resume>,
    onAdapterItemClickListener: GenericRecyclerViewAdapter.OnAdapterItemClickListener<Resume>,
    private val callback: AdapterCallBack?
) : ProfileContentAdapter<Resume>(listItems, onAdapterItemClickListener, callback != null, R.layout.item_resume_add, R.layout.item_resume) {

    interface AdapterCallBack {
        /**
         * The menu button of item was tapped.
         */
        fun callback(item: Resume)
    }

    override fun onMenu(item: Resume) {
        callback?.callback(item)
    }

    override fun getAddViewHolder(view: View): RecyclerView.ViewHolder = AddResumeViewHolder(view)

    override fun getItemViewHolder(view: View): ItemViewHolder = ResumeViewHolder(view)

    inner class AddResumeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        init {
            itemView.setOnClickListener(AddResumeClickListener(this@ResumeAdapter))
        }
    }

    inner class ResumeViewHolder(itemView: View) : ItemViewHolder(itemView, R.id.resumeBtnMenu) {

        override fun show(data: Resume) {
            itemView.findViewById<TextView>(R.id.resumeTxtTitle).text = data.resumeTitle
            itemView.findViewById<TextView>(R.id.resumeTxtSummary).text = data.resumeSummary
            itemView.findViewById<TextView>(R.id.resumeTxtDraft).visibility =
                if (data.isDraft) View.VISIBLE else View.GONE
        }
    }
}
