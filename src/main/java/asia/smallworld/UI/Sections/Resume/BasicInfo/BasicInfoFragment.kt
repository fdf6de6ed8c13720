/*
 * Runs the form for a profile's basic details: employment, salary, currency, gender, birthdate,
 * relationship, nationality and residence. A ProfileResponse passed in the arguments prefills the
 * form, and the user changes values through single-choice dialogs, a date picker and separate
 * nationality and residence screens opened through Navigator. Nationality and residence picks come
 * back through a listener on OptionSelectionFragment, wait in two fields, and are written into the
 * form in onResume. The Next button goes to the presenter, and navigateToNextScreen validates the
 * form, builds a BasicInfoModel and sends it through presenter.updateProfile. onProfileUpdated
 * then navigates back.
 */
package asia.smallworld.UI.Sections.Resume.BasicInfo

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity

import asia.smallworld.Data.DataManager
import asia.smallworld.Data.model.ResponseModels.BasicInfoModel
import asia.smallworld.Data.model.ResponseModels.ProfileResponse
import asia.smallworld.Managers.ProfileDataManager
import asia.smallworld.Managers.UserSessionManager
import asia.smallworld.R
import asia.smallworld.UI.Base.BaseFragment
import asia.smallworld.UI.Sections.Resume.OptionsSelection.OptionSelectionFragment
import asia.smallworld.Utility.Utility

import com.example.kotlinpractice.Base.Navigator

import java.util.Calendar

/**
 * Is its own click listener, so one onClick routes taps on the button and on every picker field.
 */
class BasicInfoFragment() : BaseFragment<BasicInfoFragmentContract.Presenter>() , BasicInfoFragmentContract.View, View.OnClickListener {
    /**
     * Assigned in onCreateView, so any call before the view is created throws.
     */
    override lateinit var presenter: BasicInfoFragmentContract.Presenter
    /**
     * Set only when arguments exist; setupViews checks isInitialized, so a fragment built without
     * arguments shows the form unfilled.
     */
    private lateinit var profileResponse: ProfileResponse

    companion object {
        /**
         * The bundle becomes the fragment's arguments, and handleIntents later reads its "bundle"
         * entry as the ProfileResponse to prefill from.
         */
        fun newInstace(bundle: Bundle?): BasicInfoFragment {
            val basicInfoFragment = BasicInfoFragment()
            basicInfoFragment.setArguments(bundle)
            return basicInfoFragment
        }
    }

