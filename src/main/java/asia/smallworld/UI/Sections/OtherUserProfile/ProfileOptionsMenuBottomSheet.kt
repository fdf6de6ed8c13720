/*
 * Shows a bottom sheet with a block-or-unblock option and a report option for another user's
 * profile, built from a ProfileResponse passed in its arguments. Taps go to a
 * ProfileOptionsMenuPresenter created in onCreateView. The presenter calls the server and answers
 * through the View callbacks below. On a block or unblock answer the sheet asks the presenter to
 * reload the blocked-user list, sets the cached isblocked flag and dismisses itself, while a
 * report answer only dismisses it. Loading and errors are shown through Navigator's current
 * screen.
 */
package asia.smallworld.UI.Sections.OtherUserProfile

import android.content.DialogInterface
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import asia.smallworld.Data.DataManager
import asia.smallworld.Data.model.RequestModels.Block
import asia.smallworld.Data.model.ResponseModels.BlockUserResponse
import asia.smallworld.Data.model.ResponseModels.ProfileResponse
import asia.smallworld.Managers.UserSessionManager
import asia.smallworld.R

import com.example.kotlinpractice.Base.Navigator
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import okhttp3.ResponseBody

class ProfileOptionsMenuBottomSheet : BottomSheetDialogFragment(), View.OnClickListener,
    ProfileOptionsMenuContract.View {


    /**
     * Set by the host through setOnDismissListener and called from onDismiss, so the caller learns
     * when the sheet closes.
     */
    private var onDismissListener: DialogInterface.OnDismissListener? = null
    private lateinit var presenter: ProfileOptionsMenuContract.Presenter
    /**
     * Read from the "bundle" argument. It must be set before setupViews or onClick read it, or the
     * lateinit access throws. The response callbacks change its isblocked flag.
     */
    private lateinit var profileResponse: ProfileResponse
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val root = inflater.inflate(R.layout.view_main_block_report, container, false)
        // The host activity must be an AppCompatActivity for this cast. The presenter exists only
        // once the view is built, so clicks and callbacks come after this point.
        presenter = ProfileOptionsMenuPresenter(this, DataManager(activity as AppCompatActivity))
        return root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = this.arguments
        // With no arguments or no "bundle" key, profileResponse stays uninitialised.
        if (bundle != null) {
            if (bundle.containsKey("bundle")) {
                profileResponse =
                    bundle.getSerializable("bundle") as ProfileResponse
            }

        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The arguments are read again before setupViews, because setupViews reads
        // profileResponse.
        handleIntents()
        setupViews()
    }


    private fun handleIntents() {
        val bundle = this.arguments
        if (bundle != null) {
            if (bundle.containsKey("bundle")) {
                profileResponse =
                    bundle.getSerializable("bundle") as ProfileResponse
            }

        }
    }

    override fun onClick(v: View?) {
        // One listener serves both rows, so the clicked view's id picks the action.
        when (v!!.id) {
            R.id.blockUnblockUser -> {
                // An already blocked user gets an unblock call by plain id. Otherwise the id is
                // wrapped in Block for the block call, and report uses the same Block shape.
                if (profileResponse.data.isblocked) {
                    presenter.unblock(profileResponse.data.id)
                } else {
                    presenter.block(Block(profileResponse.data.id))
                }
            }
            R.id.reportUser -> {
                presenter.report(Block(profileResponse.data.id))
            }
        }
    }

    fun setupViews() {
        // The first row's label follows isblocked, so true shows the unblock string. This matches
        // the branch onClick takes for the same row.
        if (profileResponse.data.isblocked) {
            this.requireView().findViewById<TextView>(R.id.option_one_text).text =
                getString(R.string.unblock)
        } else {
            this.requireView().findViewById<TextView>(R.id.option_one_text).text =
                getString(R.string.block)
        }
        this.requireView().findViewById<LinearLayout>(R.id.blockUnblockUser).setOnClickListener(this)
        this.requireView().findViewById<LinearLayout>(R.id.reportUser).setOnClickListener(this)
    }


    fun setOnDismissListener(onDismissListener: DialogInterface.OnDismissListener) {
        this.onDismissListener = onDismissListener
    }

    /**
     * Forwards the dismissal after the base class has handled it. Nothing is called when no
     * listener was set.
     */
    override fun onDismiss(dialog: DialogInterface?) {
        super.onDismiss(dialog)
        if (onDismissListener != null) {
            onDismissListener!!.onDismiss(dialog)
        }
    }

    override fun showError(message: String?) {
        // An answer can arrive after the sheet is dismissed and has no context of its own any more.
        Toast.makeText(Navigator.navigate().getActivity(), message, Toast.LENGTH_LONG).show()
    }

    override fun toggleLoading(enable: Boolean) {
        Navigator.navigate().toggleLoading(enable)
    }

    /**
     * After the server confirms, the blocked-user list is fetched again and the local flag is
     * cleared. The sheet then looks itself up by TAG to dismiss; if it was not added under that
     * tag it stays open.
     */
    override fun unblockresponse(response: ResponseBody) {
        presenter.blockedUser(UserSessionManager.getBearerUserToken())
        profileResponse.data.isblocked = false
        (fragmentManager?.findFragmentByTag(TAG!!) as? ProfileOptionsMenuBottomSheet)?.dismiss()
    }

    /**
     * Same order as unblockresponse, but it sets the flag to true.
     */
    override fun blockresponse(response: BlockUserResponse) {
        presenter.blockedUser(UserSessionManager.getBearerUserToken())
        profileResponse.data.isblocked = true
        (fragmentManager?.findFragmentByTag(TAG!!) as? ProfileOptionsMenuBottomSheet)?.dismiss()
    }

    override fun reportresponse(response: BlockUserResponse) {
        (fragmentManager?.findFragmentByTag(TAG!!) as? ProfileOptionsMenuBottomSheet)?.dismiss()
        Log.d("report status", "respoted")
    }

    companion object {
        /**
         * The response callbacks look the sheet up by this tag, so it has to be shown under TAG
         * for them to dismiss it.
         */
        val TAG = ProfileOptionsMenuBottomSheet::class.java.simpleName
        /**
         * The bundle becomes the arguments and should hold a serialized ProfileResponse under the
         * key "bundle".
         */
        fun newInstace(bundle: Bundle?): ProfileOptionsMenuBottomSheet {
            val fragment = ProfileOptionsMenuBottomSheet()
            fragment.arguments = bundle
            return fragment
        }
    }

}
