package asia.smallworld.Utility

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import asia.smallworld.GenericSpaceItemDecorator

/**
 * Spacing for linear lists: either fixed offsets on every item (left, right, top, bottom), or a
 * single space between neighbouring items along the list's orientation.
 */
class SpacesItemDecorationLinear private constructor(
    left: Int,
    right: Int,
    top: Int,
    bottom: Int,
    private val spaceBetween: Int
) : GenericSpaceItemDecorator(left, right, top, bottom) {

    constructor(left: Int, right: Int, top: Int, bottom: Int) : this(left, right, top, bottom, 0)

    constructor(spaceBetween: Int) : this(0, 0, 0, 0, spaceBetween)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        // The first item starts flush; every later one is pushed away from the item before it.
        if (parent.getChildAdapterPosition(view) > 0) {
            val horizontal = (parent.layoutManager as? LinearLayoutManager)?.orientation == RecyclerView.HORIZONTAL
            if (horizontal) {
                outRect.left += spaceBetween
            } else {
                outRect.top += spaceBetween
            }
        }
    }
}
