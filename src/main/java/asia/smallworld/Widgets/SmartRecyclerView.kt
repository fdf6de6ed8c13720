/*
 * Combines a RecyclerView, an EmptyView and a SwipeRefreshLayout from one inflated layout into a
 * single widget. Construction fills the empty view from XML attributes, gives the list a vertical
 * linear layout manager, shows the list instead of the empty view, and leaves pull-to-refresh off.
 * Callers then supply an adapter, swap between the list and the empty view, and may call
 * pagination to ask for more pages when a downward scroll reaches the last item.
 */
package asia.smallworld.Widgets

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import asia.smallworld.R
import asia.smallworld.Utility.Utility

class SmartRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0, defStyleRes: Int = 0) : RelativeLayout(context, attrs, defStyle, defStyleRes) {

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

    /**
     * EmptyView State Setting
     */
    fun toggleEmptyViewVisibility(enable: Boolean) {
        // Afterwards exactly one of the two views is visible: true hides the list and shows the
        // empty view, and false does the reverse; GONE also frees the hidden view's layout space.
        if (enable) {
            findViewById<RecyclerView>(R.id.smartRvList).visibility = View.GONE
            findViewById<EmptyView>(R.id.smartRvEmptyView).visibility = View.VISIBLE
        } else {
            findViewById<RecyclerView>(R.id.smartRvList).visibility = View.VISIBLE
            findViewById<EmptyView>(R.id.smartRvEmptyView).visibility = View.GONE
        }
    }

    init {
        // Inflation has to come first, because every findViewById below looks up children of this
        // layout and would find nothing before it.
        View.inflate(context, R.layout.view_smart_recycler_view, this)

        activity = if (this.context is Fragment) {
            this.context as Fragment as AppCompatActivity
        } else {
            Utility.activityOf(this.context)
        }

        // Attributes are read only when the view comes from XML; a view built in code never
        // reaches these setters.
        if (attrs != null) {
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.SmartRecyclerView, 0, 0)

            // A missing attribute falls back to the default string or drawable.
            findViewById<EmptyView>(R.id.smartRvEmptyView).setTitle(resources.getString(typedArray.getResourceId(R.styleable.SmartRecyclerView_srv_title, R.string.smartRV_empty_value)))
            findViewById<EmptyView>(R.id.smartRvEmptyView).setDescription(resources.getString(typedArray.getResourceId(R.styleable.SmartRecyclerView_srv_description, R.string.smartRV_empty_value)))
            findViewById<EmptyView>(R.id.smartRvEmptyView).setIcon(resources.getDrawable(typedArray.getResourceId(R.styleable.SmartRecyclerView_srv_icon, R.drawable.img_no_result)))
            // The TypedArray is released once its three resource ids have been read.
            typedArray.recycle()
        }

        /*Setting default layout manager*/
        findViewById<RecyclerView>(R.id.smartRvList).layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.smartRvList).setHasFixedSize(true)
        findViewById<RecyclerView>(R.id.smartRvList).itemAnimator = DefaultItemAnimator()
        /*By default Empty view is hidden*/
        toggleEmptyViewVisibility(false)

        // Refresh starts stopped and disabled, so a pull gesture does nothing, and no method here
        // turns it back on.
        findViewById<SwipeRefreshLayout>(R.id.smartRvRefreshLayout).isRefreshing = false
        findViewById<SwipeRefreshLayout>(R.id.smartRvRefreshLayout).isEnabled = false

    }

    /**
     * Setting Listener to get Event form Calling Activity while sort selected
     */
    fun setOnActionListener(onSrvSortClickedListener: OnSrvSortClickedListener) {
        listener = onSrvSortClickedListener
    }

    //Setting the custom adapter
    fun setAdapter(genericAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>) {
        // The parameter uses the base ViewHolder type, and Kotlin generics are invariant, so an
        // adapter declared for a subclass holder fits only after a cast.
        findViewById<RecyclerView>(R.id.smartRvList).adapter = genericAdapter
    }

    //Setting the layout manager
    fun setLayoutManager(layoutManger: RecyclerView.LayoutManager) {
        // A replacement that is not a LinearLayoutManager makes pagination fail, because it casts
        // to that type.
        findViewById<RecyclerView>(R.id.smartRvList).layoutManager = layoutManger
    }

    fun setEmptyViewImage(icImgNoMsg: Int) {
        findViewById<ImageView>(R.id.emptyViewImage).setImageResource(icImgNoMsg)
    }

    fun setEmptyViewTitle(title: String) {
        findViewById<TextView>(R.id.emptyViewTitle).text = title
    }

    fun setEmptyViewDescription(description: String) {
        findViewById<TextView>(R.id.emptyViewDescription).text = description
    }

    // loading is asked on each scroll, so a page already requested is not requested again.
    fun pagination(loading: () -> Boolean, pageListner: OnPagingListner) {

        // Each call adds another scroll listener, so calling pagination twice makes two requests
        // for each qualifying scroll.
        findViewById<RecyclerView>(R.id.smartRvList).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                Log.d("scroll", "scrolling")
                // Only downward scrolls count, so scrolling up or a layout pass that reports zero
                // never asks for a page.
                if (dy > 0) { //check for scroll down
                    // childCount is the number of item views currently laid out, and itemCount is
                    // the adapter's total.
                    val visibleItemCount = findViewById<RecyclerView>(R.id.smartRvList).layoutManager!!.childCount
                    val totalItemCount = findViewById<RecyclerView>(R.id.smartRvList).layoutManager!!.itemCount
                    val pastVisibleItems = (findViewById<RecyclerView>(R.id.smartRvList).layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()

                    if (loading()) {
                        // The end is reached when the first visible position plus the visible
                        // count reaches the total: with 20 items, first visible 13 and 7 laid out,
                        // 13 + 7 = 20 triggers a request.
                        if (visibleItemCount + pastVisibleItems >= totalItemCount) {

                            pageListner.nextPageApICall()
                        }
                    }
                }
            }
        })
    }
}
