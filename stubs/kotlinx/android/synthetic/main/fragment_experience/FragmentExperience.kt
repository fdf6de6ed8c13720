// Stands in for the Kotlin Android Extensions generated view properties of layout fragment_experience.
package kotlinx.android.synthetic.main.fragment_experience

import android.view.View
import android.widget.EditText

import androidx.fragment.app.Fragment

import asia.smallworld.R

import kotlinx.android.synthetic.main.findViewOrNull

/**
 * Uncached here; the Android Extensions plugin caches fragment view lookups by id.
 */
val Fragment.experienceNextButton: View get() = findViewOrNull(R.id.experienceNextButton)
val Fragment.experiencePositionEdit: EditText get() = findViewOrNull(R.id.experiencePositionEdit)
val Fragment.experienceIndustryEdit: EditText get() = findViewOrNull(R.id.experienceIndustryEdit)
val Fragment.experienceExperienceEDIT: EditText get() = findViewOrNull(R.id.experienceExperienceEDIT)
val Fragment.experienceRoleEDIT: EditText get() = findViewOrNull(R.id.experienceRoleEDIT)
