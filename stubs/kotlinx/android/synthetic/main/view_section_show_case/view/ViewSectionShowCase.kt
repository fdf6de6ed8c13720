// Stands in for the Kotlin Android Extensions generated view properties of layout view_section_show_case.
package kotlinx.android.synthetic.main.view_section_show_case.view

import android.view.View
import android.widget.Button

import androidx.recyclerview.widget.RecyclerView

import asia.smallworld.R

import kotlinx.android.synthetic.main.findViewOrNull

val View.rvSectionItem: RecyclerView get() = findViewOrNull(R.id.rvSectionItem)
val View.btnAction: Button get() = findViewOrNull(R.id.btnAction)
