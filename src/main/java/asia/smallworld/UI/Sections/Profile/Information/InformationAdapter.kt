/*
 * Supplies a fixed five-row list to a RecyclerView. Each row pairs a title with a subtitle, and
 * both are read from string resources when the adapter is built. The two arrays are matched by
 * index, and the row count comes from the titles array.
 */
package asia.smallworld.UI.Sections.Profile.Information

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import asia.smallworld.R

class InformationAdapter(context: Context) : RecyclerView.Adapter<InformationAdapter.ViewHolder>(){

    internal var context: Context = context

    val arrayOfTitles = arrayOf(
        context.getString(R.string.step_one),
        context.getString(R.string.step_two_title),
        context.getString(R.string.step_three_title),
        context.getString(R.string.step_four_title),
        context.getString(R.string.step_five_title)
    )

    /**
     * Must stay the same length as arrayOfTitles. onBindViewHolder reads both arrays at the same
     * position, so a shorter subtitle array would throw for the last rows.
     */
    val arrayOfSubTitles = arrayOf(
        context.getString(R.string.step_one_subtitle),
        context.getString(R.string.step_two_subtitle),
        context.getString(R.string.step_three_subtitle),
        context.getString(R.string.step_four_subtitle),
        context.getString(R.string.step_five_subtitle)
    )

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InformationAdapter.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_visa_info, null);
        return InformationAdapter.ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return arrayOfTitles.size
    }

    /**
     * For example, position 2 shows step_three_title above step_three_subtitle.
     */
    override fun onBindViewHolder(holder: InformationAdapter.ViewHolder, position: Int) {
        holder.infoTitleText.text = arrayOfTitles[position]
        holder.infoSubtitleText.text = arrayOfSubTitles[position]
    }

    /**
     * Looks up both text views once per inflated row, so rebinding only sets their text.
     */
    class ViewHolder(itemLayoutView: View): RecyclerView.ViewHolder(itemLayoutView){
        var infoTitleText: TextView = itemLayoutView.findViewById(R.id.infoTitleText)
        var infoSubtitleText: TextView = itemLayoutView.findViewById(R.id.infoSubtitleText)
    }

}
