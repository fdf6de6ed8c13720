/*
 * Supplies rows for a RecyclerView using the project item layout, each row holding a title, a
 * subtitle and a clickable parent container. The row count is fixed at two, and binding sets no
 * text; it only attaches a click listener to the parent container.
 */
package asia.smallworld.UI.Sections.Resume.LanguageAbility

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import asia.smallworld.R

class LanguagesListAdapter(internal var context: Context) :
    RecyclerView.Adapter<LanguagesListAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.layout_project_item, null, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        holder.project_parent.setOnClickListener {

        }
    }

    override fun getItemCount(): Int {
        return 2
    }

    /**
     * Looks up the three child views once per inflated row, so onBindViewHolder can reuse them
     * without calling findViewById again.
     */
    class ViewHolder(itemLayoutView: View) : RecyclerView.ViewHolder(itemLayoutView) {
        var title: TextView = itemLayoutView.findViewById(R.id.title)
        var subtitle: TextView = itemLayoutView.findViewById(R.id.subtitle)
        var project_parent: RelativeLayout = itemLayoutView.findViewById(R.id.project_parent)

    }
}
