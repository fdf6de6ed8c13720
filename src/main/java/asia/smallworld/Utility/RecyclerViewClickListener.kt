/*
 * Defines two click callbacks, each given the adapter position of the tapped item.
 */
package asia.smallworld.Utility

interface RecyclerViewClickListener {
    fun onNormalItemClicked(adapterPosition: Int)

    fun onNumberedItemClick(adapterPosition: Int)

}
