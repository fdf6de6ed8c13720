// Stands in for the Kotlin Android Extensions view lookups that the generated view properties share.
package kotlinx.android.synthetic.main

import android.app.Activity
import android.view.View

import androidx.fragment.app.Fragment

/*
 * As with the generated properties, a view that is not there (or a fragment whose view is gone)
 * yields null rather than an exception, so callers' `!= null` checks keep working.
 */

@Suppress("UNCHECKED_CAST")
internal fun <T : View?> Activity.findViewOrNull(id: Int): T = findViewById<View>(id) as T

@Suppress("UNCHECKED_CAST")
internal fun <T : View?> Fragment.findViewOrNull(id: Int): T = view?.findViewById<View>(id) as T

@Suppress("UNCHECKED_CAST")
internal fun <T : View?> View.findViewOrNull(id: Int): T = findViewById<View>(id) as T
