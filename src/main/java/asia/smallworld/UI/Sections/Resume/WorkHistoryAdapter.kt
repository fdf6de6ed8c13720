/*
 * Binds work entries into ProjectView rows showing company, period and position. Click and
 * long-click handlers are set once per holder and read the item that bind stored last, so a reused
 * holder reports the entry it currently shows.
 */
package asia.smallworld.UI.Sections.Resume

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import asia.smallworld.Base.GenericRecyclerViewAdapter
import asia.smallworld.Data.model.Resources.Work
import asia.smallworld.R
import asia.smallworld.Utility.Utility
import asia.smallworld.Widgets.ProjectView

/**
 * Work history rows: company, period and position. A tap goes to the click listener, a long press
 * to longClickCallBack.
 */
class WorkHistoryAdapter(
    listItems: List<Work>,
    onAdapterItemClickListener: GenericRecyclerViewAdapter.OnAdapterItemClickListener<Work>,
    private val longClickCallBack: LongClickCallBack
) : GenericRecyclerViewAdapter<Work>(listItems, onAdapterItemClickListener) {

    interface LongClickCallBack {
        fun callback(item: Work)
    }

    override fun getItemView(parent: ViewGroup, viewType: Int): View {
        return LayoutInflater.from(parent.context).inflate(R.layout.item_resume_section, parent, false)
    }

    override fun getViewHolder(view: View, viewType: Int): RecyclerView.ViewHolder {
        // The cast requires the root of item_resume_section to be a ProjectView.
        return WorkViewHolder(view as ProjectView)
    }

    inner class WorkViewHolder(private val row: ProjectView) : RecyclerView.ViewHolder(row), Binder<Work> {

        private lateinit var item: Work

        init {
            row.setOnClickListener { listener.onAdapterItemClicked(item) }
            row.setOnLongClickListener {
                longClickCallBack.callback(item)
                // Consumes the long press, so the click handler does not fire after it.
                true
            }
        }

        override fun bind(data: Work) {
            item = data
            // While the person still works there the end date is empty.
            val end = if (data.isWorking) {
                // Checked before endDate is parsed, so the empty end date of a current job never
                // reaches Utility.parseDate.
                row.context.getString(R.string.currently_working)
            } else {
                Utility.parseDate(data.endDate)
            }
            row.title.text = data.companyName
            // Reads "start~end". End is the currently-working text while isWorking is true and the
            // parsed end date otherwise.
            row.subtitle.text = Utility.parseDate(data.startDate) + "~" + end
            row.description.text = data.position
        }
    }
}
