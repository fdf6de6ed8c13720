// Stands in for the Kotlin Android Extensions generated view properties of layout fragment_bookmark.
package kotlinx.android.synthetic.main.fragment_bookmark

import androidx.fragment.app.Fragment

import asia.smallworld.R
import asia.smallworld.Widgets.SmartRecyclerView

import kotlinx.android.synthetic.main.findViewOrNull

val Fragment.srvRecyclerView: SmartRecyclerView get() = findViewOrNull(R.id.srvRecyclerView)
