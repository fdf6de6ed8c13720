/*
 * Shows a bottom sheet holding the sort dialog layout, with no click handling, arguments or state
 * of its own.
 */
package asia.smallworld.UI.Sections.Home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import asia.smallworld.R

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class SortMenuBottomSheet : BottomSheetDialogFragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.view_main_sort_dialog, container, false)
    }

    companion object {
        /**
         * Gives callers a fixed fragment tag for showing the sheet and finding it again, while
         * newInstance builds it with no arguments.
         */
        val TAG: String = SortMenuBottomSheet::class.java.simpleName
        fun newInstance() = SortMenuBottomSheet()
    }
}
