/*
 * Shows a list of strings as checkbox rows, keeping the checked index in the shared field
 * OptionSelectionFragment.selected_poition. Tapping a row's checkbox writes that row's position
 * there and rebinds every row. Each bind then sets a row checked only if its position equals that
 * field.
 */
package asia.smallworld.UI.Sections.Resume.OptionsSelection

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import asia.smallworld.R

import java.util.ArrayList

class SingleOptionSelectionAdapter(internal var context: Context, internal var stringArrayExtra: ArrayList<String>) : RecyclerView.Adapter<SingleOptionSelectionAdapter.ViewHolder>() {


    public override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SingleOptionSelectionAdapter.ViewHolder {
        val view: View
        val inflater = LayoutInflater.from(parent.context)

        view = inflater.inflate(R.layout.layout_option_item, null)


        return ViewHolder(view)
    }


    public override fun onBindViewHolder(holder: SingleOptionSelectionAdapter.ViewHolder, position: Int) {
        holder.infoTitleText.setText(stringArrayExtra[position])

        holder.optionItemCheck.setOnClickListener(object : View.OnClickListener {
            public override fun onClick(view: View) {
                // This captures the position from bind time. Every tap triggers a full rebind,
                // which attaches fresh listeners with current positions.
                OptionSelectionFragment.selected_poition=position;

                notifyDataSetChanged()
            }
        })

        // Both branches set the state explicitly because a recycled holder still carries the
        // checked state of the row it showed before.
        if(position==OptionSelectionFragment.selected_poition)
            holder.optionItemCheck.setChecked(true);
        else
            holder.optionItemCheck.setChecked(false);

    }


    public override fun getItemCount(): Int {
        return stringArrayExtra.size
    }

    class ViewHolder(itemLayoutView: View) : RecyclerView.ViewHolder(itemLayoutView) {
        var infoTitleText: TextView
        var optionItemCheck: CheckBox

        init {
            infoTitleText = itemLayoutView.findViewById<TextView>(R.id.infoTitleText)
            optionItemCheck = itemLayoutView.findViewById<CheckBox>(R.id.optionItemCheck)
        }


    }
}
