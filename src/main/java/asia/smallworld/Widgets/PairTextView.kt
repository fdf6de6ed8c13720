/*
 * Shows two TextViews from view_pair_text, filled from the ptv_left_text and ptv_right_text XML
 * attributes.
 */
package asia.smallworld.Widgets

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout
import android.widget.TextView
import asia.smallworld.R

class PairTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
    defStyleRes: Int = 0
) : RelativeLayout(context, attrs, defStyle, defStyleRes) {
    /**
     * Both are assigned only when attrs is non-null, so a view built in code without attributes
     * throws UninitializedPropertyAccessException when either is read.
     */
    lateinit var leftText: TextView
    lateinit var rightText: TextView

    init {
        inflate(context, R.layout.view_pair_text, this);

        if (attrs != null) {
            val attributes = context.obtainStyledAttributes(attrs, R.styleable.PairTextView, 0, 0)
            leftText = findViewById(R.id.pairTextViewLeftText)
            rightText = findViewById(R.id.pairTextViewRightText)

            // An unset attribute falls back to the given empty-value string.
            leftText.text =
                resources.getString(
                    attributes.getResourceId(
                        R.styleable.PairTextView_ptv_left_text,
                        R.string.PairTextViewEmptyValue
                    )
                )
            // The right side falls back to SubmitEditTextViewEmptyValue rather than the left
            // side's string.
            rightText.text =
                resources.getString(
                    attributes.getResourceId(
                        R.styleable.PairTextView_ptv_right_text,
                        R.string.SubmitEditTextViewEmptyValue
                    )
                )


            // The TypedArray is recycled only after both texts are read, because its values are
            // invalid once recycled.
            attributes.recycle()

        }
    }


}
