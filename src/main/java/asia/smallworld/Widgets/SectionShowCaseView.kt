/*
 * Builds a vertical section with a title, an action button and a RecyclerView, taking the title
 * and button text from XML attributes. The list starts as a vertical linear list with nested
 * scrolling turned off. Callers pass the adapter and may swap in another layout manager, and a
 * grid manager also gets grid spacing. Button clicks go to the listener set last, and clicks
 * before any listener is set are ignored.
 */
package asia.smallworld.Widgets

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import asia.smallworld.R
import asia.smallworld.Utility.SpacesItemDecorationGrid
import asia.smallworld.Utility.Utility
import asia.smallworld.Utility.SpacesItemDecorationLinear
import kotlinx.android.synthetic.main.view_section_show_case.view.*

class SectionShowCaseView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
    defStyleRes: Int = 0
) : LinearLayout(context, attrs, defStyle, defStyleRes) {
    // These pixel sizes are read once at construction: margin15 spaces both decorators, and
    // margin10 is the grid decorator's second spacing value.
    val margin10 = resources.getDimensionPixelSize(R.dimen.margin_component_10dp)
    val margin15 = resources.getDimensionPixelSize(R.dimen.margin_component_safe_guard_15dp)

    // Null until setOnActionListener is called, and the click handler's safe call skips it while
    // it is null.
    private var listener: OnSectionShowCaseActionListener? = null
    private val activity: AppCompatActivity

    init {
        inflate(context, R.layout.view_section_show_case, this)
        // Vertical orientation stacks the title row, button and list from the inflated layout in a
        // column.
        orientation = VERTICAL

        activity = when (this.context) {
            is Fragment -> (this.context as Fragment) as AppCompatActivity
            else -> Utility.activityOf(this.context)
        }

        if (attrs != null) {
            val attributes = context.obtainStyledAttributes(attrs, R.styleable.SectionShowCaseView, 0, 0)
            // Either falls back to sscv_empty_value when unset.
            val title = resources.getText(
                attributes.getResourceId(
                    R.styleable.SectionShowCaseView_sscv_title,
                    R.string.sscv_empty_value
                )
            )

            val action = resources.getText(
                attributes.getResourceId(
                    R.styleable.SectionShowCaseView_sscv_action,
                    R.string.sscv_empty_value
                )
            )

            // These texts are only replaced when attributes are given; otherwise the layout's own
            // text stays.
            findViewById<TextView>(R.id.txtTitle).text = title
            findViewById<Button>(R.id.btnAction).text = action
            attributes.recycle()
        }


        // The default linear list gets no item decoration, and spacing is only added for a grid in
        // setLayoutManager.
        rvSectionItem.layoutManager = LinearLayoutManager(this.context, VERTICAL, false)
        rvSectionItem.setHasFixedSize(true)
        rvSectionItem.itemAnimator = DefaultItemAnimator()

        btnAction.setOnClickListener(object : OnClickListener {
            override fun onClick(view: View?) {
                listener?.onSectionShowCaseAction()
            }
        })

        // With nested scrolling off, a surrounding scrolling parent does the scrolling instead of
        // the list itself.
        ViewCompat.setNestedScrollingEnabled(rvSectionItem, false)
    }

    private fun getLinearItemDecorator(): RecyclerView.ItemDecoration {
        return SpacesItemDecorationLinear(margin15)
    }

    private fun getGridItemDecorator(): RecyclerView.ItemDecoration {
        return SpacesItemDecorationGrid(margin15, margin10)
    }

    fun setActionButtonVisibility(enable: Boolean) {
        // GONE also frees the button's space in the layout, unlike INVISIBLE.
        btnAction.visibility = if (enable) View.VISIBLE else View.GONE
    }

    fun setOnActionListener(onSectionShowCaseActionListener: OnSectionShowCaseActionListener) {
        this.listener = onSectionShowCaseActionListener
    }

    fun setDividerVisibility(enable: Boolean) {}


    fun setAdapter(genericAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>) {
        rvSectionItem.adapter = genericAdapter
    }

    // Each GridLayoutManager passed adds another decoration, and earlier ones stay attached.
    // Switching back to a non-grid manager does not remove grid spacing added before.
    fun setLayoutManager(layoutManger: RecyclerView.LayoutManager) {
        if (layoutManger is GridLayoutManager)
            rvSectionItem.addItemDecoration(getGridItemDecorator())
        rvSectionItem.layoutManager = layoutManger
    }

    // As a fun interface, it can be passed to setOnActionListener as a Kotlin lambda.
    fun interface OnSectionShowCaseActionListener {
        fun onSectionShowCaseAction()
    }

    companion object {
        const val SHOWCASE_THRESHOLD = 4
        const val SUGGESTED_USER_THRESHOLD = 3
    }
}
