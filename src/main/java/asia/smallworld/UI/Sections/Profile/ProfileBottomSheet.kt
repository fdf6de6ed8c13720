/*
 * A bottom sheet of edit, delete and share actions for one profile item (a Blog, a Resume or a
 * Photo) passed as a Serializable under the key "bundle". The item is read into exactly one of
 * three lateinit fields, and every action picks its behaviour by checking which field is
 * initialized. Deletes go to the presenter with the session's bearer token. The presenter then
 * reports back through itemDeleted, toggleLoading and showError. Navigation, the loading indicator
 * and toasts all go through Navigator.
 */
package asia.smallworld.UI.Sections.Profile

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import asia.smallworld.Base.View.Section
import asia.smallworld.Data.DataManager
import asia.smallworld.Data.model.Resources.Blog
import asia.smallworld.Data.model.Resources.Photo
import asia.smallworld.Data.model.Resources.Resume
import asia.smallworld.Managers.UserSessionManager
import asia.smallworld.R
import asia.smallworld.UI.Sections.Profile.ResumeFragment.ResumeFragment
import asia.smallworld.Utility.Utility

import com.example.kotlinpractice.Base.Navigator
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class ProfileBottomSheet : BottomSheetDialogFragment() , View.OnClickListener,
    ProfileBottomSheetContract.View {

    companion object {
        /**
         * The bundle becomes the fragment's arguments unchanged, so callers must put the item
         * under "bundle", the only key that onCreate and handleIntents read.
         */
        fun newInstace(bundle: Bundle?): ProfileBottomSheet {
            val fragment = ProfileBottomSheet()
            fragment.arguments = bundle
            return fragment
        }

        /**
         * Click handlers look the sheet up by this tag to dismiss it, so it must be shown with
         * this tag for those dismiss calls to find it.
         */
        val TAG = ProfileBottomSheet::class.java.simpleName
    }

    /**
     * Assigned in onCreateView, so it exists only once the view has been created; the click
     * handlers run after that.
     */
    override lateinit var presenter: ProfileBottomSheetContract.Presenter
    /**
     * At most one of these three item fields is set per instance, and the isInitialized checks
     * below rely on that.
     */
    private lateinit var blog: Blog
    private lateinit var resume: Resume
    private lateinit var photo: Photo
    /**
     * Optional; when set, onDismiss forwards the dialog's dismissal to it.
     */
    private var onDismissListener: DialogInterface.OnDismissListener? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.view_main_profile_bottom_sheet, container, false)
        // The cast requires the host activity to be an AppCompatActivity.
        presenter = ProfileBottomSheetPresenter(this, DataManager(activity as AppCompatActivity))
        return view
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            if (arguments!!.containsKey("bundle")) {
                // Types are tested in order Blog, then Resume, and anything else is cast to Photo.
                // For example, a Resume under "bundle" sets resume and leaves blog and photo
                // uninitialized.
                if (arguments!!.getSerializable("bundle") is Blog) {
                    blog = arguments!!.getSerializable("bundle") as Blog
                } else if (arguments!!.getSerializable("bundle") is Resume) {
                    resume = arguments!!.getSerializable("bundle") as Resume
                } else {
                    photo = arguments!!.getSerializable("bundle") as Photo
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // handleIntents must run before setupViews, which chooses its labels by whether resume is
        // initialized.
        handleIntents()
        setupViews()
    }

    private fun handleIntents() {
        if (arguments!!.getSerializable("bundle") is Blog) {
            blog = arguments!!.getSerializable("bundle") as Blog
        } else if (arguments!!.getSerializable("bundle") is Resume) {
            resume = arguments!!.getSerializable("bundle") as Resume
        } else {
            photo = arguments!!.getSerializable("bundle") as Photo
        }
    }

    override fun onClick(view: View?) {
        when (view!!.id) {
            R.id.Edit -> {
                // Blog is checked before resume; there is no Edit branch for a photo, so tapping
                // Edit on a photo does nothing.
                if (this::blog.isInitialized) {
                    val bundle = Bundle()
                    bundle.putSerializable("bundle", blog)
                    val section =
                        Section.getSectionFrom(context!!, Section.SectionIdentifier.CREATEBLOG)
                    Navigator.navigate().toSectionWithEmptyActivity(section, bundle)
                    (fragmentManager!!.findFragmentByTag(TAG) as? ProfileBottomSheet)?.dismiss()
                } else if (this::resume.isInitialized) {
                    Navigator.navigate().toCreateResume(resume.id)
                }
            }
            R.id.Delete -> {
                // The sheet is dismissed before the delete request starts; the result comes back
                // through itemDeleted or showError.
                if (this::blog.isInitialized) {
                    (fragmentManager!!.findFragmentByTag(TAG) as? ProfileBottomSheet)?.dismiss()
                    // The id comes from the item itself, and the token is read from the session at
                    // tap time.
                    presenter.deleteBlog(UserSessionManager.getBearerUserToken(), blog.id)
                } else if (this::resume.isInitialized) {
                    (fragmentManager!!.findFragmentByTag(TAG) as? ProfileBottomSheet)?.dismiss()
                    presenter.deleteResume(UserSessionManager.getBearerUserToken(), resume.id)
                } else {
                    (fragmentManager!!.findFragmentByTag(TAG) as? ProfileBottomSheet)?.dismiss()
                    presenter.deletePhoto(UserSessionManager.getBearerUserToken(), photo.id)
                }
            }
            R.id.Share -> {
                // Resume is checked first and opens the resume screen by id. A blog shares its
                // description and image URL, while a photo shares only its image URL. If the
                // activity is null, nothing happens.
                if (this::resume.isInitialized) {
                    Navigator.navigate().toCreateResume(resume.id)
                } else if (this::blog.isInitialized) {
                    activity?.let {
                        Utility.shareBlog(context = it, Description = blog.description, imageUrl = blog.imageUrl)
                    }
                } else if (this::photo.isInitialized) {
                    activity?.let {
                        Utility.sharePhoto(context = it, imageUrl = photo.imageUrl)
                    }
                }
            }
        }
    }

    override fun setupViews() {
        view!!.findViewById<LinearLayout>(R.id.Edit).setOnClickListener(this)
        view!!.findViewById<LinearLayout>(R.id.Delete).setOnClickListener(this)
        view!!.findViewById<LinearLayout>(R.id.Share).setOnClickListener(this)
        // Only a resume gets resume-specific labels for the three options; other items keep the
        // texts from the layout.
        if (this::resume.isInitialized) {
            view!!.findViewById<TextView>(R.id.option_one_text).text =
                getString(R.string.menu_preview_resume)
            view!!.findViewById<TextView>(R.id.option_two_text).text =
                getString(R.string.menu_delete_resume)
            view!!.findViewById<TextView>(R.id.option_three_text).text =
                getString(R.string.menu_edit_resume)
        }
    }

    override fun itemDeleted(itemId: String?) {
        // Only a non-null id is forwarded; before the resume tab is first shown there is no
        // resume list to refresh.
        if (itemId != null) {
            // The refresh goes through a static hook on ResumeFragment, which is null until one is
            // registered; the safe call then skips it.
            ResumeFragment.resumeDeleteInterface?.deleteRefresh(itemId)
        }
    }

    override fun toggleLoading(enable: Boolean) {
        // The indicator belongs to the activity behind Navigator, not to the sheet.
        Navigator.navigate().toggleLoading(enable)
    }

    override fun showError(message: String?) {
        // Results arrive after the sheet is dismissed and has no context of its own any more.
        Toast.makeText(Navigator.navigate().getActivity(), message, Toast.LENGTH_LONG).show()
    }

    fun setOnDismissListener(onDismissListener: DialogInterface.OnDismissListener) {
        this.onDismissListener = onDismissListener
    }

    /**
     * The listener receives the same dialog after the base class has handled the dismissal; with
     * no listener set, only the base behaviour runs.
     */
    override fun onDismiss(dialog: DialogInterface?) {
        super.onDismiss(dialog)

        if (onDismissListener != null) {
            onDismissListener?.onDismiss(dialog)
        }
    }
}
