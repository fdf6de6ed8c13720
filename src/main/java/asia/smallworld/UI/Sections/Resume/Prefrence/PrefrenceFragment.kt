/*
 * Shows and edits the job preference part of a resume: industry, position, location and salary.
 * The fragment builds its presenter in onCreateView. Then onViewCreated starts the presenter,
 * reads the ProfileResponse from the arguments and fills the fields, in that order because
 * setupViews reads profileResponse. Position and industry are chosen in single-choice dialogs.
 * Location is chosen on a separate screen, and the pick comes back through a listener and is
 * written to the field in onResume. On Next the presenter is told; navigateToNextScreen validates
 * the fields and sends a PrefrenceModel, and onProfileUpdated passes the returned profile on to
 * the edit profile section.
 */
package asia.smallworld.UI.Sections.Resume.Prefrence

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity

import asia.smallworld.Base.View.Section
import asia.smallworld.Data.DataManager
import asia.smallworld.Data.model.ResponseModels.PrefrenceModel
import asia.smallworld.Data.model.ResponseModels.ProfileResponse
import asia.smallworld.Managers.ProfileDataManager
import asia.smallworld.Managers.UserSessionManager
import asia.smallworld.R
import asia.smallworld.UI.Base.BaseFragment
import asia.smallworld.UI.Sections.Resume.OptionsSelection.OptionSelectionFragment

import com.example.kotlinpractice.Base.Navigator

class PrefrenceFragment : BaseFragment<PrefrenceFragmentContract.Presenter>(), PrefrenceFragmentContract.View, View.OnClickListener {
    /**
     * Set only by handleIntents and read in setupViews, so the arguments must carry a
     * ProfileResponse under the key "bundle" or the first read throws.
     */
    private lateinit var profileResponse: ProfileResponse
    override lateinit var presenter: PrefrenceFragmentContract.Presenter
    /**
     * Location picked on the location screen; empty means nothing has been picked yet, so onResume
     * leaves the field alone.
     */
    private var selected_location = ""

