/*
 * Shows a list of Int items as rows inflated from item_user, relying on GenericRecyclerViewAdapter
 * for the list and the click listener. Each row's holder keeps the Int it was last bound to and
 * reports that value to the listener when the row is tapped.
 */
package asia.smallworld.UI.Sections.Home.Feed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import asia.smallworld.Base.GenericRecyclerViewAdapter
import asia.smallworld.R

class FeedUsersRecyclerViewAdapter (listItems: List<Int>, adapterItemClickListener: GenericRecyclerViewAdapter.OnAdapterItemClickListener<Int>) : GenericRecyclerViewAdapter<Int>(listItems, adapterItemClickListener)
{
    override fun getItemView(parent: ViewGroup, viewType: Int): View
    {
        // attachToRoot is false so that RecyclerView can add the view itself, while the parent
        // still supplies layout params.
        return LayoutInflater.from(parent.context).inflate(R.layout.item_user, parent, false)
    }

    override fun getViewHolder(view: View, viewType: Int): RecyclerView.ViewHolder
    {
        return UserViewHolder(view)
    }

    inner class UserViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), Binder<Int>
    {
        /**
         * Starts at 0, so a tap before bind has run reports 0.
         */
        var item: Int = 0

        init {
            itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    // listener belongs to the outer adapter, which this inner class can read; the
                    // ?. call drops the click when no listener is set.
                    listener?.onAdapterItemClicked(item)
                }

            })
        }

        override fun bind(item: Int)
        {
            this.item = item
        }

    }
}
