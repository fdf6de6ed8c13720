/*
 * Wraps a RecyclerView in a RelativeLayout and sets it up as a two-column grid with spacing.
 * Callers supply the adapter, may swap the layout manager and can register a page callback.
 * pagination adds a scroll listener that calls the OnPagingListner when a downward scroll reaches
 * the end of the list and the caller's loading check returns true.
 */
package asia.smallworld.Widgets

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import asia.smallworld.R
import asia.smallworld.Utility.SpacesItemDecorationGrid
import asia.smallworld.Utility.Utility
import kotlinx.android.synthetic.main.view_paging_recycler_view.view.*

open class PagingRecyclerview @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
    defStyleRes: Int = 0
) :
    RelativeLayout(context, attrs, defStyle, defStyleRes) {
    private val activity: AppCompatActivity
    init {
        // Must run before any pagingRvList access, since the synthetic lookup finds that view
        // inside this inflated layout.
        inflate(context, R.layout.view_paging_recycler_view, this);

        activity = when (this.context) {
            is Fragment -> (this.context as Fragment) as AppCompatActivity
            else -> Utility.activityOf(this.context)
        }

        var margin: Int =
            context.resources.getDimensionPixelSize(R.dimen.margin_component_safe_guard_15dp)
        pagingRvList!!.addItemDecoration(SpacesItemDecorationGrid(margin))
        // GridLayoutManager extends LinearLayoutManager, so the cast in pagination holds for this
        // default.
        pagingRvList!!.layoutManager = GridLayoutManager(activity, 2)

        pagingRvList!!.setHasFixedSize(true)
        pagingRvList!!.itemAnimator = DefaultItemAnimator()

    }

    fun setAdapter(genericAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>) {
        pagingRvList.adapter = genericAdapter
    }

    // The spacing decoration added in init stays attached, and pagination later casts the manager
    // to LinearLayoutManager, so other manager types throw on the first downward scroll.
    fun setLayoutManager(layoutManger: RecyclerView.LayoutManager) {
        pagingRvList.layoutManager = layoutManger
    }

    interface OnPagingListner {
        fun nextPageApICall()
    }

    // loading is asked on each scroll, so the caller's current state applies. Each call adds
    // another listener, and earlier ones stay attached.
    fun pagination(loading: () -> Boolean, pageListner: OnPagingListner) {
        pagingRvList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                Log.d("scroll", "scrolling")
                if (dy > 0) { //check for scroll down
                    val visibleItemCount = pagingRvList.layoutManager!!.childCount
                    val totalItemCount = pagingRvList.layoutManager!!.itemCount
                    val layoutManager =
                        pagingRvList.layoutManager as LinearLayoutManager
                    val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
                    if (loading()) {
                        // For example, 6 visible children from position 14 with 20 items gives 20
                        // >= 20, so the next page is requested.
                        if (visibleItemCount + firstVisibleItemPosition >= totalItemCount) {
                            pageListner.nextPageApICall()
                        }
                    }
                }
            }
        })
    }

}
