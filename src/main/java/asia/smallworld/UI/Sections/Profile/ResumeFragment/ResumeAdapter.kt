package asia.smallworld.UI.Sections.Profile.ResumeFragment

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import asia.smallworld.Base.GenericRecyclerViewAdapter
import asia.smallworld.Data.model.Resources.Resume
import asia.smallworld.R

/**
 * Resume cards. With a callback (the owner's list) the first cell creates a resume (the listener
 * gets null) and each card has a menu button that goes to callback; without one, the cards can
 * only be tapped.
 */
class ResumeAdapter(
    listItems: List<Resume>,
    onAdapterItemClickListener: GenericRecyclerViewAdapter.OnAdapterItemClickListener<Resume>,
    private val callback: AdapterCallBack?
) : GenericRecyclerViewAdapter<Resume>(listItems, onAdapterItemClickListener) {

    private val TYPE_ADD = 0
    private val TYPE_RESUME = 1

    interface AdapterCallBack {
        /**
         * The menu button of item was tapped.
         */
        fun callback(item: Resume)
    }

    /**
     * Appends a further page to the list given to the constructor, which must therefore be
     * mutable; the fragment keeps refilling that same list for page 0.
     */
    fun updateData(data: List<Resume>) {
        (listItems as MutableList<Resume>).addAll(data)
    }

    /**
     * Number of cells before the first resume.
     */
    private fun addCellCount(): Int = if (callback != null) 1 else 0

    override fun getItemCount(): Int {
        return listItems.size + addCellCount()
    }

    override fun getItemViewType(position: Int): Int {
        return if (position < addCellCount()) TYPE_ADD else TYPE_RESUME
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ResumeViewHolder) {
            holder.bind(listItems[position - addCellCount()])
        }
    }

    override fun getItemView(parent: ViewGroup, viewType: Int): View {
        val layout = if (viewType == TYPE_ADD) R.layout.item_resume_add else R.layout.item_resume
        return LayoutInflater.from(parent.context).inflate(layout, parent, false)
    }

    override fun getViewHolder(view: View, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == TYPE_ADD) AddResumeViewHolder(view) else ResumeViewHolder(view)
    }

    inner class AddResumeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        init {
            itemView.setOnClickListener(AddResumeClickListener(this@ResumeAdapter))
        }
    }

    inner class ResumeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), Binder<Resume> {

        private lateinit var item: Resume
        private val menuButton = itemView.findViewById<ImageView>(R.id.resumeBtnMenu)

        init {
            itemView.setOnClickListener {
                listener.onAdapterItemClicked(item)
            }
            menuButton.setOnClickListener {
                callback?.callback(item)
            }
            menuButton.visibility = if (callback != null) View.VISIBLE else View.GONE
        }

        override fun bind(data: Resume) {
            item = data
            itemView.findViewById<TextView>(R.id.resumeTxtTitle).text = data.resumeTitle
            itemView.findViewById<TextView>(R.id.resumeTxtSummary).text = data.resumeSummary
            itemView.findViewById<TextView>(R.id.resumeTxtDraft).visibility =
                if (data.isDraft) View.VISIBLE else View.GONE
        }
    }
}
