/*
 * Clips each draw of the image to a rounded rectangle covering the whole view, with a corner
 * radius from a dimension resource.
 */
package asia.smallworld.Utility

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatImageView

import asia.smallworld.R

/**
 * ImageView whose content is clipped to a rectangle with rounded corners.
 */
class RoundRectCornerImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : AppCompatImageView(context, attrs, defStyle) {

    private val radius = resources.getDimension(R.dimen.round_rect_corner_radius)
    private val clipPath = Path()
    private val bounds = RectF()

    override fun onDraw(canvas: Canvas) {
        // The bounds follow the current size, so the shape fits after any resize.
        bounds.set(0f, 0f, width.toFloat(), height.toFloat())
        // Without the reset each draw would add one more rectangle to the path.
        clipPath.reset()
        clipPath.addRoundRect(bounds, radius, radius, Path.Direction.CW)
        // Clipping before super limits what super draws to the rounded shape.
        canvas.clipPath(clipPath)
        super.onDraw(canvas)
    }
}
