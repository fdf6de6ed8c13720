/*
 * Inflates a vertical layout with a title, a description and an image, and fills them from XML
 * attributes when the view is built from a layout file. The three setters can replace those values
 * later. Each setter looks its child up by id again, so it works whether or not attributes were
 * given.
 */
package asia.smallworld.Widgets

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import asia.smallworld.R

class EmptyView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null /* Used if instantiated from XML */,
    defStyle: Int = 0,
    defStyleRes: Int = 0
) : LinearLayout(context, attrs, defStyle, defStyleRes) {
    init {
        // Inflation must come first, because the child views looked up below exist only once
        // view_empty is attached to this layout.
        View.inflate(context, R.layout.view_empty, this)
        orientation = VERTICAL

        if (null != attrs) {
            val typedArray = context.obtainStyledAttributes(
                attrs, R.styleable.EmptyView,
                0, 0
            )

            // Title and description fall back to ev_empty_value when unset.
            findViewById<TextView>(R.id.emptyViewTitle).text = resources.getString(typedArray.getResourceId(R.styleable.EmptyView_ev_title, R.string.ev_empty_value))
            findViewById<TextView>(R.id.emptyViewDescription).text = resources.getString(typedArray.getResourceId(R.styleable.EmptyView_ev_description, R.string.ev_empty_value))
            val img : ImageView = findViewById(R.id.emptyViewImage)
            // Falls back to img_no_result when the image attribute is unset.
            img.setImageDrawable(resources.getDrawable( typedArray.getResourceId(R.styleable.EmptyView_ev_image, R.drawable.img_no_result)))

            // Recycled only after all three attributes have been read, since the typed array must
            // not be used after recycling.
            typedArray.recycle()
        }
    }

    fun setTitle(title: String) {
        findViewById<TextView>(R.id.emptyViewTitle).text = title
    }

    fun setDescription(description: String) {
        findViewById<TextView>(R.id.emptyViewDescription).text = description
    }

    fun setIcon(icon: Drawable?) {
        findViewById<ImageView>(R.id.emptyViewImage).setImageDrawable(icon)
    }
}
