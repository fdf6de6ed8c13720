/*
 * Base RecyclerView adapter over a list of T. Subclasses create the row view in getItemView and
 * wrap it in getViewHolder. Every holder they return must implement Binder<T>, because
 * onBindViewHolder casts it to Binder and passes it the item at its position. setItems swaps in a
 * new list and redraws every row.
 */
package asia.smallworld.Base

import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

/**
 * Abstract RecyclerView Adapter used to simplify making simple RecyclerView Adapters
 */
abstract class GenericRecyclerViewAdapter<T> : RecyclerView.Adapter<RecyclerView.ViewHolder> {
    var listItems: List<T>
    /**
     * The no-argument constructor leaves this unset, so reading it before assignment throws
     * UninitializedPropertyAccessException.
     */
    lateinit var listener: OnAdapterItemClickListener<T>

    constructor() {
        listItems = emptyList()
    }

    constructor(listItems: List<T>, onAdapterItemClickListener: OnAdapterItemClickListener<T>) {
        this.listItems = listItems
        listener = onAdapterItemClickListener
    }

    fun setItems(listItems: List<T>) {
        this.listItems = listItems
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return getViewHolder(getItemView(parent, viewType), viewType)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as Binder<T>).bind(listItems[position])
    }

    override fun getItemCount(): Int {
        return listItems.size
    }

    abstract fun getViewHolder(view: View, viewType: Int): RecyclerView.ViewHolder
    protected abstract fun getItemView(parent: ViewGroup, viewType: Int): View
    fun interface OnAdapterItemClickListener<T> {
        fun onAdapterItemClicked(item: T?)
    }

    interface Binder<T> {
        fun bind(data: T)
    }

}
