// Stands in for the Kotlin Android Extensions generated view properties of layout fragment_self_introduction.
package kotlinx.android.synthetic.main.fragment_self_introduction.view

import android.view.View
import android.widget.EditText

import asia.smallworld.R

import kotlinx.android.synthetic.main.findViewOrNull

val View.selfIntroductionTxtAbout: EditText get() = findViewOrNull(R.id.selfIntroductionTxtAbout)
