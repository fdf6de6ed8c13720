// Stands in for the Kotlin Android Extensions generated view properties of layout view_submit_edit_text.
package kotlinx.android.synthetic.main.view_submit_edit_text.view

import android.view.View
import android.widget.EditText

import asia.smallworld.R

import com.google.android.material.textfield.TextInputLayout
import kotlinx.android.synthetic.main.findViewOrNull

val View.setInputField: EditText get() = findViewOrNull(R.id.setInputField)
val View.setInputLayout: TextInputLayout get() = findViewOrNull(R.id.setInputLayout)