    /**
     * Empty means no pick yet. Both fields are filled by the listener set in setupViews and are
     * never reset, so each later resume writes the last pick into its field again.
     */
    private var selectedNationality = ""
    private var selectedResidence = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.fragment_basic_info, container, false)
        // A new presenter and DataManager are made each time the view is inflated.
        presenter = BasicInfoFragmentPresenter(this, DataManager(getActivity() as AppCompatActivity?))
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // handleIntents must run before setupViews, because the prefill in setupViews reads the
        // profileResponse that handleIntents assigns.
        presenter.create()
        handleIntents()
        setupViews()
    }

    override fun setupViews() {
        // The text fields act as buttons: tapping one opens a dialog or screen instead of typing
        // into it.
        requireView().findViewById<Button>(R.id.basicInfoNextButton).setOnClickListener(this)
        requireView().findViewById<EditText>(R.id.basicInfoEmployementEdit).setOnClickListener(this)
        requireView().findViewById<EditText>(R.id.basicInfoGenderEdit).setOnClickListener(this)
        requireView().findViewById<EditText>(R.id.basicInfoRelationEdit).setOnClickListener(this)
        requireView().findViewById<EditText>(R.id.basicInfoNationalityEdit).setOnClickListener(this)
        requireView().findViewById<EditText>(R.id.basicInfoResidenceEdit).setOnClickListener(this)
        requireView().findViewById<EditText>(R.id.basicInfoSalaryEdit).setOnClickListener(this)
        requireView().findViewById<EditText>(R.id.basicInfoBirthdateEDIT).setOnClickListener(this)
        requireView().findViewById<EditText>(R.id.basicInfoResidenceEdit).setOnClickListener(this)
        requireView().findViewById<EditText>(R.id.basicInfoCureencyEdit).setOnClickListener(this)

        if (this::profileResponse.isInitialized) {
            // Any status other than "active", including an empty one, shows as unemployed.
            // navigateToNextScreen maps the labels back to "active" and "inactive".
            if (profileResponse.data.profile.employmentStatus.equals("active")) {
                requireView().findViewById<EditText>(R.id.basicInfoEmployementEdit).setText(getString(R.string.currently_working))
            } else {
                requireView().findViewById<EditText>(R.id.basicInfoEmployementEdit).setText(getString(R.string.unemployed))
            }
            // Empty profile strings are skipped, so the field keeps the text the layout gives it.
            if (profileResponse.data.profile.gender.length > 0) {
                requireView().findViewById<EditText>(R.id.basicInfoGenderEdit).setText(profileResponse.data.profile.gender)
            }
            if (profileResponse.data.profile.birthday.length > 0) {
                requireView().findViewById<EditText>(R.id.basicInfoBirthdateEDIT).setText(Utility.parseDate(profileResponse.data.profile.birthday))
            }
            // Any value other than "unmarried" shows as married; navigateToNextScreen turns the
            // single label back into "unmarried".
            if (profileResponse.data.profile.relationshipStatus.equals("unmarried")) {
                requireView().findViewById<EditText>(R.id.basicInfoRelationEdit).setText(getString(R.string.common_option_single))
            } else {
                requireView().findViewById<EditText>(R.id.basicInfoRelationEdit).setText(getString(R.string.common_option_married))
            }
            // A salary of zero or below is not shown, which leaves the field empty, so formValid
            // stops at the salary check until the user enters one.
            if (profileResponse.data.profile.salary > 0) {
                requireView().findViewById<EditText>(R.id.basicInfoSalaryEdit).setText("" + profileResponse.data.profile.salary)
            }
            if (profileResponse.data.profile.nationality.length > 0) {
                requireView().findViewById<EditText>(R.id.basicInfoNationalityEdit).setText(profileResponse.data.profile.nationality)
            }
            if (profileResponse.data.profile.residence.length > 0) {
                requireView().findViewById<EditText>(R.id.basicInfoResidenceEdit).setText(profileResponse.data.profile.residence)
            }
            if (profileResponse.data.profile.salaryCurrency.length > 0) {
                requireView().findViewById<EditText>(R.id.basicInfoCureencyEdit).setText(profileResponse.data.profile.salaryCurrency)
            }
        }
        // The type string tells which field the pick is for; any other type is ignored.
        OptionSelectionFragment.setOnNationalityListener(object : OptionSelectionFragment.OnNationalityListener {
            override fun onselected(type: String, selected_country: String) {
                if (type.equals("basic_info_natinality")) {
                    selectedNationality = selected_country
                } else if (type.equals("basic_info_residence")) {
                    selectedResidence = selected_country
                }
            }
        })
    }

    override fun onResume() {
        super.onResume()
        presenter.resume()
        // The !! throws if Navigator has no toolbar service at this point.
        Navigator.navigate().appToolBarService!!.setCenterTitle(getString(R.string.section_title_basic_info))
        // The picks arrive while another screen is shown, so they are applied when this fragment
        // resumes. A non-empty pick overwrites whatever the field showed.
        if (!selectedNationality.equals("")) {
            requireView().findViewById<EditText>(R.id.basicInfoNationalityEdit).setText(selectedNationality)
        }
        if (!selectedResidence.equals("")) {
            requireView().findViewById<EditText>(R.id.basicInfoResidenceEdit).setText(selectedResidence)
        }
    }

    override fun onClick(view: View?) {
        // Ids with no branch are ignored, so the salary field, though registered, opens nothing
        // here and is edited directly.
        when (view!!.id) {
            R.id.basicInfoNextButton -> {
                presenter.onNextClicked()
            }
            R.id.basicInfoBirthdateEDIT -> {
                birthdateDailog()
            }
            R.id.basicInfoGenderEdit -> {
                // The chosen label itself is written to the field and later sent as the gender
                // value.
                val gender = arrayOf<String?>(getString(R.string.common_option_male), getString(R.string.common_option_female), getString(R.string.common_option_other))
                val gender_title = getString(R.string.common_ph_gender)
                showSingleSelectionDialog(gender_title, gender, requireView().findViewById<EditText>(R.id.basicInfoGenderEdit))
            }
            R.id.basicInfoEmployementEdit -> {
                val employement = arrayOf<String?>(getString(R.string.currently_working), getString(R.string.unemployed))
                val employement_title = getString(R.string.employment)
                showSingleSelectionDialog(employement_title, employement, requireView().findViewById<EditText>(R.id.basicInfoEmployementEdit))
            }
            R.id.basicInfoRelationEdit -> {
                val relation = arrayOf<String?>(getString(R.string.common_option_single), getString(R.string.common_option_married))
                val relation_title = getString(R.string.relationship)
                showSingleSelectionDialog(relation_title, relation, requireView().findViewById<EditText>(R.id.basicInfoRelationEdit))
            }
            R.id.basicInfoCureencyEdit -> {
                // As with gender, the label text is what navigateToNextScreen sends as the
                // currency.
                val currency = arrayOf<String?>(getString(R.string.usd), getString(R.string.jpy), getString(R.string.inr))
                val currency_title = getString(R.string.select_currency)
                showSingleSelectionDialog(currency_title, currency, requireView().findViewById<EditText>(R.id.basicInfoCureencyEdit))
            }
            R.id.basicInfoNationalityEdit -> {
                // The field's current text is passed on together with the activity.
                Navigator.navigate().toSelectNationality(getActivity()!!, requireView().findViewById<EditText>(R.id.basicInfoNationalityEdit).getText().toString())
            }
            R.id.basicInfoResidenceEdit -> {
                Navigator.navigate().toSelectResidence(getActivity()!!, requireView().findViewById<EditText>(R.id.basicInfoResidenceEdit).getText().toString())
            }
        }
    }

    private fun showSingleSelectionDialog(title: String, array: Array<String?>, editText: EditText) {
        // Captured and changed by the item listener below; the OK handler reads it when the dialog
        // closes.
        var selected_text: String? = editText.text.toString()
        val builder = AlertDialog.Builder(getActivity()!!, R.style.AlertDialogTheme)
        builder.setTitle(title)
        // The item whose text equals the field's current text is preselected, and -1 leaves none
        // checked. selected_text starts as the field's text, so OK without a tap keeps it.
        builder.setSingleChoiceItems(array, if (array.contains(editText.text.toString())) array.indexOf(editText.text.toString()) else -1, DialogInterface.OnClickListener { dialog, which -> selected_text = array.get(which) })
        // Only OK writes to the field; Cancel and dismissal leave its text unchanged.
        builder.setPositiveButton(getString(R.string.common_btn_ok), DialogInterface.OnClickListener { dialog, which ->
            editText.setText(selected_text)
            dialog.dismiss()
        })
        builder.setNegativeButton(getString(R.string.common_btn_cancel), DialogInterface.OnClickListener { dialog, which -> dialog.dismiss() })
        val dialog = builder.create()
        dialog.show()
    }

    /**
     * Always opens on today's date, not on the date already in the field.
     */
    fun birthdateDailog() {
        // Get Current Date
        val c = Calendar.getInstance()
        val mYear: Int = c.get(Calendar.YEAR)
        val mMonth: Int = c.get(Calendar.MONTH)
        val mDay: Int = c.get(Calendar.DAY_OF_MONTH)
        val datePickerDialog = DatePickerDialog(getActivity(),
                DatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth ->
                    var monthOfYear = monthOfYear
                    // DatePicker months count from zero, so one is added. Example: 5 March 2001
                    // arrives as month 2, becomes 3, and both parts are padded to two digits,
                    // giving "2001.03.05".
                    monthOfYear = monthOfYear + 1
                    val day_of_month = if (dayOfMonth.toString().length == 1) "0$dayOfMonth" else dayOfMonth.toString()
                    val month_of_year = if (monthOfYear.toString().length == 1) "0$monthOfYear" else monthOfYear.toString()
                    requireView().findViewById<EditText>(R.id.basicInfoBirthdateEDIT).setText(year.toString() + "." + month_of_year + "." + day_of_month)
                }, mYear, mMonth, mDay)
        // Caps the picker at the current moment, so a birthdate in the future cannot be chosen.
        datePickerDialog.getDatePicker().setMaxDate(c.getTimeInMillis())
        // Shows the picker as spinners with no calendar view.
        datePickerDialog.datePicker.setSpinnersShown(true)
        datePickerDialog.datePicker.setCalendarViewShown(false)
        datePickerDialog.show()
    }

    /**
     * Stops without sending if any field fails validation; formValid has already marked the
     * failing field.
     */
    override fun navigateToNextScreen() {
        if (!formValid()) return

        // formValid has already ensured the salary text is not empty before it is parsed to an
        // Int.
        // Employment and relationship are sent as the values setupViews reads back: "active" and
        // "unmarried".
        val model = BasicInfoModel(if (requireView().findViewById<EditText>(R.id.basicInfoEmployementEdit).getText().toString().trim().equals(getString(R.string.currently_working))) "active" else "inactive",
                requireView().findViewById<EditText>(R.id.basicInfoSalaryEdit).getText().toString().toInt(),
                requireView().findViewById<EditText>(R.id.basicInfoGenderEdit).getText().toString().trim(),
                requireView().findViewById<EditText>(R.id.basicInfoBirthdateEDIT).getText().toString().trim(),
                if (requireView().findViewById<EditText>(R.id.basicInfoRelationEdit).getText().toString().trim().equals(getString(R.string.common_option_single))) "unmarried" else "married",
                requireView().findViewById<EditText>(R.id.basicInfoNationalityEdit).getText().toString().trim(),
                requireView().findViewById<EditText>(R.id.basicInfoResidenceEdit).getText().toString().trim(),
                requireView().findViewById<EditText>(R.id.basicInfoCureencyEdit).getText().toString().trim())

        // The profile id comes from ProfileDataManager, not from the profileResponse given in the
        // arguments, and the token comes from the user session.
        presenter.updateProfile(UserSessionManager.getBearerUserToken(), ProfileDataManager.getProfileResponse().data.profile.id, model)
    }

    /**
     * Reads the ProfileResponse stored under the "bundle" key; with no arguments profileResponse
     * stays uninitialized.
     */
    private fun handleIntents() {
        val bundle = getArguments()
        if (bundle != null) {
            profileResponse = bundle.getSerializable("bundle") as ProfileResponse
        }
    }

    /**
     * Starts or stops the app-wide loading indicator through Navigator, as the presenter requests.
     */
    override fun toggleLoading(enable: Boolean) {
        if (enable) {
            Navigator.navigate().startLoading()
        } else {
            Navigator.navigate().stopLoading()
        }
    }

    /**
     * The returned profile is not used here; success just leaves this screen.
     */
    override fun onProfileUpdated(response: ProfileResponse) {
        Navigator.navigate().back()
    }
    /**
     * Clears earlier errors, then checks the fields in a fixed order and stops at the first
     * failure, setting its error and focusing it. Apart from salary, a field fails only when its
     * text equals the "please select" string, so any other text passes.
     */
    private fun formValid(): Boolean {
        requireView().findViewById<EditText>(R.id.basicInfoSalaryEdit).setError(null)
        requireView().findViewById<EditText>(R.id.basicInfoGenderEdit).setError(null)
        requireView().findViewById<EditText>(R.id.basicInfoBirthdateEDIT).setError(null)
        requireView().findViewById<EditText>(R.id.basicInfoRelationEdit).setError(null)
        requireView().findViewById<EditText>(R.id.basicInfoNationalityEdit).setError(null)
        requireView().findViewById<EditText>(R.id.basicInfoCureencyEdit).setError(null)
        requireView().findViewById<EditText>(R.id.basicInfoResidenceEdit).setError(null)

        if (requireView().findViewById<EditText>(R.id.basicInfoEmployementEdit).getText().toString().equals(getString(R.string.common_edt_please_select))) {
            requireView().findViewById<EditText>(R.id.basicInfoEmployementEdit).setError(getString(R.string.employement_error))
            requireView().findViewById<EditText>(R.id.basicInfoEmployementEdit).requestFocus()
            return false
        }

        // Salary is checked only for emptiness; the value is parsed later in navigateToNextScreen.
        if (requireView().findViewById<EditText>(R.id.basicInfoSalaryEdit).getText().length == 0) {
            requireView().findViewById<EditText>(R.id.basicInfoSalaryEdit).setError(getString(R.string.salary_error))
            requireView().findViewById<EditText>(R.id.basicInfoSalaryEdit).requestFocus()
            return false
        }
        if (requireView().findViewById<EditText>(R.id.basicInfoCureencyEdit).getText().toString().equals(getString(R.string.common_edt_please_select))) {
            requireView().findViewById<EditText>(R.id.basicInfoCureencyEdit).setError(getString(R.string.currency_error))
            requireView().findViewById<EditText>(R.id.basicInfoCureencyEdit).requestFocus()
            return false
        }
        if (requireView().findViewById<EditText>(R.id.basicInfoGenderEdit).getText().toString().equals(getString(R.string.common_edt_please_select))) {
            requireView().findViewById<EditText>(R.id.basicInfoGenderEdit).setError(getString(R.string.gender_error))
            requireView().findViewById<EditText>(R.id.basicInfoGenderEdit).requestFocus()
            return false
        }
        if (requireView().findViewById<EditText>(R.id.basicInfoBirthdateEDIT).getText().toString().equals(getString(R.string.common_edt_please_select))) {
            requireView().findViewById<EditText>(R.id.basicInfoBirthdateEDIT).setError(getString(R.string.birthdate_error))
            requireView().findViewById<EditText>(R.id.basicInfoBirthdateEDIT).requestFocus()
            return false
        }
        if (requireView().findViewById<EditText>(R.id.basicInfoRelationEdit).getText().toString().equals(getString(R.string.common_edt_please_select))) {
            requireView().findViewById<EditText>(R.id.basicInfoRelationEdit).setError(getString(R.string.relationship_error))
            requireView().findViewById<EditText>(R.id.basicInfoRelationEdit).requestFocus()
            return false
        }
        if (requireView().findViewById<EditText>(R.id.basicInfoNationalityEdit).getText().toString().equals(getString(R.string.common_edt_please_select))) {
            requireView().findViewById<EditText>(R.id.basicInfoNationalityEdit).setError(getString(R.string.nationality_error))
            requireView().findViewById<EditText>(R.id.basicInfoNationalityEdit).requestFocus()
            return false
        }
        if (requireView().findViewById<EditText>(R.id.basicInfoResidenceEdit).getText().toString().equals(getString(R.string.common_edt_please_select))) {
            requireView().findViewById<EditText>(R.id.basicInfoResidenceEdit).setError(getString(R.string.residence_error))
            requireView().findViewById<EditText>(R.id.basicInfoResidenceEdit).requestFocus()
            return false
        }

        // Reached only when every check above has passed.
        return true
    }
}
