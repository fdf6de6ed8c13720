/*
 * Shows an array of option strings as rows, each with a checkbox, and keeps at most one row
 * checked. The chosen index is held in SearchFilterFragment's companion, so the fragment and this
 * adapter share it. Clicking a checkbox stores that row's position there and rebinds the whole
 * list, which unchecks the row checked before.
 */
package asia.smallworld.UI.Sections.Search.SearchFilter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import asia.smallworld.R

class FilterAdapter(
        internal var context: Context,
        internal var options :Array<String>

) : RecyclerView.Adapter<FilterAdapter.ViewHolder>() {

    class ViewHolder(itemLayoutView: View) : RecyclerView.ViewHolder(itemLayoutView) {
        var infoTitleText: TextView
        var optionItemCheck: CheckBox
        init {
            infoTitleText = itemLayoutView!!.findViewById(R.id.infoTitleText);
            optionItemCheck = itemLayoutView!!.findViewById(R.id.optionItemCheck);
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.layout_option_item, null)
        return ViewHolder(view)

    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.infoTitleText.text=options[position];
        // The position captured here stays correct because notifyDataSetChanged rebinds every
        // visible row with fresh listeners.
        holder.optionItemCheck.setOnClickListener {
            SearchFilterFragment.filter_sel_position = position;
            notifyDataSetChanged()
        }

        // Each bind sets the checkbox both ways, because a recycled holder keeps whatever checked
        // state its previous row had.
        if (position == SearchFilterFragment.filter_sel_position){
            holder.optionItemCheck.setChecked(true);
        }else{
            holder.optionItemCheck.setChecked(false);
        }

    }

    override fun getItemCount(): Int {
        return options.size
    }

}
