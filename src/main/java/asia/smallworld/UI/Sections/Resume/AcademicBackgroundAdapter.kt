/*
 * Binds academic background entries into ProjectView rows, built from the same item_resume_section
 * layout the other resume adapters inflate. Each holder sets its click and long-click handlers
 * once. They read the item that bind stored last, so a reused holder reports the row it currently
 * shows.
 */
package asia.smallworld.UI.Sections.Resume

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import asia.smallworld.Base.GenericRecyclerViewAdapter
import asia.smallworld.Data.model.Resources.AcademicBackground
import asia.smallworld.R
import asia.smallworld.Utility.Utility
import asia.smallworld.Widgets.ProjectView

/**
 * Academic background rows: school, period and department. A tap goes to the click listener, a
 * long press to longClickCallBack.
 */
class AcademicBackgroundAdapter(
    listItems: List<AcademicBackground>,
    onAdapterItemClickListener: GenericRecyclerViewAdapter.OnAdapterItemClickListener<AcademicBackground>,
    private val longClickCallBack: LongClickCallBack
) : GenericRecyclerViewAdapter<AcademicBackground>(listItems, onAdapterItemClickListener) {

    interface LongClickCallBack {
        fun callback(item: AcademicBackground)
    }

    override fun getItemView(parent: ViewGroup, viewType: Int): View {
        return LayoutInflater.from(parent.context).inflate(R.layout.item_resume_section, parent, false)
    }

    override fun getViewHolder(view: View, viewType: Int): RecyclerView.ViewHolder {
        // The root of item_resume_section must be a ProjectView, or this cast throws.
        return AcademicViewHolder(view as ProjectView)
    }

    inner class AcademicViewHolder(private val row: ProjectView) : RecyclerView.ViewHolder(row),
        Binder<AcademicBackground> {

        private lateinit var item: AcademicBackground

        init {
            row.setOnClickListener { listener.onAdapterItemClicked(item) }
            row.setOnLongClickListener {
                longClickCallBack.callback(item)
                // Returning true consumes the long press, so the row's click handler does not also
                // fire.
                true
            }
        }

        override fun bind(data: AcademicBackground) {
            item = data
            // A graduated entry is saved without an end date.
            val end = if (data.isGraduated) {
                row.context.getString(R.string.work_history_switch__ph_graduated)
            } else {
                Utility.parseDate(data.endDate)
            }
            row.title.text = data.name
            // Reads "start~end". For a graduated entry, end is the graduated text instead of a
            // parsed date.
            row.subtitle.text = Utility.parseDate(data.startDate) + "~" + end
            row.description.text = data.type
        }
    }
}
