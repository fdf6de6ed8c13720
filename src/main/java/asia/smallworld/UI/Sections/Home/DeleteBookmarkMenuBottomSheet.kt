/*
 * Shows a bottom sheet with one delete action for a bookmarked Job and carries out the removal
 * through DeleteBookmarkMenuPresenter. The Job arrives as a Serializable argument under the key
 * "bundle", set through newInstace. A click on the delete row passes the Job's id and the session
 * bearer token to the presenter. The presenter reports back through toggleLoading, showError and
 * onBookmarkRemoved. A successful removal dismisses the sheet, and onDismiss then calls any
 * listener given through setOnDismissListener.
 */
package asia.smallworld.UI.Sections.Home

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import asia.smallworld.Data.DataManager
import asia.smallworld.Data.model.Resources.Job
import asia.smallworld.Managers.UserSessionManager
import asia.smallworld.R

import com.example.kotlinpractice.Base.Navigator
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class DeleteBookmarkMenuBottomSheet : BottomSheetDialogFragment(), View.OnClickListener, DeleteBookmarkMenuSheetContract.View {

    private lateinit var presenter: DeleteBookmarkMenuSheetContract.Presenter


    private var onDismissListener: DialogInterface.OnDismissListener? = null
    /**
     * Stays uninitialised when the arguments lack "bundle", and a delete click then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var bookmarkItem: Job
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.view_main_delete_bookmark, container, false)
        // The presenter is built here, so it exists before onViewCreated wires the click listener
        // that uses it.
        presenter = DeleteBookmarkMenuPresenter(this, DataManager(activity as AppCompatActivity))
        return view
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = arguments
        if (bundle != null) {
            if (bundle.containsKey("bundle")) {
                bookmarkItem = (bundle.getSerializable("bundle") as Job)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        handleIntents()
        setupViews()



    }

    private fun handleIntents() {
        val bundle = arguments
        if (bundle != null) {
            if (bundle.containsKey("bundle")) {
                bookmarkItem = (bundle.getSerializable("bundle") as Job)
            }
        }
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.deleteNotification -> {
                presenter.deleteBookmark(bookmarkItem.id, UserSessionManager.getBearerUserToken())
            }
        }

    }

    fun setupViews() {

        // view!! holds because setupViews runs from onViewCreated, after onCreateView has returned
        // the inflated view.
        view!!.findViewById<LinearLayout>(R.id.deleteNotification).setOnClickListener(this)

    }

    fun setOnDismissListener(onDismissListener: DialogInterface.OnDismissListener) {
        this.onDismissListener = onDismissListener
    }

    override fun onDismiss(dialog: DialogInterface?) {
        super.onDismiss(dialog)
        if (onDismissListener != null) {
            onDismissListener!!.onDismiss(dialog)
        }
    }

    override fun showError(message: String?) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show()
    }

    override fun onBookmarkRemoved() {
        // Looks the sheet up by TAG, so it is dismissed only when it was shown under that tag;
        // otherwise the safe cast yields null and the sheet stays open.
        val fragment = fragmentManager!!.findFragmentByTag(TAG)
        (fragment as? DeleteBookmarkMenuBottomSheet)?.dismiss()
    }

    override fun toggleLoading(enable: Boolean) {
        // Uses the Navigator's shared loading indicator rather than anything inside the sheet.
        Navigator.navigate().toggleLoading(enable)
    }

    companion object {
        val TAG: String = DeleteBookmarkMenuBottomSheet::class.java.simpleName

        fun newInstace(bundle: Bundle?): DeleteBookmarkMenuBottomSheet {
            val sheet = DeleteBookmarkMenuBottomSheet()
            sheet.arguments = bundle
            return sheet
        }
    }
}
