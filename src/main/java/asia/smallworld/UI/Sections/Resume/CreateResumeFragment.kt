/*
 * Shows and edits one resume. It fills the form from a profile response, lets the user change
 * personal fields and pick a photo, and opens editors for each list section. It sends the whole
 * form back through the presenter. Incoming data arrives through the view callbacks
 * setupResumeData, resumeUpdated and onDeleted. Every outgoing change goes through updateResume,
 * which passes true from the create button, false after a photo upload and null before opening a
 * selection screen; resumeUpdated treats true as going back, false as a reload and null as no
 * action. The cached resumeItem, the resume_updating flag and values returned by other screens tie
 * these paths together.
 */
package asia.smallworld.UI.Sections.Resume

import android.app.DatePickerDialog
import android.app.ProgressDialog
import android.content.DialogInterface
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
import android.widget.CompoundButton
import android.widget.EditText
import java.util.Calendar

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import asia.smallworld.Base.GenericRecyclerViewAdapter
import asia.smallworld.Data.DataManager
import asia.smallworld.Data.model.RequestModels.UpdateResumeRequest
import asia.smallworld.Data.model.Resources.AcademicBackground
import asia.smallworld.Data.model.Resources.Language
import asia.smallworld.Data.model.Resources.Link
import asia.smallworld.Data.model.Resources.Qualification
import asia.smallworld.Data.model.Resources.Resume
import asia.smallworld.Data.model.Resources.Work
import asia.smallworld.Data.model.ResponseModels.ProfileResponse
import asia.smallworld.Managers.ProfileDataManager
import asia.smallworld.Managers.UserSessionManager
import asia.smallworld.R
import asia.smallworld.UI.Base.BaseFragment
import asia.smallworld.UI.Sections.Resume.OptionsSelection.OptionSelectionFragment
import asia.smallworld.UI.Sections.Resume.SelfIntroduction.SelfIntroductionFragment
import asia.smallworld.Utility.Utility
import asia.smallworld.Widgets.DynamicComponentRecyclerView
import asia.smallworld.Widgets.SmwAlertDialogBuilder
import asia.smallworld.Widgets.imagePicker.features.ImagePicker
import asia.smallworld.Widgets.imagePicker.features.ReturnMode

import com.bumptech.glide.Glide
import com.example.kotlinpractice.Base.Navigator

import kotlinx.android.synthetic.main.fragment_create_resume.*

