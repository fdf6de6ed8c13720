/*
 * Inflates view_project into a RelativeLayout and exposes its title, subtitle and description
 * TextViews so callers can set their text directly.
 */
package asia.smallworld.Widgets

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout
import android.widget.TextView
import asia.smallworld.R

class ProjectView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
    defStyleRes: Int = 0
) :
    RelativeLayout(context, attrs, defStyle, defStyleRes) {
    /**
     * These are set on every construction, with or without XML attributes, so callers can always
     * use them.
     */
    var title: TextView
    var subtitle: TextView
    var description: TextView

    init {
        inflate(context, R.layout.view_project, this);
        title = findViewById(R.id.projectViewTxtTitle)
        subtitle = findViewById(R.id.projectViewTxtSubTitle)
        description = findViewById(R.id.projectViewTxtDescription)
        if (attrs != null) {
            val attributes = context.obtainStyledAttributes(attrs, R.styleable.ProjectView, 0, 0)



            attributes.recycle()
        }
    }
}
