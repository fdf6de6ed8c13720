// Stands in for the Kotlin Android Extensions generated view properties of layout fragment_role.
package kotlinx.android.synthetic.main.fragment_role

import android.widget.EditText

import androidx.fragment.app.Fragment

import asia.smallworld.R

import kotlinx.android.synthetic.main.findViewOrNull

val Fragment.roleFragmentRoleEdit: EditText get() = findViewOrNull(R.id.roleFragmentRoleEdit)
