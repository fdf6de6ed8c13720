// Stands in for the Kotlin Android Extensions generated view properties of layout activity_search.
package kotlinx.android.synthetic.main.activity_search

import android.app.Activity
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView

import asia.smallworld.R
import asia.smallworld.Widgets.SmartRecyclerView

import kotlinx.android.synthetic.main.findViewOrNull

/**
 * Reads call findViewById every time here; the plugin caches activity views by id.
 */
val Activity.searchToolbar: Toolbar get() = findViewOrNull(R.id.searchToolbar)
val Activity.results_recycler: SmartRecyclerView get() = findViewOrNull(R.id.results_recycler)
val Activity.categeory_recycler: RecyclerView get() = findViewOrNull(R.id.categeory_recycler)
val Activity.searchET: EditText get() = findViewOrNull(R.id.searchET)
val Activity.industryTypeTitle: TextView get() = findViewOrNull(R.id.industryTypeTitle)
