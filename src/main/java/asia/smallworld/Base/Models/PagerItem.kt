/*
 * Holds a fragment together with a string tag; generated equality compares both values.
 */
package asia.smallworld.Base.Models

import androidx.fragment.app.Fragment

data class PagerItem (val fragment: Fragment, val tag: String)
