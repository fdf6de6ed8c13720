/*
 * Shows the edit-profile screen with the user's image and name, four rows that open detail
 * sections, and a way to pick a new profile photo. The profile arrives as a serialized
 * ProfileResponse under the "bundle" argument, is passed on unchanged under the same key to each
 * section, and is fetched again from the API on every resume, which also refreshes
 * ProfileDataManager's cache. A picked photo is shown at once and uploaded through
 * Utility.uploadPhotoToS3, and the returned photo string goes to the presenter, which saves it and
 * calls back toggleLoading and onProfileUpdated. The dialog pd is built in setupViews, so
 * toggleLoading cannot run before the view is set up.
 */
package asia.smallworld.UI.Sections.Profile.EditProfile

import android.app.ProgressDialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import asia.smallworld.Base.Data.Model.SmwErrorResponse
import asia.smallworld.Base.Data.Network.SmwResponseObserver
import asia.smallworld.Base.View.Section
import asia.smallworld.Data.DataManager
import asia.smallworld.Data.model.ResponseModels.ProfileResponse
import asia.smallworld.Managers.ProfileDataManager
import asia.smallworld.Managers.UserSessionManager
import asia.smallworld.R
import asia.smallworld.UI.Base.BaseFragment
import asia.smallworld.Utility.Utility
import asia.smallworld.Widgets.imagePicker.features.ImagePicker
import asia.smallworld.Widgets.imagePicker.features.ReturnMode
import com.bumptech.glide.Glide
import com.example.kotlinpractice.Base.Navigator
import de.hdodenhof.circleimageview.CircleImageView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.fragment_edit_profile.*

class EditProfileFragment : BaseFragment<EditProfileFragmentContract.Presenter>(), EditProfileFragmentContract.View, View.OnClickListener {
    companion object {
        /**
         * Callers must put a ProfileResponse in the bundle under the key "bundle", because
         * handleIntents reads it and setupViews draws the image and name from it.
         */
        fun newInstace(bundle: Bundle?): EditProfileFragment {
            val fragment = EditProfileFragment()
            fragment.arguments = bundle
            return fragment
        }
    }


    // Set only in onActivityResult, from the path of the picked image.
    private var imageUri: Uri? = null
    private lateinit var pd: ProgressDialog
    override lateinit var presenter: EditProfileFragmentContract.Presenter
    // Runs after the presenter has saved the new photo; it shows a toast and leaves this screen.
    override fun onProfileUpdated(response: ProfileResponse) {
        Toast.makeText(
            activity,
            getString(R.string.profile_image_upload_successfully),
            Toast.LENGTH_LONG
        ).show()
        Navigator.navigate().back()
    }
    // First set from the arguments in handleIntents, then replaced by the cached copy after each
    // successful load; setupViews draws from it and onClick passes it to the sections.
    private lateinit var profileResponse: ProfileResponse

    // Hiding only dismisses a dialog that is showing, so a hide call while the dialog is already
    // closed does nothing.
    override fun toggleLoading(enable: Boolean) {
        if (enable) {
            pd.show()
        } else {
            if (pd.isShowing)
                pd.dismiss()
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        rootView = inflater.inflate(R.layout.fragment_edit_profile, container, false)

        // The presenter is built here so it exists before onViewCreated calls create; its
        // DataManager wraps the host activity.
        presenter = EditProfileFragmentPresenter(this, DataManager(activity as AppCompatActivity))

        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // handleIntents must run before setupViews, because setupViews reads profileResponse,
        // which stays uninitialized until handleIntents assigns it.
        presenter.create()
        handleIntents()
        setupViews()
    }

    override fun setupViews() {
        setupProgressDialog()
        editProfileAccountInfoText.setOnClickListener(this)
        editProfileBasicInfoText.setOnClickListener(this)
        editProfileExperienceText.setOnClickListener(this)
        editProfilePrefrenceText.setOnClickListener(this)
        editProfileChangeImageContainer.setOnClickListener(this)

        // Draws the profile passed in the arguments; loadProfileData redraws the same two fields
        // when the API answers.
        Glide.with(activity!!).load(profileResponse.data?.profile!!.userImage).into(editProfileImage)
        editProfileNameText.text = profileResponse.data!!.firstName + " " + profileResponse.data!!.lastName
    }

    private fun setupProgressDialog() {
        pd = ProgressDialog(activity, getProgressDailogStyle())
        // The dialog has a transparent background and no dimming, and it cannot be cancelled by
        // the user, so only a dismiss call closes it.
        pd.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        pd.window!!.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        pd.isIndeterminate = true
        pd.setCancelable(false)
    }

    fun getProgressDailogStyle(): Int {
        // Devices above API 19 (KitKat) get AppAlertTheme; API 19 and below get
        // AppAlertTheme_api19. For example, API 21 gets the first and API 19 the second.
        return if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) (R.style.AppAlertTheme) else (R.style.AppAlertTheme_api19);

    }

