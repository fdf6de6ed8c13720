/*
 * Feeds a RecyclerView a fixed list of three option rows, each a title label with a checkbox. The
 * titles are read from string resources through the given context once, when the adapter is built.
 * Binding a row sets only its title, and the row count is the length of that same array.
 */
package asia.smallworld.UI.Sections.Resume.OptionsSelection

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.recyclerview.widget.RecyclerView
import asia.smallworld.R

class MultipleOptionSelectionAdapter(internal var context: Context) : RecyclerView.Adapter<MultipleOptionSelectionAdapter.ViewHolder>() {

    val arrayOfTitles = arrayOf(context.getString(R.string.menu_india), context.getString(R.string.menu_japan), context.getString(R.string.menu_china))


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.layout_multiple_option_item,null)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The position is always below 3, because getItemCount returns the size of this array.
        holder.infoTitleText.text = arrayOfTitles[position]
    }

    override fun getItemCount(): Int {
        return arrayOfTitles.size
    }

 class ViewHolder(itemLayoutView: View) : RecyclerView.ViewHolder(itemLayoutView)  {
     var  infoTitleText: TextView = itemLayoutView.findViewById(R.id.infoTitleText)
     var  optionItemCheck: AppCompatCheckBox = itemLayoutView.findViewById(R.id.optionItemCheck)

    }

}
