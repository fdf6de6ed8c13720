/*
 * Shows a form for a language certificate with name, score and date fields, and hands the finished
 * Certification to a listener registered on the companion object. The date field opens a
 * DatePickerDialog instead of taking typed input, and the picked date is kept both in
 * certificationDate and as formatted text in the field. Saving from the options menu validates the
 * three fields in order, builds the Certification, notifies the listener and navigates back. The
 * form logic lives in the fragment itself, not in the presenter.
 */
package asia.smallworld.UI.Sections.Resume.LanguageCertification

import android.app.DatePickerDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.DatePicker
import android.widget.EditText

import androidx.appcompat.app.AppCompatActivity

import asia.smallworld.Data.DataManager
import asia.smallworld.Data.model.Resources.Certification
import asia.smallworld.R
import asia.smallworld.UI.Base.BaseFragment
import asia.smallworld.Utility.Utility

import com.example.kotlinpractice.Base.Navigator

import java.util.Calendar
import java.util.Date

class LanguageCertificationFragment : BaseFragment<LanguageCerticationContract.Presenter>(),
    LanguageCerticationContract.View,View.OnClickListener{

    override lateinit var presenter: LanguageCerticationContract.Presenter
    private var certificationDate: Date ?= null
    /**
     * The calendar and its year, month and day are read once, when the fragment object is
     * constructed, so the picker always opens on that day rather than on an earlier pick; MONTH is
     * zero-based (March is 2), which is what DatePickerDialog expects.
     */
    val calendar = Calendar.getInstance()
    val year = calendar.get(Calendar.YEAR)
    val month = calendar.get(Calendar.MONTH)
    val day = calendar.get(Calendar.DAY_OF_MONTH)


    companion object{
        fun newInstace(bundle: Bundle?): LanguageCertificationFragment{
            val languageCertificationFragment =
                LanguageCertificationFragment()
            languageCertificationFragment.arguments = bundle
            return languageCertificationFragment
        }

        // Shared by all instances of the fragment
        private lateinit var onCertificateAddListner: OnCertificateAddedListener
        // Must be called before the user saves, because the lateinit listener is read in
        // onOptionsItemSelected and reading it while unset throws; a later call replaces the
        // listener for every instance.
        fun setOnCertificateAddedListener(listner: OnCertificateAddedListener){
            onCertificateAddListner = listner
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        rootView = inflater.inflate(R.layout.fragment_language_certification, container, false)
        // A new presenter and DataManager are built each time the view is created, replacing any
        // previous presenter.
        presenter = LanguageCertificationPresenter(this,DataManager(activity as AppCompatActivity))

        // Without this flag, onCreateOptionsMenu and onOptionsItemSelected are not called and the
        // save action never appears.
        setHasOptionsMenu(true)

        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter.create()
        setupViews()
    }

    override fun setupViews() {


        rootView.findViewById<EditText>(R.id.languageCertificationEdtDate).setOnClickListener(this)
    }


    override fun onClick(view: View?) {

        when(view!!.id){
            R.id.languageCertificationEdtDate -> {
                DatePickerDialog(
                    activity,
                    object : DatePickerDialog.OnDateSetListener{
                        override fun onDateSet(
                            picker: DatePicker?,
                            pickedYear: Int,
                            pickedMonth: Int,
                            pickedDay: Int
                        ) {
                            // The picker reports a zero-based month, and the day, month and year
                            // are passed to Utility.getDateFrom unchanged to build the Date kept
                            // for saving.
                            certificationDate = Utility.getDateFrom(pickedDay,pickedMonth,pickedYear)
                            (rootView.findViewById<EditText>(R.id.languageCertificationEdtDate)).setText(
                                Utility.parseDate(
                                    certificationDate!!
                                )
                            )
                        }

                    },
                    year,
                    month,
                    day
                ).show()
            }

        }

    }
    override fun onResume() {
        super.onResume()
        presenter.resume()
        // The title is set on every resume, so it is restored whenever this screen is shown again.
        Navigator.navigate().appToolBarService.setTitle(getString(R.string.section_title_language_certification))
    }


    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.save_menu, menu)
        return super.onCreateOptionsMenu(menu, inflater)
    }



    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_save -> {

                // When validation fails, the event is still consumed by returning true, and the
                // form stays open with the error shown on the first empty field.
                if (allFieldsValid()) {
                    val certification = Certification()

                    certification.name = rootView.findViewById<EditText>(R.id.languageCertificationEdtName).text.toString().trim()
                    certification.score = rootView.findViewById<EditText>(R.id.languageCertificationEdtLevel).text.toString().trim()
                    // allFieldsValid only checks that the date text is not empty. After the screen
                    // is recreated the picked date is gone but the field keeps its text, so it is
                    // read back.
                    certification.date = Utility.parseDateToTimeStamp(certificationDate ?: Utility.getDateFrom(rootView.findViewById<EditText>(R.id.languageCertificationEdtDate).text.toString())!!)


                    onCertificateAddListner.onCertificateAdded(certification)
                    Navigator.navigate().back()
                }
                return true
            }

            else -> {
                return false

            }
        }
    }

    interface OnCertificateAddedListener {
        fun onCertificateAdded(certificate: Certification)
    }

    /**
     * Checks the name, score and date fields in that order and stops at the first empty one,
     * setting its error text and focusing it. Whitespace-only text counts as filled because only
     * isEmpty is tested, although the saved values are trimmed.
     */
    private fun allFieldsValid(): Boolean {


        if (rootView.findViewById<EditText>(R.id.languageCertificationEdtName).text.isEmpty()) {
            rootView.findViewById<EditText>(R.id.languageCertificationEdtName).error = getString(R.string.resume_error_certification_empty)
            rootView.findViewById<EditText>(R.id.languageCertificationEdtName).requestFocus()
            return false
        }

        if (rootView.findViewById<EditText>(R.id.languageCertificationEdtLevel).text.isEmpty()) {
            rootView.findViewById<EditText>(R.id.languageCertificationEdtLevel).error =
                getString(R.string.common_edt_error_resume_achievement_empty)
            rootView.findViewById<EditText>(R.id.languageCertificationEdtLevel).requestFocus()
            return false
        }


        if (rootView.findViewById<EditText>(R.id.languageCertificationEdtDate).text.isEmpty()) {
            rootView.findViewById<EditText>(R.id.languageCertificationEdtDate).error = getString(R.string.resume_error_date)
            rootView.findViewById<EditText>(R.id.languageCertificationEdtDate).requestFocus()
            return false
        }

        return true
    }

}
