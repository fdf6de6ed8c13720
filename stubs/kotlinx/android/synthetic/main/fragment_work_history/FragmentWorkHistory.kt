// Stands in for the Kotlin Android Extensions generated view properties of layout fragment_work_history.
package kotlinx.android.synthetic.main.fragment_work_history

import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.fragment.app.Fragment

import asia.smallworld.R
import asia.smallworld.Widgets.CustomSwitch
import asia.smallworld.Widgets.DynamicComponentRecyclerView

import kotlinx.android.synthetic.main.findViewOrNull

/**
 * Every read repeats findViewById here, while the Android Extensions plugin keeps fragment views
 * in a per-fragment cache keyed by id.
 */
val Fragment.createWorkDcrvProject: DynamicComponentRecyclerView get() = findViewOrNull(R.id.createWorkDcrvProject)
val Fragment.createWorkEdtCompanyName: EditText get() = findViewOrNull(R.id.createWorkEdtCompanyName)
val Fragment.createWorkEdtPosition: EditText get() = findViewOrNull(R.id.createWorkEdtPosition)
val Fragment.createWorkEdtStartDate: EditText get() = findViewOrNull(R.id.createWorkEdtStartDate)
val Fragment.createWorkEdtEndDate: EditText get() = findViewOrNull(R.id.createWorkEdtEndDate)
val Fragment.createWorkSwchCurrentlyWorking: CustomSwitch get() = findViewOrNull(R.id.createWorkSwchCurrentlyWorking)
val Fragment.workEndText: View get() = findViewOrNull(R.id.workEndText)
val Fragment.createWorkTxtCompanyName: TextView get() = findViewOrNull(R.id.createWorkTxtCompanyName)
val Fragment.createWorkTxtPosition: TextView get() = findViewOrNull(R.id.createWorkTxtPosition)