class CreateResumeFragment: BaseFragment<CreateResumeFragmentContract.Presenter>(),
    CreateResumeFragmentContract.View, DynamicComponentRecyclerView.OnDynamicComponentActionClickedListener,
    View.OnClickListener {



    // Local URI of the most recently picked photo, set in onActivityResult and used both for the
    // preview and for the upload.
    private var imageUri: Uri? = null
    // Created in setupViews during onViewCreated, so it exists before any image-picker result
    // reaches onActivityResult; the upload callback dismisses it.
    private lateinit var pd: ProgressDialog

    companion object {
        /**
         * Bundle key holding the id of the resume to edit; handleArguments reads it and requires
         * it to be present.
         */
        val ARG_RESUME_ID: String = "resume_id"

        /**
         * The bundle becomes the fragment arguments as given, so it must contain ARG_RESUME_ID, or
         * handleArguments throws when the view is created.
         */
        fun newInstace(bundle: Bundle?): CreateResumeFragment{
            val fragment = CreateResumeFragment()
            fragment.arguments = bundle

            return fragment
        }
    }

    // Assigned in onCreateView, which runs before onViewCreated calls presenter.create(), so every
    // later use finds it initialised.
    override lateinit var presenter: CreateResumeFragmentContract.Presenter
    // Names and email come from the profile in showResumeData and are written back into the form
    // by setDefData on each refresh.
    private var resumeLName: String = ""
    private var resumeEmail: String = ""
    private var resumeFirstName: String = ""
    // First set from the fragment arguments, then replaced by resumeItem.id each time setDefData
    // runs.
    private lateinit var resumeId: String
    // While true, onResume skips the profile download. It is set only in the photo-upload callback
    // and cleared when resumeUpdated receives false.
    private var resume_updating: Boolean = false
    // Mirrors draftCheckBox; the checkbox listener and setDefData keep the two in step, and
    // updateResume sends it as the draft flag.
    private var is_draft: Boolean = true
    // Values reported by the option selection screen; an empty string means nothing was picked, so
    // setupResumeData leaves the field as loaded.
    private var selected_nationality: String = ""
    private var selected_residence: String = ""
    // Self-introduction text sent by updateResume; it is filled from the stored resume or from the
    // self-introduction screen callback.
    private var aboutSelf: String = ""
    // Photo reference sent with each update. It starts as the stored image URL, so an update
    // without a new photo keeps the existing one.
    private var resume_Image: String = ""
    // Cached resume from the last profile load; onResume checks isInitialized before using it,
    // because reading an unset lateinit throws.
    lateinit var resumeItem: Resume


     // Handles the three values that updateResume can pass: true leaves the screen, false reloads
     // the profile and ends the photo-update state, and null does nothing.
     override fun resumeUpdated(move_back: Boolean?) {

         move_back?.let {
             when(it){
                 true -> {
                     Navigator.navigate().back()
                 }else ->{
                 // A reload after a saved update lets setupResumeData redraw the form and lists
                 // from the server copy.
                 presenter.downloadProfileData(UserSessionManager.getUserDetails())
                 resume_updating = false
             }
                        }
         }
    }

    // After any section item is deleted, the whole profile is downloaded again so the lists are
    // rebuilt without the removed entry.
    override fun onDeleted() {
        presenter.downloadProfileData(UserSessionManager.getUserDetails())
    }


    override fun onClick(view: View?) {
        when(view?.id)
        {
            // Opens the image picker for a single image with folders and camera enabled; the
            // result comes back in onActivityResult.
            R.id.createResumeEditImage -> {
                ImagePicker.create(this)
                    .returnMode(ReturnMode.ALL)
                    .single() // single mode
                    .folderMode(true) // folder mode
                    .showCamera(true) // show camera
                    .imageDirectory(getString(R.string.photo_directory)) // directory name for captured image
                    .toolbarFolderTitle(getString(R.string.select_image_for_resume)) // folder selection title
                    .start()

            }
            // The create button saves the form with the value true, which resumeUpdated treats as
            // a signal to navigate back.
            R.id.createResumeBtnCreate-> {
                updateResume(true)
            }
            // Toggles whether the resume title can be edited: disabling it also removes focus, and
            // enabling it requests focus so typing can start at once.
            R.id.createResumeEditFirstName-> {
                if(createResumeEdtTitle.isEnabled){
                    createResumeEdtTitle.isEnabled = false
                    createResumeEdtTitle.isFocusable = false
                    createResumeEdtTitle.clearFocus()
                }else{
                    createResumeEdtTitle.isEnabled = true
                    createResumeEdtTitle.isFocusable = true
                    createResumeEdtTitle.requestFocus()

                }
            }
        }
    }

    // Loading state is shown by the shared navigator, not by this fragment's own progress dialog.
    override fun toggleLoading(enable: Boolean) {
        Navigator.navigate().toggleLoading(enable)
    }


    // Stores the resume matching resumeId as the current one, then fills the form from it.
    override fun setupResumeData(response: ProfileResponse) {
        ProfileDataManager.setCurrentResume(response,resumeId)
        showResumeData(response, ProfileDataManager.getcurrentResume())

        // These overrides must come after showResumeData, because setDefData writes the stored
        // nationality and residence first and would otherwise replace the user's new pick.
        if(selected_nationality != ""){
            createResumeTetNationality.inputField.setText(selected_nationality)
        }

        if(selected_residence != ""){
            createResumeTetResidence.inputField.setText(selected_residence)
        }

    }



    // Routes each section header action to its editor. Only the self-introduction editor receives
    // the resume id and current text; the other editors open empty for a new entry.
    override fun onDynamicComponentActionClicked(view: View) {
        when(view.id){
            R.id.createResumeAhvSelfIntroduction-> {
               Navigator.navigate().toCreateSelfIntroduction(resumeId,aboutSelf)
            }
            R.id.createResumeAhvWorkHistory-> {
               Navigator.navigate().toCreateWorkHistory()
            }
            R.id.createResumeAhvAcademicBackground-> {
              Navigator.navigate().toCreateAcademicBackground()
            }
            R.id.createResumeAhvQualificationSkill-> {
               Navigator.navigate().toCreateQualification()
            }
            R.id.createResumeAhvLanguageAbility-> {
             Navigator.navigate().toCreateLanguageAbility()
            }
            R.id.createResumeAhvLink-> {
                Navigator.navigate().toCreateLink()
            }
        }
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.fragment_create_resume, container,false)
        // The presenter gets a DataManager built on the host activity, so the fragment must be
        // attached to an AppCompatActivity here.
        presenter = CreateResumeFragmentPresenter(this, DataManager(activity as AppCompatActivity))
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // presenter.create() runs before handleArguments, so it must not need resumeId, which is
        // still unset at that point.
        presenter.create()
        handleArguments()
        setupViews()
    }

    private fun handleArguments() {
        // Both the arguments bundle and the resume id are required; a missing one throws a
        // NullPointerException here.
        resumeId = arguments!!.getString(ARG_RESUME_ID) !!

    }

    override fun setupViews() {
        // Matches the default is_draft value; the checkbox listener is attached later in this
        // method, so this assignment does not trigger it.
        draftCheckBox.isChecked = true
        setupProgressDialog()
        createResumeAhvWorkHistory.setOnHeaderActionListener(this)
        createResumeAhvAcademicBackground.setOnHeaderActionListener(this)
        createResumeAhvLanguageAbility.setOnHeaderActionListener(this)
        createResumeAhvQualificationSkill.setOnHeaderActionListener(this)
        createResumeAhvLink.setOnHeaderActionListener(this)
        createResumeAhvSelfIntroduction.setOnHeaderActionListener(this)

        // The picker fields cannot take focus or show a cursor. A tap therefore reaches their
        // click listeners instead of opening the keyboard.
        createResumeTetBirthDate.inputField.isFocusable = false
        createResumeTetBirthDate.inputField.isFocusableInTouchMode = false
        createResumeTetBirthDate.inputField.isCursorVisible = false

        createResumeTetGender.inputField.isFocusable = false
        createResumeTetGender.inputField.isFocusableInTouchMode = false
        createResumeTetGender.inputField.isCursorVisible = false

        createResumeTetNationality.inputField.isFocusable = false
        createResumeTetNationality.inputField.isFocusableInTouchMode = false
        createResumeTetNationality.inputField.isCursorVisible = false

        createResumeTetResidence.inputField.isFocusable = false
        createResumeTetResidence.inputField.isFocusableInTouchMode = false
        createResumeTetResidence.inputField.isCursorVisible = false

        createResumeTetMate.inputField.isFocusable = false
        createResumeTetMate.inputField.isFocusableInTouchMode = false
        createResumeTetMate.inputField.isCursorVisible = false


        // Adds a trailing chevron to each picker field to show that tapping it opens a chooser.
        createResumeTetMate.inputField.setCompoundDrawablesWithIntrinsicBounds(null, null,
            ContextCompat.getDrawable(activity !!,R.drawable.ic_navigate_next_black),null)

        createResumeTetNationality.inputField.setCompoundDrawablesWithIntrinsicBounds(null, null,
            ContextCompat.getDrawable(activity !!,R.drawable.ic_navigate_next_black),null)

        createResumeTetResidence.inputField.setCompoundDrawablesWithIntrinsicBounds(null, null,
            ContextCompat.getDrawable(activity !!,R.drawable.ic_navigate_next_black),null)

        createResumeTetBirthDate.inputField.setCompoundDrawablesWithIntrinsicBounds(null, null,
            ContextCompat.getDrawable(activity !!,R.drawable.ic_navigate_next_black),null)

        createResumeTetGender.inputField.setCompoundDrawablesWithIntrinsicBounds(null, null,
            ContextCompat.getDrawable(activity !!,R.drawable.ic_navigate_next_black),null)


        // Gender choices are localised strings, so a stored value that is not one of them shows
        // with no option preselected in the dialog.
        createResumeTetGender.inputField.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                val gender = arrayOf(getString(R.string.common_option_male),
                    getString(R.string.common_option_female),
                    getString(R.string.common_option_other))
                showSingleSelectionDialog( getString(R.string.common_ph_gender),gender, createResumeTetGender.inputField)
            }

        })

        // Birth date is chosen only through the date picker dialog; the field cannot be typed
        // into.
        createResumeTetBirthDate.inputField.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                birthdateDailog()
            }

        })

        createResumeTetMate.inputField.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                val status = arrayOf(getString(R.string.common_option_single),
                    getString(R.string.common_option_married))
                showSingleSelectionDialog(getString(R.string.relationship),status, createResumeTetMate.inputField)
            }

        })

        createResumeTetNationality.inputField.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
               // Saves the current form first, with no follow-up action, so unsaved edits are sent
               // before leaving for the nationality list. The current text is passed so that list
               // can show it.
               updateResume(null)
                Navigator.navigate().toSelectResumeNationality(activity !!,createResumeTetNationality.inputField.text.toString())
            }

        })

        // Residence follows the same save-then-navigate path as nationality, with the same null
        // flag.
        createResumeTetResidence.inputField.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
               updateResume(null)
                Navigator.navigate().toSelectResumeResidence(activity !!,createResumeTetResidence.inputField.text.toString())
            }

        })

        createResumeEditImage.setOnClickListener(this)
        createResumeBtnCreate.setOnClickListener(this)

        // Registered on the self-introduction screen's shared listener. The text is always stored
        // in the field, and the null check lets the callback arrive when this fragment's view is
        // absent without touching the header.
        SelfIntroductionFragment.setOnSelfIntroductionAddedListener(object : SelfIntroductionFragment.OnSelfIntroductionAddedListener{
            override fun onSelfIntroductionAdded(introduction: String) {
                aboutSelf = introduction

                if(createResumeAhvSelfIntroduction != null){
                    createResumeAhvSelfIntroduction.setDesciption(aboutSelf)
                }

            }

        })

        // The selected country is only stored here; setupResumeData copies it into the field on
        // the next profile load.
        OptionSelectionFragment.setOnNationalityListener(object : OptionSelectionFragment.OnNationalityListener{
            override fun onselected(type: String, selected_country: String) {
                // The type strings are matched literally, so they must equal what the selection
                // screen reports; any other type is ignored.
                when(type)
                {
                   "resume_residence" -> {
                       selected_residence = selected_country
                   }
                    "resume_natinality" -> {
                        selected_nationality = selected_country
                    }
                }
            }
        })

        createResumeImgDP.setOnClickListener(this)
        // Keeps is_draft equal to the checkbox on every change, including the changes setDefData
        // makes.
        draftCheckBox.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener{
            override fun onCheckedChanged(button: CompoundButton?, check: Boolean) {
               is_draft = check
            }

        })


    }

    // Fills the whole form from one profile and resume. The cached fields are set before
    // setDefData, which reads them.
    private fun showResumeData(profileResponse: ProfileResponse, resume: Resume) {

        resumeLName = profileResponse.data.lastName
        resumeEmail = profileResponse.data.email
        resumeFirstName = profileResponse.data.firstName
        resumeItem = resume
        setDefData()

        // Each list section follows the same pattern. An empty or null list shows the header's
        // placeholder description. Otherwise an adapter is built where a tap opens that item in
        // its editor and a long press builds a confirmation dialog whose positive button deletes
        // the item by id through the presenter.
        if(resume.work.isNullOrEmpty()){
            createResumeAhvWorkHistory.toggleDescription(true)
        }else{
            createResumeAhvWorkHistory.toggleDescription(false)

            val adapter = WorkHistoryAdapter(resume.work,
                object : GenericRecyclerViewAdapter.OnAdapterItemClickListener<Work> {
                    override fun onAdapterItemClicked(item: Work?) {
                        Navigator.navigate().toCreateWorkHistory(item)
                    }
                },

                object : WorkHistoryAdapter.LongClickCallBack {
                    // The delete call uses the session bearer token; when it completes, onDeleted
                    // triggers the reload that refreshes this list.
                    override fun callback(item: Work) {
                        SmwAlertDialogBuilder(context,
                            getString(R.string.delete_work),
                            getString(R.string.delete_work_msg),
                            DialogInterface.OnClickListener { dialog, which ->
                                presenter.deleteWork(UserSessionManager.getBearerUserToken(), item.id)
                            },
                            DialogInterface.OnClickListener { dialog, which ->
                                dialog?.dismiss()
                            }
                        )
                    }
                })
            createResumeAhvWorkHistory.setAdapter(adapter)
        }

        // Academic background uses the same empty-placeholder, tap-to-edit and
        // long-press-to-delete pattern as work history.
        if(resume.academicBackground.isNullOrEmpty()){
            createResumeAhvAcademicBackground.toggleDescription(true)
        }else{
            createResumeAhvAcademicBackground.toggleDescription(false)

            val adapter = AcademicBackgroundAdapter(resume.academicBackground,
                object : GenericRecyclerViewAdapter.OnAdapterItemClickListener<AcademicBackground> {
                    override fun onAdapterItemClicked(item: AcademicBackground?) {
                        Navigator.navigate().toCreateAcademicBackground(item)
                    }
                },

                object : AcademicBackgroundAdapter.LongClickCallBack {
                    override fun callback(item: AcademicBackground) {
                        SmwAlertDialogBuilder(context,
                            getString(R.string.delete_academic_background),
                            getString(R.string.delete_academic_background_msg),
                            DialogInterface.OnClickListener { dialog, which ->
                                presenter.deleteAcademic(UserSessionManager.getBearerUserToken(),
                                    item.id)
                            },
                            DialogInterface.OnClickListener { dialog, which ->
                                dialog?.dismiss()
                            }
                        )
                    }
                })

            createResumeAhvAcademicBackground.setAdapter(adapter)
        }

        // Language ability uses the same pattern, with its own delete call.
        if(resume.language.isNullOrEmpty()){
            createResumeAhvLanguageAbility.toggleDescription(true)
        }else{
            createResumeAhvLanguageAbility.toggleDescription(false)

            val adapter = LanguageAbilityAdapter(resume.language,
                object : GenericRecyclerViewAdapter.OnAdapterItemClickListener<Language> {
                    override fun onAdapterItemClicked(item: Language?) {
                        Navigator.navigate().toCreateLanguageAbility(item)
                    }
                },

                object : LanguageAbilityAdapter.LongClickCallBack {
                    override fun callback(item: Language) {
                        SmwAlertDialogBuilder(context,
                            getString(R.string.delete_language_ability),
                            getString(R.string.delete_labguage_ability_msg),
                            DialogInterface.OnClickListener { dialog, which ->
                                presenter.deleteLanguage(UserSessionManager.getBearerUserToken(),
                                    item.id)
                            },
                            DialogInterface.OnClickListener { dialog, which ->
                                dialog?.dismiss()
                            }
                        )
                    }
                })
            createResumeAhvLanguageAbility.setAdapter(adapter)
        }

        // Qualifications use the same pattern.
        if(resume.qualification.isNullOrEmpty()){
            createResumeAhvQualificationSkill.toggleDescription(true)
        }else{
            createResumeAhvQualificationSkill.toggleDescription(false)

            val adapter = QualificationAdapter(resume.qualification,
                object : GenericRecyclerViewAdapter.OnAdapterItemClickListener<Qualification> {
                    override fun onAdapterItemClicked(item: Qualification?) {
                        Navigator.navigate().toCreateQualification(item)
                    }
                },

                object : QualificationAdapter.LongClickCallBack {
                    override fun callback(item: Qualification) {
                        SmwAlertDialogBuilder(context,
                            getString(R.string.delete_qualification),
                            getString(R.string.delete_qualification_msg),
                            DialogInterface.OnClickListener { dialog, which ->
                                presenter.deleteQualification(UserSessionManager.getBearerUserToken(),
                                    item.id)
                            },
                            DialogInterface.OnClickListener { dialog, which ->
                                dialog?.dismiss()
                            }
                        )
                    }
                })
            createResumeAhvQualificationSkill.setAdapter(adapter)
        }

        // Links use the same pattern.
        if(resume.link.isNullOrEmpty()){
            createResumeAhvLink.toggleDescription(true)
        }else{
            createResumeAhvLink.toggleDescription(false)

            val adapter = LinkAdapter(resume.link,
                object : GenericRecyclerViewAdapter.OnAdapterItemClickListener<Link> {
                    override fun onAdapterItemClicked(item: Link?) {
                        Navigator.navigate().toCreateLink(item)
                    }
                },

                object : LinkAdapter.LongClickCallBack {
                    override fun callback(item: Link) {
                        SmwAlertDialogBuilder(context,
                            getString(R.string.delete_link),
                            getString(R.string.delete_link_msg),
                            DialogInterface.OnClickListener { dialog, which ->
                                presenter.deleteLink(UserSessionManager.getBearerUserToken(),
                                    item.id)
                            },
                            DialogInterface.OnClickListener { dialog, which ->
                                dialog?.dismiss()
                            }
                        )
                    }
                })
            createResumeAhvLink.setAdapter(adapter)
        }

        // This local value shadows the aboutSelf field, so only the header is updated here;
        // setDefData has already copied the text into the field.
        val aboutSelf = resume.aboutSelf
        if(!aboutSelf.isNullOrEmpty()){
            // Unlike the list sections, true here goes with showing the introduction text, and an
            // empty introduction leaves the header as it was.
            createResumeAhvSelfIntroduction.toggleDescription(true)
            createResumeAhvSelfIntroduction.setDesciption(aboutSelf)
        }

    }


    override fun onResume() {
        super.onResume()
        // The toolbar title is reset on every resume, so it is restored after returning from a
        // section editor.
        Navigator.navigate().appToolBarService.setTitle(getString(R.string.section_title_resume))

        // Refills the form from the cached resume at once, so the screen has content before the
        // new download finishes.
        if(this::resumeItem.isInitialized){
            setDefData()
        }

        // The download is skipped while a photo-triggered update is pending.
        if(!resume_updating){
            presenter.downloadProfileData(UserSessionManager.getUserDetails())
        }
    }


    // Opens a spinner-style date picker that starts on today and cannot go past today. The chosen
    // date is written as year.month.day with zero-padded parts: year 2001, zero-based month 2 and
    // day 5 give "2001.03.05".
    private fun birthdateDailog() {
        val c = Calendar.getInstance()
        val mYear = c.get(Calendar.YEAR)
        val mMonth = c.get(Calendar.MONTH)
        val mDay = c.get(Calendar.DAY_OF_MONTH)
        val datePickerDialog = DatePickerDialog(
            activity, DatePickerDialog.OnDateSetListener { _, year, month, dayOfMonth ->
                val m = month + 1
                val d: String = if (dayOfMonth.toString().length == 1) "0$dayOfMonth" else dayOfMonth.toString()
                val mn: String =
                    if (m.toString().length == 1) "0$m" else m.toString()
                createResumeTetBirthDate.inputField.setText("$year.$mn.$d")
            },
            mYear,
            mMonth,
            mDay
        )

        // maxDate is the current time, so future birth dates cannot be chosen.
        datePickerDialog.datePicker.maxDate = c.timeInMillis
        datePickerDialog.datePicker.setSpinnersShown(true)
        datePickerDialog.datePicker.calendarViewShown = false
        datePickerDialog.show()
    }

    // Shows a single-choice list whose OK button writes the chosen entry into the given field.
    private fun showSingleSelectionDialog(title: String,array: Array<String>,editText: EditText){

        // Starts as the field's text, so OK without a tap keeps the current value.
        var selectedText: String? = editText.text.toString()
        val builder = AlertDialog.Builder(activity !!,R.style.AlertDialogTheme)
        builder.apply {
            setTitle(title)
            // Preselects the entry equal to the field's text. With options Male, Female and Other
            // and the field showing Female, checkedItem is 1; text not found gives -1, which
            // leaves no entry checked.
            val checkedItem: Int = when{
                array.contains(editText.text.toString()) -> {
                    array.indexOf(editText.text.toString())
                }
                else-> {
                    -1
                }
            }

            // A tap only records the choice; the field changes only when OK is pressed, so Cancel
            // leaves it unchanged.
            setSingleChoiceItems(array,checkedItem,
                DialogInterface.OnClickListener{dialog,which->
                    selectedText = array[which]
                })

            setPositiveButton(getString(R.string.common_btn_ok),
                DialogInterface.OnClickListener { dialog, which ->
                    editText.setText(selectedText)
                    dialog.dismiss()
                })

            setNegativeButton(getString(R.string.common_btn_cancel),
                DialogInterface.OnClickListener{ dialog, which ->
                    dialog.dismiss()
                })
        }

        val dialog: AlertDialog = builder.create()
        dialog.show()
    }

    // Only image-picker results are handled; every other result still goes to the superclass.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (ImagePicker.shouldHandle(requestCode, resultCode, data)) {
            // Get the first picked image
            val image = ImagePicker.getFirstImageOrNull(data)
            if (image != null) {
                // The picked file path is parsed into a URI and shown at once as a local preview
                // before the upload.
                imageUri = Uri.parse(image.path)
                createResumeImgDP.setImageURI(imageUri)
                    // Uploads the photo using the progress dialog and the activity content view.
                    // The code shown acts only on success, through the callback below.
                    Utility.uploadPhotoToS3(pd,(activity !!.findViewById(android.R.id.content)),
                        activity !!,
                        imageUri !!,
                        object : Utility.onPhotoSuccessListener {
                            // On success the returned photo reference replaces resume_Image and
                            // the dialog is dismissed.
                            override fun photoUploaded(photo: String) {
                                resume_Image = photo
                                pd.dismiss()
                                // The flag is raised before the save so onResume does not start a
                                // competing download. The false value makes resumeUpdated reload
                                // the profile and clear the flag afterwards.
                                resume_updating = true
                                updateResume(false)
                                }
                        })
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    // The progress dialog is transparent, does not dim the screen, shows no progress value and
    // cannot be dismissed by the user; only the upload callback closes it.
    private fun setupProgressDialog() {
        pd = ProgressDialog(activity, getProgressDailogStyle())
        pd.window !!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        pd.window !!.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        pd.isIndeterminate = true
        pd.setCancelable(false)
    }

    // Chooses the dialog theme by platform level: above KitKat (API 19) the regular theme,
    // otherwise the api19 variant.
    private fun getProgressDailogStyle(): Int {
        return when(Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT){
            true -> {
                R.style.AppAlertTheme
            }
            else -> {
                R.style.AppAlertTheme_api19
            }
        }
    }

    // Reads every form field as it is at call time and sends a full update for resumeId.
    // btn_pressed is passed unchanged to the presenter.
    private fun updateResume(btn_pressed: Boolean?) {
        // The user id and email come from the session, not from the form, so the email field shown
        // on screen is never sent.
        val user_id = UserSessionManager.getUserDetails().id.toString()
        val resume_title = createResumeEdtTitle.text.toString().trim()
        val highlightest_career = createResumeEdtSummary.text.toString().trim()
        val about_self = aboutSelf
        // The active flag is always true for updates made here.
        val resume_Active = true
        val draft = is_draft
        val image = resume_Image
        val birth_date = createResumeTetBirthDate.inputField.text.toString().trim()
        val nationality = createResumeTetNationality.inputField.text.toString().trim()
        // First and last name are trimmed and joined with one space: "A" and "B" give "A B", and
        // two empty fields give a single space.
        val full_name = createResumeTetFirstName.inputField.text.toString().trim() + " " + createResumeTetLastName.inputField.text.toString().trim()
        val residence = createResumeTetResidence.inputField.text.toString().trim()
        val phone = createResumeTetPhone.inputField.text.toString().trim()
        val email = UserSessionManager.getUserDetails().email
        val relationShip = createResumeTetMate.inputField.text.toString().trim()
        val gender = createResumeTetGender.inputField.text.toString().trim()

        // The arguments are positional, so their order must match the UpdateResumeRequest
        // constructor exactly.
        val request = UpdateResumeRequest(user_id,
            resume_title,
            highlightest_career,
            about_self,
            resume_Active,
            draft,
            image,
            full_name,
            phone,
                email,
            gender,
            birth_date,
            relationShip,
            nationality,
            residence)

        presenter.updateResume(UserSessionManager.getBearerUserToken(),resumeId,request,btn_pressed)

    }

    // Copies the cached names and resumeItem into the form. It needs resumeItem to be set, which
    // is why onResume checks for it first.
    private fun setDefData()
    {
        createResumeTetFirstName.inputField.setText(resumeFirstName)
        createResumeTetLastName.inputField.setText(resumeLName)
        createResumeTetMail.inputField.setText(resumeEmail)
        createResumeEdtTitle.setText(resumeItem.resumeTitle)
        createResumeEdtSummary.setText(resumeItem.resumeSummary)

        Glide.with(activity !!)
            .load(resumeItem.image_url)
            .placeholder(R.drawable.ic_profile_placeholder)
            .into(createResumeImgDP)
        // Resets the photo reference to the stored URL, so a photo uploaded but not yet reloaded
        // is replaced by the server value.
        resume_Image = resumeItem.image_url
        // Overwrites the id read from the arguments with the id of the loaded resume.
        resumeId  = resumeItem.id
        is_draft = resumeItem.isDraft
        draftCheckBox.isChecked = resumeItem.isDraft

        // Optional fields are written only when the stored value is non-empty; otherwise any text
        // already in the field stays.
        if(resumeItem.phone != ""){
            createResumeTetPhone.inputField.setText(resumeItem.phone)
        }

        if(resumeItem.gender != ""){
            createResumeTetGender.inputField.setText(resumeItem.gender)
        }

        if(resumeItem.birth_date != ""){
            // The stored birth date is converted by Utility.parseDate before display, while the
            // date picker writes its own dotted format.
            createResumeTetBirthDate.inputField.setText(Utility.parseDate(resumeItem.birth_date))
        }

        if(resumeItem.nationality != ""){
            createResumeTetNationality.inputField.setText(resumeItem.nationality)
        }

        if(resumeItem.residence != ""){
            createResumeTetResidence.inputField.setText(resumeItem.residence)
        }

        if(resumeItem.relationship != ""){
            createResumeTetMate.inputField.setText(resumeItem.relationship)
        }

        // An empty stored introduction leaves both the aboutSelf field and the header unchanged,
        // keeping any text from the self-introduction screen.
        if(resumeItem.aboutSelf.isNullOrEmpty()){
        }else{
            aboutSelf = resumeItem.aboutSelf
            createResumeAhvSelfIntroduction.description.setText(resumeItem.aboutSelf)
        }
    }


}