    override fun onClick(view: View?) {
        // The four section rows differ only in the SectionIdentifier; each passes the current
        // profileResponse under "bundle", the same key handleIntents reads.
        when (view!!.id) {
            R.id.editProfileAccountInfoText -> {
                val bundle = Bundle()
                bundle.putSerializable("bundle", profileResponse)
                Navigator.navigate().toSection(
                    Section.getSectionFrom(
                        activity!!,
                        Section.SectionIdentifier.ACCOUNT_INFO
                    ), bundle
                )
            }
            R.id.editProfilePrefrenceText -> {
                val bundle = Bundle()
                bundle.putSerializable("bundle", profileResponse)
                Navigator.navigate().toSection(
                    Section.getSectionFrom(
                        activity!!,
                        Section.SectionIdentifier.PREFRENCE
                    ), bundle
                )
            }
            R.id.editProfileExperienceText -> {
                val bundle = Bundle()
                bundle.putSerializable("bundle", profileResponse)
                Navigator.navigate().toSection(
                    Section.getSectionFrom(activity!!,Section.SectionIdentifier.EXPERIENCE), bundle
                )
            }
            R.id.editProfileBasicInfoText -> {
                val bundle = Bundle()
                bundle.putSerializable("bundle", profileResponse)
                Navigator.navigate().toSection(
                    Section.getSectionFrom(activity!!, Section.SectionIdentifier.BASIC_INFO),
                    bundle
                )
            }
            // The picker allows one image, from the folders or the camera, and its result comes
            // back through onActivityResult.
            R.id.editProfileChangeImageContainer -> {
                //Select Pics
                ImagePicker.create(this)
                    .returnMode(ReturnMode.ALL)
                    .single() // single mode
                    .folderMode(true) // set folder mode
                    .showCamera(true)
                    .imageDirectory(getString(R.string.photo_directory))    // directory name for captured image
                    .toolbarFolderTitle(getString(R.string.select_profile_image)) // folder selection title
                    .start()
            }

        }

    }

    override fun onResume() {
        super.onResume()
        presenter.resume()
        // Reloading on each resume fetches the image and name again whenever the screen returns,
        // for example after coming back from a section.
        loadProfileData()
        Navigator.navigate().appToolBarService
            .setTitle(getString(R.string.section_title_edit_profile))
    }

    private fun handleIntents() {
        if (arguments != null) {

            // A missing key gives null, and the cast to the non-null ProfileResponse then throws.
            profileResponse = arguments!!.getSerializable("bundle") as ProfileResponse
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only picker results are handled here; every result, handled or not, still reaches super.
        if (ImagePicker.shouldHandle(requestCode, resultCode, data)) {
            // Get the first picked image
            val image = ImagePicker.getFirstImageOrNull(data)
            if (image != null) {
                // The local image is shown before the upload finishes, and the dialog shown by
                // toggleLoading is the same pd handed to the upload helper.
                imageUri = Uri.parse(image.path)
                editProfileImage.setImageURI(imageUri)
                toggleLoading(true)
                Utility.uploadPhotoToS3(
                    pd,
                    activity!!.findViewById(android.R.id.content),
                    activity!!, imageUri!!, object : Utility.onPhotoSuccessListener {
                        override fun photoUploaded(photo: String) {
                            // The profile id comes from ProfileDataManager's cache, which
                            // loadProfileData fills; an empty cache makes the !! chain throw.
                            presenter.updateProfile(
                                UserSessionManager.getBearerUserToken(),
                                ProfileDataManager.getProfileResponse()!!.data!!.profile!!.id.toString(),
                                photo
                            );
                        }

                    })
            }


        }
        super.onActivityResult(requestCode, resultCode, data)
    }


    // Uses the navigator's loading indicator rather than pd; the request runs on a new thread and
    // the callbacks run on the main thread.
    fun loadProfileData() {
        Navigator.navigate().startLoading()
        DataManager(activity as AppCompatActivity).apiService.getProfile(
            UserSessionManager.getBearerUserToken(),
            UserSessionManager.getUserDetails()!!.id.toString()
        )
            .subscribeOn(Schedulers.newThread())
            .observeOn(
                AndroidSchedulers.mainThread()
            )
            .subscribe(object : SmwResponseObserver<ProfileResponse>() {
                override fun onResponse(response: ProfileResponse) {
                    Navigator.navigate().stopLoading()
                    ProfileDataManager.updateProfileResponse(response)
                    // Reading back from the cache keeps this field the same as the copy that
                    // onActivityResult takes its profile id from.
                    profileResponse = ProfileDataManager.getProfileResponse()!!
                    // A profile that arrives after the view has gone only updates the cache.
                    if (view == null) return
                    // The image and name are looked up from the root view again at this point,
                    // after the null check above has confirmed the view still exists.
                    Glide.with(activity!!).load(profileResponse.data?.profile!!.userImage).into(
                        requireView()?.findViewById<CircleImageView>(
                            R.id.editProfileImage
                        )!!
                    )
                    requireView()?.findViewById<TextView>(
                        R.id.editProfileNameText
                    )!!.text = profileResponse.data!!.firstName + " " + profileResponse.data!!.lastName
                }

                // On failure the loader stops, the message is shown, and profileResponse keeps its
                // earlier value.
                override fun onServerError(smwError: SmwErrorResponse) {
                    Navigator.navigate().stopLoading()
                    showError(smwError.message)
                }
            })

    }
}
