package asia.smallworld.UI.Sections.Profile

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import asia.smallworld.Base.GenericRecyclerViewAdapter

/**
 * The photo, blog and resume lists of a profile. With an add cell (the owner's list) the first
 * cell adds an item (the listener gets null) and each item has a menu button that goes to onMenu;
 * without one, the items can only be tapped.
 */
abstract class ProfileContentAdapter<T : Any>(
    listItems: List<T>,
    onAdapterItemClickListener: GenericRecyclerViewAdapter.OnAdapterItemClickListener<T>,
    private val hasAddCell: Boolean,
    private val addLayout: Int,
    private val itemLayout: Int
) : GenericRecyclerViewAdapter<T>(listItems, onAdapterItemClickListener) {

    private val TYPE_ADD = 0
    private val TYPE_ITEM = 1

    /**
     * Appends a further page to the list given to the constructor, which must therefore be
     * mutable.
     */
    fun updateData(data: List<T>) {
        (listItems as MutableList<T>).addAll(data)
    }

    /**
     * Number of cells before the first item.
     */
    private fun addCellCount(): Int = if (hasAddCell) 1 else 0

    override fun getItemCount(): Int {
        return listItems.size + addCellCount()
    }

    override fun getItemViewType(position: Int): Int {
        return if (position < addCellCount()) TYPE_ADD else TYPE_ITEM
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (position >= addCellCount()) {
            (holder as Binder<T>).bind(listItems[position - addCellCount()])
        }
    }

    override fun getItemView(parent: ViewGroup, viewType: Int): View {
        val layout = if (viewType == TYPE_ADD) addLayout else itemLayout
        return LayoutInflater.from(parent.context).inflate(layout, parent, false)
    }

    override fun getViewHolder(view: View, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == TYPE_ADD) getAddViewHolder(view) else getItemViewHolder(view)
    }

    protected abstract fun getAddViewHolder(view: View): RecyclerView.ViewHolder

    protected abstract fun getItemViewHolder(view: View): ItemViewHolder

    /**
     * The menu button of item was tapped.
     */
    protected abstract fun onMenu(item: T)

    /**
     * An item cell: a tap goes to the listener, the menu button (shown with the add cell) to
     * onMenu.
     */
    abstract inner class ItemViewHolder(itemView: View, menuButtonId: Int) : RecyclerView.ViewHolder(itemView), Binder<T> {

        private lateinit var item: T

        init {
            itemView.setOnClickListener {
                listener.onAdapterItemClicked(item)
            }
            val menuButton = itemView.findViewById<ImageView>(menuButtonId)
            menuButton.setOnClickListener {
                onMenu(item)
            }
            menuButton.visibility = if (hasAddCell) View.VISIBLE else View.GONE
        }

        override fun bind(data: T) {
            item = data
            show(data)
        }

        /**
         * Fills the cell's views from data.
         */
        protected abstract fun show(data: T)
    }
}
