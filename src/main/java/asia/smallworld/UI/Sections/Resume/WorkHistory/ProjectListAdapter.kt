/*
 * Feeds a RecyclerView exactly two rows, each inflated from the project item layout. Binding sets
 * no title or subtitle text and only attaches an empty click handler to the row's parent layout,
 * so every row shows whatever the layout itself defines.
 */
package asia.smallworld.UI.Sections.Resume.WorkHistory

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import asia.smallworld.R

class ProjectListAdapter(internal var context: Context) : RecyclerView.Adapter<ProjectListAdapter.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Because the parent is null, the root view's XML layout_* attributes are not resolved
        // against the RecyclerView.
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.layout_project_item, null)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Item clicks are accepted but currently do nothing
        holder.project_parent.setOnClickListener {
        }
    }

    override fun getItemCount(): Int {
        // The count is constant, so two rows appear regardless of the context passed in.
        return 2
    }

    class ViewHolder(
            itemLayoutView: View
    ) : RecyclerView.ViewHolder(itemLayoutView) {
        var title: TextView = itemLayoutView.findViewById(R.id.title)
        var subtitle: TextView = itemLayoutView.findViewById(R.id.subtitle)
        var project_parent: RelativeLayout = itemLayoutView.findViewById(R.id.project_parent)
    }
}
