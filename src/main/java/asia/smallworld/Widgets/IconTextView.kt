/*
 * Inflates an icon placed beside a caption and fills both from the itv_icon and itv_caption
 * attributes. Both child views are exposed as properties, so callers can change them later, as the
 * feed item does with its like icon.
 */
package asia.smallworld.Widgets

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import asia.smallworld.R

class IconTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null /* Used if instantiated from XML */,
    defStyle: Int = 0,
    defStyleRes: Int = 0
) : RelativeLayout(context, attrs, defStyle, defStyleRes) {

    /**
     * Assigned only inside the attrs branch of init, so both properties are initialised only when
     * the view is built with an attribute set, as when inflated from XML.
     */
    lateinit var startImage: ImageView
    lateinit var endText: TextView

    init {
        inflate(context, R.layout.view_icon_textview, this)

        if (null != attrs) {
            val typedArray = context.obtainStyledAttributes(
                attrs, R.styleable.ImagetextView,
                0, 0
            )

            startImage = findViewById<ImageView>(R.id.fronticon)
            endText = findViewById<TextView>(R.id.icontext)

            // The icon is applied as the background rather than the image source, so code swapping
            // icons later must also set the background.
            this.findViewById<ImageView>(R.id.fronticon)
                .setBackground(typedArray.getDrawable(R.styleable.ImagetextView_itv_icon))
            this.findViewById<TextView>(R.id.icontext)
                .setText(typedArray.getString(R.styleable.ImagetextView_itv_caption));

            typedArray.recycle()
        }
    }
}
