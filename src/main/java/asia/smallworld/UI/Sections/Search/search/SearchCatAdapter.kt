/*
 * A RecyclerView adapter that inflates layout_search_cat for each row. Each holder keeps its
 * jobTitle TextView.
 */
package asia.smallworld.UI.Sections.Search.search

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import asia.smallworld.R

class SearchCatAdapter (internal var context: Activity) : RecyclerView.Adapter<SearchCatAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View = LayoutInflater.from(parent.context).inflate(R.layout.layout_search_cat,null)
        return ViewHolder(view)

    }

    override fun getItemCount(): Int {
        // The row count is fixed at 10, whatever data exists.
        return 10
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

    }

    class ViewHolder(itemLayoutView: View) : RecyclerView.ViewHolder(itemLayoutView) {
        /**
         * Looked up once per holder, so binding never has to search the view tree. The cast throws
         * if jobTitle is not a TextView.
         */
        var title: TextView = itemLayoutView.findViewById<View>(R.id.jobTitle) as TextView
    }

}