    companion object {
        /**
         * The bundle is stored as the arguments unchanged; handleIntents expects it to hold a
         * ProfileResponse under "bundle".
         */
        fun newInstace(bundle: Bundle?): PrefrenceFragment {
            var mPrefrenceFragment = PrefrenceFragment()
            mPrefrenceFragment.arguments = bundle

            return mPrefrenceFragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment

        rootView = inflater.inflate(R.layout.fragment_prefrence, container, false)
        // Built here rather than in onViewCreated so that presenter exists before
        // presenter.create() runs.
        presenter = PrefrenceFragmentPresenter(this, DataManager((activity as AppCompatActivity)))

        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter.create()
        // Must run before setupViews, which reads profileResponse.
        handleIntents()
        setupViews()
    }

    override fun setupViews() {
        requireView().findViewById<Button>(R.id.prefrenceNextButton).setOnClickListener(this)
        requireView().findViewById<EditText>(R.id.prefrencePositionEdit).setOnClickListener(this)
        requireView().findViewById<EditText>(R.id.prefrenceIndustryEdit).setOnClickListener(this)
        requireView().findViewById<EditText>(R.id.prefrenceLocationEdit).setOnClickListener(this)
        requireView().findViewById<EditText>(R.id.prefrenceSalaryEdit).setOnClickListener(this)

        //Set data to fields from the profile passed in the arguments
        if (profileResponse.data.profile.preference.industry.isNotEmpty()) {
            // An empty preference string leaves the field's existing text in place rather than
            // clearing it.
            requireView().findViewById<EditText>(R.id.prefrenceIndustryEdit).setText(profileResponse.data.profile.preference.industry)
        }
        if (profileResponse.data.profile.preference.position.isNotEmpty()) {
            requireView().findViewById<EditText>(R.id.prefrencePositionEdit).setText(profileResponse.data.profile.preference.position)
        }
        if (profileResponse.data.profile.preference.location.isNotEmpty()) {
            requireView().findViewById<EditText>(R.id.prefrenceLocationEdit).setText(profileResponse.data.profile.preference.location)
        }
        // A salary of 0 or below counts as unset: 0 leaves the field as it was, while 45000 shows
        // "45000".
        if (profileResponse.data.profile.preference.salary > 0) {
            requireView().findViewById<EditText>(R.id.prefrenceSalaryEdit).setText(profileResponse.data.profile.preference.salary.toString())
        }

        // Only picks tagged "prefrence" are kept. The value is stored rather than written to the
        // field, and onResume copies it over once this screen is visible again.
        OptionSelectionFragment.setOnNationalityListener(object : OptionSelectionFragment.OnNationalityListener {
            override fun onselected(type: String, selected_country: String) {
                when (type) {
                    "prefrence" -> selected_location = selected_country
                }
            }
        })

    }

    override fun onClick(view: View?) {
        when (view!!.id) {
            R.id.prefrenceNextButton -> {
                // Validation and sending happen later, in navigateToNextScreen, not here.
                presenter.onNextClicked()
            }


            R.id.prefrencePositionEdit -> {

                var data = arrayOf(getString(R.string.web_designer), getString(R.string.ui_designer), getString(R.string.ux_designer))

                // The field itself is passed so the dialog can write the pick straight into it.
                showSingleSelectionDialog(getString(R.string.position), data, requireView().findViewById(R.id.prefrencePositionEdit))
            }

            R.id.prefrenceLocationEdit -> {
                // Passes the current location text to the location screen; the pick returns
                // through the listener registered in setupViews.
                Navigator.navigate().toSelectLocation(activity!!, requireView().findViewById<EditText>(R.id.prefrenceLocationEdit).text.toString())
            }
            R.id.prefrenceIndustryEdit -> {

                var data = arrayOf(getString(R.string.design), getString(R.string.eng), getString(R.string.cg), getString(R.string.animation))

                showSingleSelectionDialog(getString(R.string.industry), data, requireView().findViewById(R.id.prefrenceIndustryEdit))
            }
        }
    }


    override fun onResume() {
        super.onResume()
        presenter.resume()
        Navigator.navigate().appToolBarService.setCenterTitle(getString(R.string.section_title_prefrence))


        // Runs on every resume, including the return from the location screen, and copies the
        // latest pick into the field.
        if (selected_location != "") {
            requireView().findViewById<EditText>(R.id.prefrenceLocationEdit).setText(selected_location)
        }
    }

    /**
     * Open dialog for multiple selection
     * @param title identify dialog title
     * @param array for fill the data in dialog
     * @param editText identify for what field we need to show data as result
     * @param arrayChecked checked state of each item
     */
    private fun showMultiSelectDialog(title: String, array: Array<String>, editText: EditText, arrayChecked: BooleanArray) {
        val builder = AlertDialog.Builder(activity!!, R.style.AlertDialogTheme)
        builder.setTitle(title)
        builder.setMultiChoiceItems(array, arrayChecked) { dialog, which, isChecked ->
            arrayChecked[which] = isChecked
        }
        builder.setPositiveButton(getString(R.string.common_btn_ok)) { dialog, which ->
            for (i in array.indices) {
                if (arrayChecked[i])
                    editText.setText(array[i])
            }
            dialog.dismiss()
        }
        builder.setNegativeButton(getString(R.string.common_btn_cancel)) { dialog, which ->

            dialog.dismiss()
        }
        val dialog = builder.create()
        dialog.show()
    }

    /**
     * Open dialog for single selection
     * @param title identify dialog title
     * @param array for fill the data in dialog
     * @param editText identify for what field we need to show data as result
     */
    private fun showSingleSelectionDialog(title: String, array: Array<String>, editText: EditText) {
        // Starts as the field's text, so OK without a tap keeps the current value.
        var selectedText: String? = editText.text.toString()
        val builder = AlertDialog.Builder(requireActivity(), R.style.AlertDialogTheme)
        // set the dialog title
        builder.setTitle(title)
        // Preselects the entry that matches the field's text. With the field showing the second
        // position option, checked is 1; placeholder or unknown text gives -1, so no entry is
        // checked.
        val checked = if (array.contains(editText.text.toString())) array.indexOf(editText.text.toString()) else -1
        // Only records the tap. The field changes on OK, and Cancel keeps the old text.
        builder.setSingleChoiceItems(array, checked) { dialog, position ->
            // user checked an item
            selectedText = array[position]
        }
        builder.setPositiveButton(getString(R.string.common_btn_ok)) { dialog, which ->
            // user clicked OK
            editText.setText(selectedText)
            dialog.dismiss()
        }
        builder.setNegativeButton(getString(R.string.common_btn_cancel)) { dialog, which ->

            dialog.dismiss()
        }
        val dialog = builder.create()
        dialog.show()
    }


    override fun navigateToNextScreen() {
        // Nothing is sent when a field fails, because formValid has already flagged it.
        if (formValid()) {
            // Arguments go in the order industry, salary, position, location. toInt() is reached
            // only after formValid has confirmed that the salary parses as an Int.
            val prefrence = PrefrenceModel.Preference(requireView().findViewById<EditText>(R.id.prefrenceIndustryEdit).text.toString().trim(), requireView().findViewById<EditText>(R.id.prefrenceSalaryEdit).text.toString().toInt(), requireView().findViewById<EditText>(R.id.prefrencePositionEdit).text.toString().trim(), requireView().findViewById<EditText>(R.id.prefrenceLocationEdit).text.toString())
            var model = PrefrenceModel(prefrence)
            // The profile id comes from ProfileDataManager, not from the profileResponse passed in
            // the arguments.
            presenter.updateProfile(UserSessionManager.getBearerUserToken(), ProfileDataManager.getProfileResponse().data.profile.id, model)
        }
    }

    private fun handleIntents() {
//        init ProfileResponse obj from bundle
        if (arguments != null) {

            // Without arguments, profileResponse stays uninitialized.
            profileResponse = arguments?.getSerializable("bundle") as ProfileResponse
        }
    }

    /**
     * Shows or hides the loading indicator through the Navigator, following the flag the presenter
     * passes.
     */
    override fun toggleLoading(enable: Boolean) {
        if (enable)
            Navigator.navigate().startLoading()
        else Navigator.navigate().stopLoading()
    }

    override fun onProfileUpdated(response: ProfileResponse) {

        val bundle = Bundle()
        // Same key that handleIntents reads, so a screen built the same way can read the updated
        // profile.
        bundle.putSerializable("bundle", response)
        //set destination
        val navigation = Section.getSectionFrom(activity!!, Section.SectionIdentifier.EDIT_PROFILE)
        Navigator.navigate().toSection(navigation, bundle)
    }

    private fun formValid(): Boolean {
        // Clears errors left from an earlier attempt before checking again.
        requireView().findViewById<EditText>(R.id.prefrenceIndustryEdit).error = null
        requireView().findViewById<EditText>(R.id.prefrencePositionEdit).error = null
        requireView().findViewById<EditText>(R.id.prefrenceLocationEdit).error = null
        requireView().findViewById<EditText>(R.id.prefrenceSalaryEdit).error = null

        var isValid = true
        var editText: EditText


        // Checks run in the order industry, position, location, salary and return at the first
        // failure, so only one field at a time gets an error and focus.
        if (requireView().findViewById<EditText>(R.id.prefrenceIndustryEdit).text.toString() == getString(R.string.common_edt_please_select)) {

            editText = requireView().findViewById<EditText>(R.id.prefrenceIndustryEdit)
            editText.error = getString(R.string.industry_error)
            requireView().findViewById<EditText>(R.id.prefrenceIndustryEdit).requestFocus()
            isValid = false
            return isValid
        }
        if (requireView().findViewById<EditText>(R.id.prefrencePositionEdit).text.toString() == getString(R.string.common_edt_please_select)) {

            editText = requireView().findViewById<EditText>(R.id.prefrencePositionEdit)
            editText.error = getString(R.string.position_error)
            requireView().findViewById<EditText>(R.id.prefrencePositionEdit).requestFocus()
            isValid = false
            return isValid
        }
        if (requireView().findViewById<EditText>(R.id.prefrenceLocationEdit).text.toString() == getString(R.string.common_edt_please_select)) {

            editText = requireView().findViewById<EditText>(R.id.prefrenceLocationEdit)
            editText.error = getString(R.string.location_error)
            requireView().findViewById<EditText>(R.id.prefrenceLocationEdit).requestFocus()
            isValid = false
            return isValid
        }

        // salary must also be a whole number, it is parsed when the form is sent
        val salaryText = requireView().findViewById<EditText>(R.id.prefrenceSalaryEdit).text.toString()
        // toIntOrNull rejects empty text, non-digits such as "12k" and values beyond Int range
        // such as "3000000000"; each of these would make toInt() throw in navigateToNextScreen.
        if (salaryText == getString(R.string.common_edt_please_enter) || salaryText.toIntOrNull() == null) {

            editText = requireView().findViewById<EditText>(R.id.prefrenceSalaryEdit)
            editText.error = getString(R.string.salary_error)
            requireView().findViewById<EditText>(R.id.prefrenceSalaryEdit).requestFocus()
            isValid = false
            return isValid
        }
        return isValid
    }
}
