/*
 * Inflates a two-text layout into a RelativeLayout and fills its left and right TextViews from
 * resource references in the PairTextView styled attributes. All four constructors lead to the
 * four-argument one. The public text fields are bound only when an AttributeSet is given.
 */
package asia.smallworld.Widgets

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import asia.smallworld.R

class ChatItemView: RelativeLayout {
    lateinit var leftText:TextView;
    lateinit var rightText:TextView
    constructor(context: Context): this(context,null)

    constructor(context: Context, attrs: AttributeSet?): this(context,attrs,0)

    constructor(context: Context, attrs: AttributeSet?, defStyle:Int):this(context,attrs,defStyle,0)

    constructor(context: Context, attrs: AttributeSet?, defStyle:Int, defStyleRes:Int) : super(context,attrs,defStyle,defStyleRes){
        View.inflate(context,R.layout.view_pair_text,this)
        if (attrs != null) {
            val result = context.obtainStyledAttributes(attrs,
                R.styleable.PairTextView,
                0, 0)
            leftText = findViewById(R.id.pairTextViewLeftText)
            rightText = findViewById(R.id.pairTextViewRightText)
            // Each text attribute is taken as a resource id. When it is missing, a fixed fallback
            // string resource is shown instead, and each side has a different fallback.
            findViewById<TextView>(R.id.pairTextViewLeftText).text = resources.getString(
                result.getResourceId(R.styleable.PairTextView_ptv_left_text,
                    R.string.PairTextViewEmptyValue)
            )
            findViewById<TextView>(R.id.pairTextViewRightText).text = resources.getString(
                result.getResourceId(R.styleable.PairTextView_ptv_right_text,
                    R.string.SubmitEditTextViewEmptyValue)
            )
            // Released only after both lookups, since the TypedArray cannot be read once recycled.
            result.recycle()
        }
    }
}
