/*
 * Shows a form for adding a resume project: a name, an achievement, and start and end dates.
 * Tapping either date field opens a DatePickerDialog set to today's date. The picked Date is
 * stored and shown as text in that field. The save menu item checks the four fields in order,
 * builds a Project with trimmed text and timestamps, navigates back, and then hands the project to
 * the listener kept in the companion object. That listener is shared by every instance and must be
 * set before any save.
 */
package asia.smallworld.UI.Sections.Resume.AddProject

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
import asia.smallworld.Data.model.Resources.Project
import asia.smallworld.R
import asia.smallworld.UI.Base.BaseFragment
import asia.smallworld.Utility.Utility

import com.example.kotlinpractice.Base.Navigator

import java.util.Calendar
import java.util.Date

class AddProjectFragment : BaseFragment<AddProjectFragmentContract.Presenter>(), AddProjectFragmentContract.View,
    View.OnClickListener
{
    // Assigned in onCreateView, so any use before the view is created throws.
    override lateinit var presenter: AddProjectFragmentContract.Presenter

    // Captured once when the fragment is constructed; the year, month and day below are the
    // initial selection of both date pickers, with a zero-based month as Calendar.MONTH gives it,
    // so March is 2.
    val calendar = Calendar.getInstance()
    val year = calendar.get(Calendar.YEAR)
    val month = calendar.get(Calendar.MONTH)
    val day = calendar.get(Calendar.DAY_OF_MONTH)

    // Null until the matching picker is confirmed; onProjectAdd falls back to parsing the field
    // text when null.
    private var startDate: Date ?=null
    private var endDate:Date ?=null
    companion object
    {
        // One listener for all instances; a save before setOnProjectAddListener is called throws
        // because it is lateinit.
        private lateinit var onProjectAddListener: OnProjectAddListener

        // The bundle becomes the fragment arguments as given; a null bundle leaves it without
        // arguments.
        fun newInstace(bundle: Bundle?): AddProjectFragment
        {
            val addProjectFragment = AddProjectFragment()
            addProjectFragment.arguments = bundle
            return addProjectFragment
        }

        fun setOnProjectAddListener(listner: OnProjectAddListener)
        {
            onProjectAddListener = listner
        }
    }

    override fun onClick(v: View?)
    {
        // The view is asserted non-null; only the two date fields are registered in setupViews,
        // and any other id is ignored.
        val id = v!!.id
        when (id) {
            R.id.addProjectEdtStartDate ->
            {
                val datePickerDialog = DatePickerDialog(activity, object : DatePickerDialog.OnDateSetListener {
                    override fun onDateSet(view: DatePicker?, year: Int, month: Int, dayOfMonth: Int)
                    {
                        // These year, month and dayOfMonth are the picker's values, which shadow
                        // the fields, and they are passed in day, month, year order.
                        startDate = Utility.getDateFrom(dayOfMonth, month, year)
                        setdateOnView(requireView().findViewById(R.id.addProjectEdtStartDate), startDate!!)
                    }
                }, year, month, day)

                datePickerDialog.show()
            }

            R.id.addProjectEdtEndtDate ->
            {
                val datePickerDialog = DatePickerDialog(activity, object : DatePickerDialog.OnDateSetListener {
                    override fun onDateSet(view: DatePicker?, year: Int, month: Int, dayOfMonth: Int)
                    {
                        endDate = Utility.getDateFrom(dayOfMonth, month, year)
                        setdateOnView(requireView().findViewById(R.id.addProjectEdtEndtDate), endDate!!)
                    }
                }, year, month, day)

                datePickerDialog.show()
            }
        }
    }

    // onProjectAdd may parse this text back with Utility.getDateFrom, so that call must accept
    // what parseDate produces or its non-null assertion throws.
    private fun setdateOnView(view: EditText, date:Date)
    {
        view.setText(Utility.parseDate(date).toString())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?
    {
        // The layout is inflated without attaching to container, which only supplies layout
        // params.
        rootView = inflater.inflate(R.layout.fragment_add_project, container, false)
        // The hosting activity must be an AppCompatActivity, or this cast throws.
        val dataManager = DataManager(activity as AppCompatActivity)
        presenter = AddProjectFragmentPresenter(this, dataManager)
        // Without this, onCreateOptionsMenu is not called and the save item never appears.
        setHasOptionsMenu(true)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?)
    {
        super.onViewCreated(view, savedInstanceState)
        // The presenter exists from onCreateView, and listeners are attached only after create
        // runs.
        presenter.create()
        setupViews()
    }

    override fun onResume()
    {
        super.onResume()
        presenter.resume()

        // Set on every resume, so the title comes back when the user returns to this screen.
        Navigator.navigate().appToolBarService.setTitle(getString(R.string.section_title_add_project))
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater)
    {
        inflater.inflate(R.menu.save_menu, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean
    {
        val itemID = item.itemId
        when(itemID)
        {
            R.id.action_save ->
            {
                if(allFieldsValid())
                {
                    onProjectAdd()
                }
                // The save click counts as handled even when validation fails; other items return
                // false for default handling.
                return true
            }
        }
        return false
    }

    // Checks run top to bottom and stop at the first empty field, which gets an error and focus;
    // with a name filled and an empty achievement, only the achievement is flagged. Only emptiness
    // is checked.
    private fun allFieldsValid():Boolean
    {
        if (requireView().findViewById<EditText>(R.id.addProjectEdtProjectName).text.isNullOrEmpty())
        {
            requireView().findViewById<EditText>(R.id.addProjectEdtProjectName).error = getString(R.string.common_edt_error_resume_porject_name_empty)
            requireView().findViewById<EditText>(R.id.addProjectEdtProjectName).requestFocus()
            return false
        }
        else if (requireView().findViewById<EditText>(R.id.addProjectEdtAchievement).text.isNullOrEmpty())
        {
            requireView().findViewById<EditText>(R.id.addProjectEdtAchievement).error = getString(R.string.common_edt_error_resume_achievement_empty)
            requireView().findViewById<EditText>(R.id.addProjectEdtAchievement).requestFocus()
            return false
        }
        else if (requireView().findViewById<EditText>(R.id.addProjectEdtStartDate).text.isNullOrEmpty())
        {
            requireView().findViewById<EditText>(R.id.addProjectEdtStartDate).error = getString(R.string.common_edt_error_resume_start_date_empty)
            requireView().findViewById<EditText>(R.id.addProjectEdtStartDate).requestFocus()
            return false
        }
        else if (requireView().findViewById<EditText>(R.id.addProjectEdtEndtDate).text.isNullOrEmpty())
        {
            requireView().findViewById<EditText>(R.id.addProjectEdtEndtDate).error = getString(R.string.common_edt_error_resume_end_date_empty)
            requireView().findViewById<EditText>(R.id.addProjectEdtEndtDate).requestFocus()
            return false
        }
        return true
    }

    private fun onProjectAdd()
    {
        val project = Project()
        project.name = requireView().findViewById<EditText>(R.id.addProjectEdtProjectName).text.toString().trim()
        project.achievement = requireView().findViewById<EditText>(R.id.addProjectEdtAchievement).text.toString().trim()
        // After the screen is recreated the picked dates are gone but the fields keep their text, so
        // they are read back.
        project.startDate = Utility.parseDateToTimeStamp(startDate ?: Utility.getDateFrom(requireView().findViewById<EditText>(R.id.addProjectEdtStartDate).text.toString())!!)
        // Same fallback as the start date: the picked Date if present, otherwise the field text
        // parsed by Utility.getDateFrom.
        project.endDate = Utility.parseDateToTimeStamp(endDate ?: Utility.getDateFrom(requireView().findViewById<EditText>(R.id.addProjectEdtEndtDate).text.toString())!!)

        // The screen is popped first, and the listener then receives the finished project.
        Navigator.navigate().back()
        onProjectAddListener.onProjectAdded(project)
    }


    override fun setupViews()
    {
        // Only the date fields route taps to onClick; the text fields are typed into directly.
        requireView().findViewById<EditText>(R.id.addProjectEdtStartDate).setOnClickListener(this)
        requireView().findViewById<EditText>(R.id.addProjectEdtEndtDate).setOnClickListener(this)
    }


    // Receives each saved project; it is registered through the companion's
    // setOnProjectAddListener.
    interface OnProjectAddListener
    {
        fun onProjectAdded(project:Project)
    }
}
