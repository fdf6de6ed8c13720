// Stands in for the Kotlin Android Extensions generated view properties of layout fragment_event_detail.
package kotlinx.android.synthetic.main.fragment_event_detail

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment

import asia.smallworld.R
import asia.smallworld.Widgets.ImageGalleryView
import asia.smallworld.Widgets.SectionShowCaseView

import kotlinx.android.synthetic.main.findViewOrNull

/**
 * Each read repeats findViewById on the fragment's view in this stub; the Android Extensions
 * plugin instead caches fragment views by id until onDestroyView clears them.
 */
val Fragment.eventDetailIgv: ImageGalleryView get() = findViewOrNull(R.id.eventDetailIgv)
val Fragment.eventDetailEventTitle: TextView get() = findViewOrNull(R.id.eventDetailEventTitle)
val Fragment.eventDetailCompanyName: TextView get() = findViewOrNull(R.id.eventDetailCompanyName)
val Fragment.eventDetailEventDate: TextView get() = findViewOrNull(R.id.eventDetailEventDate)
val Fragment.eventDetailEventLocation: TextView get() = findViewOrNull(R.id.eventDetailEventLocation)
val Fragment.eventDetailDescription: TextView get() = findViewOrNull(R.id.eventDetailDescription)
val Fragment.eventDetailPtvTime: TextView get() = findViewOrNull(R.id.eventDetailPtvTime)
val Fragment.eventDetailPtvPlace: TextView get() = findViewOrNull(R.id.eventDetailPtvPlace)
val Fragment.eventDetailImgEventMap: ImageView get() = findViewOrNull(R.id.eventDetailImgEventMap)
val Fragment.evetDetailCompanyFollowContainer: View get() = findViewOrNull(R.id.evetDetailCompanyFollowContainer)
val Fragment.join_btn: View get() = findViewOrNull(R.id.join_btn)
val Fragment.eventDetailImgCompanyLogo: ImageView get() = findViewOrNull(R.id.eventDetailImgCompanyLogo)
val Fragment.eventDetailTxtCompanyName: TextView get() = findViewOrNull(R.id.eventDetailTxtCompanyName)
val Fragment.eventDetailTxtCompanyProperties: TextView get() = findViewOrNull(R.id.eventDetailTxtCompanyProperties)
val Fragment.follow: TextView get() = findViewOrNull(R.id.follow)
val Fragment.ssvEvents: SectionShowCaseView get() = findViewOrNull(R.id.ssvEvents)
