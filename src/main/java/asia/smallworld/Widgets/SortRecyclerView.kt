/*
 * A vertical widget that pairs a tappable sort label with a RecyclerView and takes its paging from
 * a NestedScrollView rather than from the list. Construction sets the label from XML, gives the
 * list a vertical linear layout manager with nested scrolling off, and routes label taps to the
 * listener set through setOnActionListener. setSortBy rewrites the label once a sort is chosen,
 * and pagination asks for the next page when the scroll view reaches its exact bottom.
 */
package asia.smallworld.Widgets

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import asia.smallworld.R
import asia.smallworld.Utility.Utility

class SortRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0, defStyleRes: Int = 0) : LinearLayout(context, attrs, defStyle, defStyleRes) {
    private var listener: OnSrvSortClickedListener? = null
    /*Calling Activity*/
    private val activity: AppCompatActivity

    /*Interface for Listener to Implements in Calling Activity*/
    interface OnSrvSortClickedListener {
        fun onSortSelected()
    }

    interface OnPagingListner {
        fun nextPageApICall()
    }

    init {
        View.inflate(context, R.layout.view_sort_recycler_view, this)
        // The inflated children stack vertically because orientation is set here in code.
        orientation = VERTICAL
        activity = if (this.context is Fragment) {
            this.context as Fragment as AppCompatActivity
        } else {
            Utility.activityOf(this.context)
        }

        if (attrs != null) {
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.SortRecyclerView, 0, 0)
            // getText keeps any styling in the string resource, and a missing attribute falls back
            // to the placeholder string.
            findViewById<TextView>(R.id.txtSrvLabel).text = resources.getText(typedArray.getResourceId(R.styleable.SortRecyclerView_sortrv_label, R.string.sscv_empty_value))
            typedArray.recycle()
        }

        /*Setting default layout manager*/
        findViewById<RecyclerView>(R.id.rvSrvlList).layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        // With nested scrolling off, the list does not share its scrolling with an enclosing
        // scroll view; pagination therefore watches the NestedScrollView's offset.
        ViewCompat.setNestedScrollingEnabled(findViewById<RecyclerView>(R.id.rvSrvlList), false)
        // The size is not fixed, so the list measures itself again as items arrive.
        findViewById<RecyclerView>(R.id.rvSrvlList).setHasFixedSize(false)
        findViewById<RecyclerView>(R.id.rvSrvlList).itemAnimator = DefaultItemAnimator()

        findViewById<TextView>(R.id.txtSrvLabel).setOnClickListener(object : OnClickListener {
            override fun onClick(view: View) {
                // Taps made before a listener is set are ignored.
                if (listener != null) listener!!.onSortSelected()
            }
        })


    }

    /*Creating method for bind sortby value*/
    fun setSortBy(sortType: String) {
        // The label becomes the prefix string, a space and then sortType, replacing the text set
        // from XML.
        findViewById<TextView>(R.id.txtSrvLabel).text = context.getString(R.string.sort_recycler_view_ph_filter)+" "+sortType
    }

    /**
     * Setting Listener to get Event form Calling Activity while sort selected
     */
    fun setOnActionListener(onSrvSortClickedListener: OnSrvSortClickedListener) {
        listener = onSrvSortClickedListener
    }

    //Setting the custom adapter
    fun setAdapter(genericAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>) {
        findViewById<RecyclerView>(R.id.rvSrvlList).adapter = genericAdapter
    }

    //Setting the layout manager
    fun setLayoutManager(layoutManger: RecyclerView.LayoutManager) {
        findViewById<RecyclerView>(R.id.rvSrvlList).layoutManager = layoutManger
    }

    fun addItemDecoration(itemDecoration: RecyclerView.ItemDecoration) {
        findViewById<RecyclerView>(R.id.rvSrvlList).addItemDecoration(itemDecoration)
    }

    // loading is asked on each scroll, so a page already requested is not requested again.
    fun pagination(loading: () -> Boolean, pageListner: OnPagingListner) {
        // The listener is attached to the view tree, so it runs for scroll changes anywhere in
        // that tree, and each call to pagination adds another one.
        findViewById<NestedScrollView>(R.id.mScrollView).viewTreeObserver.addOnScrollChangedListener(object : ViewTreeObserver.OnScrollChangedListener {
            override fun onScrollChanged() {
                if (findViewById<NestedScrollView>(R.id.mScrollView) != null) {
                    val view = findViewById<NestedScrollView>(R.id.mScrollView).getChildAt(findViewById<NestedScrollView>(R.id.mScrollView).childCount - 1)
                    // diff is the gap between the visible bottom and the content's bottom: content
                    // ending at 2400 in a view 800 high scrolled to 1600 gives 2400 - (800 + 1600)
                    // = 0.
                    val diff = view.bottom - (findViewById<NestedScrollView>(R.id.mScrollView).height + findViewById<NestedScrollView>(R.id.mScrollView).scrollY)
                    // Only an exact zero counts as the bottom; any remaining gap leaves diff
                    // positive.
                    if (diff == 0) {
                        if (loading()) {
                            pageListner.nextPageApICall()
                        }
                    }
                }

            }
        })
    }
}
