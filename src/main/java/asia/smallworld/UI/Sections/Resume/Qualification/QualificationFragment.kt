/*
 * Lets the user add a resume qualification, or edit one passed in the arguments under the key
 * "bundle". onCreate reads that item. onCreateView inflates the layout and builds the presenter,
 * then onViewCreated calls presenter.create and fills the fields from the item. The date field
 * opens a picker that stores its choice in qualificationDate. The save action validates the
 * fields, builds a QualificationRequest and sends it as an update when an item exists, or as an
 * add otherwise. The presenter reports back through toggleLoading and onQualificationAdded, and
 * the latter navigates back.
 */
package asia.smallworld.UI.Sections.Resume.Qualification

import android.app.DatePickerDialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.EditText

import androidx.appcompat.app.AppCompatActivity

import asia.smallworld.Data.DataManager
import asia.smallworld.Data.model.RequestModels.QualificationRequest
import asia.smallworld.Data.model.Resources.Qualification
import asia.smallworld.Managers.ProfileDataManager
import asia.smallworld.Managers.UserSessionManager
import asia.smallworld.R
import asia.smallworld.UI.Base.BaseFragment
import asia.smallworld.Utility.Utility

import com.example.kotlinpractice.Base.Navigator

import java.util.Calendar
import java.util.Date

