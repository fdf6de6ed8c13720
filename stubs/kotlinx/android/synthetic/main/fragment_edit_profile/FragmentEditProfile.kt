// Stands in for the Kotlin Android Extensions generated view properties of layout fragment_edit_profile.
package kotlinx.android.synthetic.main.fragment_edit_profile

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment

import asia.smallworld.R

import kotlinx.android.synthetic.main.findViewOrNull

/**
 * No lookup cache here: each read calls findViewById, whereas the plugin caches fragment views by
 * id.
 */
val Fragment.editProfileAccountInfoText: View get() = findViewOrNull(R.id.editProfileAccountInfoText)
val Fragment.editProfileBasicInfoText: View get() = findViewOrNull(R.id.editProfileBasicInfoText)
val Fragment.editProfileExperienceText: View get() = findViewOrNull(R.id.editProfileExperienceText)
val Fragment.editProfilePrefrenceText: View get() = findViewOrNull(R.id.editProfilePrefrenceText)
val Fragment.editProfileChangeImageContainer: View get() = findViewOrNull(R.id.editProfileChangeImageContainer)
val Fragment.editProfileImage: ImageView get() = findViewOrNull(R.id.editProfileImage)
val Fragment.editProfileNameText: TextView get() = findViewOrNull(R.id.editProfileNameText)
