package asia.smallworld.Utility

import android.view.View

/**
 * Supplies the page views of a CarouselView.
 */
interface ViewListener {
    fun setViewForPosition(position: Int): View?
}
