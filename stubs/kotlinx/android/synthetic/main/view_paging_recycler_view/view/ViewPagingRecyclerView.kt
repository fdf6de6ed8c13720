// Stands in for the Kotlin Android Extensions generated view properties of layout view_paging_recycler_view.
package kotlinx.android.synthetic.main.view_paging_recycler_view.view

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import asia.smallworld.R

import kotlinx.android.synthetic.main.findViewOrNull

val View.pagingRvList: RecyclerView get() = findViewOrNull(R.id.pagingRvList)
