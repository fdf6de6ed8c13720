/*
 * Edits the experience part of a user profile (industry, position, years of experience and a role
 * text) and submits it as an ExperienceModel. A serialized ProfileResponse arrives in the fragment
 * arguments under the key "bundle". handleIntents reads it and setupViews uses it to prefill the
 * fields, so the two must run in that order after the presenter is created. Next and role clicks
 * go to the presenter, while industry and position clicks open choice dialogs that write back into
 * their field. navigateToNextScreen validates the form and calls presenter.updateProfile, and
 * onProfileUpdated returns to the previous screen.
 */
package asia.smallworld.UI.Sections.Resume.Experience

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity

import asia.smallworld.Base.View.Section
import asia.smallworld.Data.DataManager
import asia.smallworld.Data.model.ResponseModels.ExperienceModel
import asia.smallworld.Data.model.ResponseModels.ProfileResponse
import asia.smallworld.Managers.ProfileDataManager
import asia.smallworld.Managers.UserSessionManager
import asia.smallworld.R
import asia.smallworld.UI.Base.BaseFragment

import com.example.kotlinpractice.Base.Navigator
import com.example.kotlinpractice.Base.Navigator.Companion.navigate

import kotlinx.android.synthetic.main.fragment_experience.*

class ExperienceFragment : BaseFragment<ExperienceFragmentContract.Presenter>(), ExperienceFragmentContract.View, View.OnClickListener {
    override lateinit var presenter: ExperienceFragmentContract.Presenter
    // Set only in handleIntents when arguments exist; as a lateinit property it throws if
    // setupViews or navigateTORole reads it before then.
    private lateinit var profileResponse: ProfileResponse

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.fragment_experience, container, false)
        presenter = ExperienceFragmentPresenter(this, DataManager(activity as AppCompatActivity?))
        return rootView
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The presenter is built in onCreateView, so it exists here, and handleIntents must
        // precede setupViews because setupViews reads profileResponse.
        presenter.create()
        handleIntents()
        setupViews()
    }
    override fun setupViews() {
        experienceNextButton.setOnClickListener(this)
        experiencePositionEdit.setOnClickListener(this)
        experienceIndustryEdit.setOnClickListener(this)
        experienceExperienceEDIT.setOnClickListener(this)
        experienceRoleEDIT.setOnClickListener(this)
        // A field is overwritten only when the profile has a value; otherwise the layout's default
        // text stays, and formValid compares against that placeholder.
        if (profileResponse.data.profile.industry.length > 0) {
            experienceIndustryEdit.setText(profileResponse.data.profile.industry)
        }
        if (profileResponse.data.profile.position.length > 0) {
            experiencePositionEdit.setText(profileResponse.data.profile.position)
        }
        // An experience of 0 counts as unset, and a value of 5 is written as the text "5".
        if (profileResponse.data.profile.experience > 0) {
            experienceExperienceEDIT.setText("" + profileResponse.data.profile.experience)
        }
        if (profileResponse.data.profile.aboutSelf.length > 0) {
            experienceRoleEDIT.setText(profileResponse.data.profile.aboutSelf)
        }
    }
    override fun onClick(view: View?) {
        when (view!!.id) {
            R.id.experienceRoleEDIT -> presenter.onRoleClicked()
            R.id.experienceNextButton -> presenter.onNextClicked()
            R.id.experienceIndustryEdit -> {
                // The options are fixed string resources, and the chosen one becomes the field
                // text that is later sent as industry.
                val industryArray = arrayOf(getString(R.string.design),getString(R.string.eng),getString(R.string.cg),getString(R.string.animation))
                val industry = getString(R.string.industry)
                showSingleSelectionDialog(industry,industryArray,experienceIndustryEdit)
            }
            R.id.experiencePositionEdit -> {
                val positionArray = arrayOf(getString(R.string.web_designer),getString(R.string.ui_designer),getString(R.string.ux_designer))
                val positionTitle = getString(R.string.position)
                showSingleSelectionDialog(positionTitle,positionArray,experiencePositionEdit)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        presenter.resume()
        navigate().appToolBarService.setCenterTitle(this.getString(R.string.section_title_experience))
    }
    // selectedIndexes is changed in place as rows are toggled. On OK, each checked item is written
    // in turn, so the field ends with the last checked one: with items 0 and 2 checked, it shows
    // item 2.
    private fun showMultiSelectDialog(message: String,selectArray: Array<String>,editText: EditText,selectedIndexes: BooleanArray) {
        val builder = AlertDialog.Builder(activity!!, R.style.AlertDialogTheme)
        builder.setTitle(message)
        builder.setMultiChoiceItems(selectArray, selectedIndexes) {_, indexSelected, itemSelected ->
            selectedIndexes[indexSelected] = itemSelected
        }
        builder.setPositiveButton(getString(R.string.common_btn_ok)){dlg, _ ->
            selectArray.forEachIndexed { index, it ->
                if (selectedIndexes[index]) {
                    editText.setText(it)
                }
            }
            dlg.dismiss()
        }
        builder.setNegativeButton(getString(R.string.common_btn_cancel)){dlg, _ ->
            dlg.dismiss()
        }
        val alert = builder.create()
        alert.show()
    }

    private fun showSingleSelectionDialog(message: String,selectArray: Array<String>,editText: EditText){
        // Shared by both dialog listeners; it stays null until the user taps a row.
        var selectedItem : String? = null
        val builder = AlertDialog.Builder(activity!!, R.style.AlertDialogTheme)
        builder.setTitle(message)
        // Preselects the row matching the current field text, or -1 (no row checked) when the text
        // is a placeholder or not an option.
        val checkedIndex = if (selectArray.contains(editText.text.toString())) selectArray.indexOf(editText.text.toString()) else -1
        builder.setSingleChoiceItems(selectArray,checkedIndex) {_, indexSelected ->
            selectedItem = selectArray[indexSelected]
        }
        builder.setPositiveButton(getString(R.string.common_btn_ok)){dlg, _ ->
            // keep the current value when nothing new was picked
            selectedItem?.let { editText.setText(it) }
            dlg.dismiss()
        }
        builder.setNegativeButton(getString(R.string.common_btn_cancel)){dlg, _ ->
            dlg.dismiss()
        }
        val alert = builder.create()
        alert.show()
    }
    //navigation
    override fun navigateToNextScreen() {
        if (formValid()){
            // toInt cannot fail here because formValid already rejected text that toIntOrNull
            // cannot parse.
            val experienceDetails = ExperienceModel(industry = experienceIndustryEdit.text.toString().trim(),
                position = experiencePositionEdit.text.toString().trim(),
                experience = experienceExperienceEDIT.text.toString().toInt(),about_self = experienceRoleEDIT.text.toString().trim())
            // The token comes from UserSessionManager and the profile id from ProfileDataManager,
            // not from the profileResponse argument.
            presenter.updateProfile(UserSessionManager.getBearerUserToken(), ProfileDataManager.getProfileResponse().data.profile.id, experienceDetails)
        }
    }
    override fun navigateTORole() {
        val bundle = Bundle()
        // Uses the same "bundle" key that handleIntents reads, so the role section gets the
        // profile in the same way.
        bundle.putSerializable("bundle", profileResponse)
        val section = Section.getSectionFrom(activity!!, Section.SectionIdentifier.ROLE)
        Navigator.navigate().toSection(section, bundle)
    }
    private fun handleIntents() {
        if (arguments != null) {
            profileResponse = arguments!!.getSerializable("bundle") as ProfileResponse
        }
    }
    override fun toggleLoading(enable: Boolean) {
        if (enable) navigate().startLoading() else navigate().stopLoading()
    }

    override fun onProfileUpdated(response: ProfileResponse) {
        navigate().back()
    }

    // Errors on all four fields are cleared first so that stale messages do not linger. The checks
    // then run in order and stop at the first failure, which marks and focuses only that field.
    // Experience fails on the placeholder or on non-integer text such as "3.5" or "", and role
    // fails only when empty.
    private fun formValid(): Boolean {
        experienceIndustryEdit.error = null
        experiencePositionEdit.error = null
        experienceExperienceEDIT.error = null
        experienceRoleEDIT.error = null
        when {
            experienceIndustryEdit.text.toString() == getString(R.string.common_edt_please_select) -> {
                experienceIndustryEdit.error = getString(R.string.industry_error)
                experienceIndustryEdit.requestFocus()
                return false
            }
            experiencePositionEdit.text.toString() == getString(R.string.common_edt_please_select) -> {
                experiencePositionEdit.error = getString(R.string.position_error)
                experiencePositionEdit.requestFocus()
                return false
            }
            experienceExperienceEDIT.text.toString() == getString(R.string.common_edt_please_enter) || experienceExperienceEDIT.text.toString().toIntOrNull() == null -> {
                experienceExperienceEDIT.error = getString(R.string.experience_error)
                experienceExperienceEDIT.requestFocus()
                return false
            }
            experienceRoleEDIT.text.toString().length == 0 -> {
                experienceRoleEDIT.error = getString(R.string.role_error)
                experienceRoleEDIT.requestFocus()
                return false
            }
        }
        return true
    }

    companion object {
        /**
         * The bundle becomes the fragment arguments that handleIntents later reads for the
         * profile.
         */
        fun newInstace(bundle : Bundle?): ExperienceFragment = ExperienceFragment().apply { arguments = bundle }
    }
}
