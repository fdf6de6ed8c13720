/*
 * Keeps one OnLayoutListener and calls it at the end of every layout pass; setting another
 * listener replaces the first.
 */
package asia.smallworld.Utility

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView

/**
 * TextView that reports every layout pass, when lineCount matches the wrapped text.
 */
class LayoutedTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyle) {

    /**
     * Null until set, so layout passes before that report to nobody.
     */
    private var onLayoutListener: OnLayoutListener? = null

    fun setOnLayoutListener(onLayoutListener: OnLayoutListener) {
        this.onLayoutListener = onLayoutListener
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Runs after super so the listener sees the finished layout, on every pass whether or not
        // anything changed.
        onLayoutListener?.onLayouted(this)
    }

    interface OnLayoutListener {
        fun onLayouted(view: TextView)
    }
}