class QualificationFragment : BaseFragment<QualificationFragmentContract.Presenter>() , QualificationFragmentContract.View,
    View.OnClickListener {

    /**
     * A non-null item means edit mode: the fields are prefilled and save calls updateQualification
     * with the item's id.
     */
    private var item: Qualification? = null
    override lateinit var presenter: QualificationFragmentContract.Presenter
    /**
     * Holds the date last picked or loaded from the item. It stays null until one of those
     * happens, and in that case save parses the date field's text instead.
     */
    private var qualificationDate: Date? = null
    val calendar: Calendar = Calendar.getInstance()
    /**
     * These fields hold today's date, taken when the fragment is constructed, and serve only as
     * the date picker's starting date. For example, a fragment built on 5 March opens the picker
     * at 5 March. month is zero-based, as Calendar returns it.
     */
    val year = calendar.get(Calendar.YEAR)
    val month = calendar.get(Calendar.MONTH)
    val day = calendar.get(Calendar.DAY_OF_MONTH)

    companion object {

        // The bundle becomes the fragment's arguments, so onCreate can read a Qualification stored
        // under "bundle". A null bundle gives add mode.
        fun newInstace(bundle: Bundle?): QualificationFragment {
            val qualificationFragment = QualificationFragment()
            qualificationFragment.arguments = bundle

            return qualificationFragment
        }
    }

    override fun toggleLoading(enable: Boolean) {
        Navigator.navigate().toggleLoading(enable)
    }

    override fun onQualificationAdded() {
        Navigator.navigate().back()
    }

    override fun onCreateView(inflater: LayoutInflater , container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.fragment_qualification, container, false)
        // The presenter is created only here, so the presenter calls in onViewCreated and onResume
        // rely on onCreateView having run first.
        presenter = QualificationFragmentPresenter(this, DataManager(activity as AppCompatActivity))
        setHasOptionsMenu(true)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter.create()
        setupViews()
    }

    override fun setupViews() {
        requireView().findViewById<EditText>(R.id.qualificationEdtDate).setOnClickListener(this)

        if (this.item != null) {
            requireView().findViewById<EditText>(R.id.qualificationEdtTitle).setText(this.item?.name)
            requireView().findViewById<EditText>(R.id.qualificationEdtDescription).setText(this.item?.description)

            requireView().findViewById<EditText>(R.id.qualificationEdtDate).setText(Utility.parseDate(this.item?.date.orEmpty()))
            // qualificationDate is set from the stored date in edit mode; an empty one leaves the
            // field empty for validation to catch.
            if (!this.item?.date.isNullOrEmpty()) {
                // The !! holds because the check above has ruled out a null or empty date.
                qualificationDate = Utility.getDateFrom(this.item?.date!!)
            }
        }
    }

    override fun onClick(view: View?) {
        when (view!!.id) {

            R.id.qualificationEdtDate -> {
                // The listener's parameters shadow the fragment's year, month and day fields. The
                // trailing arguments are those fields and give the picker's initial date.
                DatePickerDialog(activity as Context, DatePickerDialog.OnDateSetListener { _, year, monthOfYear, dayOfMonth ->
                     qualificationDate = Utility.getDateFrom(dayOfMonth, monthOfYear, year)
                    requireView().findViewById<EditText>(R.id.qualificationEdtDate).setText(Utility.parseDate(qualificationDate!!))
                }, year, month, day).show()
            }
        }

    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // as? gives null when the key is missing or holds another type, which leaves the
            // fragment in add mode.
            item = it.getSerializable("bundle") as? Qualification
        }
        setHasOptionsMenu(true)
    }


    override fun onResume() {
        super.onResume()
        presenter.resume()
        // The toolbar title is set again on every resume.
        Navigator.navigate().appToolBarService.setTitle(getString(R.string.section_title_qualification))
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.save_menu, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(menuItem: MenuItem): Boolean {
        return when (menuItem.itemId) {
            R.id.action_save -> {

                // Validation checks the date field's text, not qualificationDate. After the screen is
                // recreated a picked date is gone but the field keeps its text, so it is read back.
                if (allFieldsValid()) {
                    val qualificationRequest = QualificationRequest()
                    qualificationRequest.name = requireView().findViewById<EditText>(R.id.qualificationEdtTitle).text.toString().trim()
                    qualificationRequest.description = requireView().findViewById<EditText>(R.id.qualificationEdtDescription).text.toString().trim()
                    // The picked or loaded date is used first; if there is none, the field's text
                    // is parsed back, and the !! throws if that parse yields null.
                    qualificationRequest.date = Utility.parseDateToTimeStamp(qualificationDate ?: Utility.getDateFrom(requireView().findViewById<EditText>(R.id.qualificationEdtDate).text.toString())!!)
                    // The request is tied to whichever resume ProfileDataManager currently holds.
                    qualificationRequest.resumeID = ProfileDataManager.getcurrentResume().id

                    if (this.item != null) {
                        // Edit mode sends the existing item's id along with the request, while add
                        // mode sends only the request.
                        this.presenter.updateQualification(UserSessionManager.getBearerUserToken(), this.item?.id!!, qualificationRequest)
                    } else {
                        this.presenter.onAddQualification(UserSessionManager.getBearerUserToken(), qualificationRequest)
                    }
                }
                // Returns true even when validation fails, so the save click counts as handled
                // either way.
                return true
            }
            else -> return false
        }
    }

    /**
     * Checks title, description and date in that order and stops at the first empty one, setting
     * an error on it and moving focus there. For example, with an empty title and an empty date,
     * only the title is flagged.
     */
    private fun allFieldsValid(): Boolean {

        if (requireView().findViewById<EditText>(R.id.qualificationEdtTitle).text.isEmpty()) {

            requireView().findViewById<EditText>(R.id.qualificationEdtTitle).error = getString(R.string.resume_error_qualification_name_empty)
            requireView().findViewById<EditText>(R.id.qualificationEdtTitle).requestFocus()
            return false
        }
        if (requireView().findViewById<EditText>(R.id.qualificationEdtDescription).text.isEmpty()) {

            requireView().findViewById<EditText>(R.id.qualificationEdtDescription).error = getString(R.string.resume_error_qualification_description_empty)
            requireView().findViewById<EditText>(R.id.qualificationEdtDescription).requestFocus()
            return false
        }
        if (requireView().findViewById<EditText>(R.id.qualificationEdtDate).text.isEmpty()) {

            requireView().findViewById<EditText>(R.id.qualificationEdtDate).error = getString(R.string.resume_error_date)
            requireView().findViewById<EditText>(R.id.qualificationEdtDate).requestFocus()
            return false
        }
        return true
    }
}
