/*
 * Creates or edits one resume entry, either a work experience or, in academic mode, an academic
 * background, on a single shared form. onCreate reads the mode and any existing item from the
 * arguments. setupViews then wires the date pickers, the switch and project adding, and pre-fills
 * the form from that item. onResume relabels the form for academic mode and redraws the project
 * list. The save menu validates the fields, builds a create or update request from the fields plus
 * the shared startDate, endDate and projectList state, and hands it to the presenter, which
 * reports back through toggleLoading and onWorkExperienceCreated.
 */
package asia.smallworld.UI.Sections.Resume.WorkHistory

import android.app.DatePickerDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity

import asia.smallworld.Base.GenericRecyclerViewAdapter
import asia.smallworld.Data.DataManager
import asia.smallworld.Data.model.RequestModels.CreateAcademicBackgroundRequest
import asia.smallworld.Data.model.RequestModels.CreateWorkRequest
import asia.smallworld.Data.model.Resources.AcademicBackground
import asia.smallworld.Data.model.Resources.Project
import asia.smallworld.Data.model.Resources.Work
import asia.smallworld.Managers.ProfileDataManager
import asia.smallworld.Managers.UserSessionManager
import asia.smallworld.R
import asia.smallworld.UI.Base.BaseFragment
import asia.smallworld.UI.Sections.Resume.AddProject.AddProjectFragment
import asia.smallworld.UI.Sections.Resume.ProjectAdapter
import asia.smallworld.Utility.Utility
import asia.smallworld.Widgets.DynamicComponentRecyclerView

import com.example.kotlinpractice.Base.Navigator

import kotlinx.android.synthetic.main.fragment_work_history.*

import java.util.Calendar
import java.util.Date

class WorkHistoryFragment : BaseFragment<WorkHistoryFragmentContract.Presenter>(),
    WorkHistoryFragmentContract.View, View.OnClickListener {

    /**
     * Called by the presenter through the View contract; the loading indicator belongs to
     * Navigator, not to this fragment.
     */
    override fun toggleLoading(enable: Boolean) {
        Navigator.navigate().toggleLoading(enable)
    }

    /**
     * Presenter callback after a save; leaving the screen returns the user to the previous one.
     */
    override fun onWorkExperienceCreated() {
        Navigator.navigate().back()
    }

    companion object {

        /**
         * Argument keys read in onCreate: the flag picks academic mode, and either item, when
         * present, turns save into an update of that item.
         */
        val ARG_IS_ACADEMIC = "isAcademic"
        val ARG_ITEM_WORK = "work_item"
        val ARG_ITEM_ACADEMIC = "academic_item"

        /**
         * A null bundle leaves every argument field at its default, which gives work mode with a
         * blank form that creates a new entry.
         */
        fun newInstace(bundle: Bundle?): WorkHistoryFragment {
            val fragment = WorkHistoryFragment()
            fragment.setArguments(bundle)

            return fragment
        }
    }

    /**
     * Nullable, but onCreate only assigns getBoolean's non-null result, and onResume and
     * createWork unwrap it with !!.
     */
    private var academic: Boolean? = false
    /**
     * When set, setupViews pre-fills the form from it and save sends an update using its id.
     */
    private var workItem: Work? = null
    private var academicItem: AcademicBackground? = null
    /**
     * Projects sent with the request: appended by the AddProjectFragment listener and replaced by
     * the existing item's list in setupViews.
     */
    private var projectList: ArrayList<Project> = arrayListOf()
    override lateinit var presenter: WorkHistoryFragmentContract.Presenter
    private lateinit var adapter: ProjectListAdapter

    /**
     * Read once when the fragment is constructed; both date pickers open on this year, zero-based
     * month and day rather than on a date already picked.
     */
    val calendar: Calendar = Calendar.getInstance()
    /**
     * Null until picked or loaded from an item; createWork then falls back to parsing the field
     * text.
     */
    private var startDate: Date? = null
    private var endDate: Date? = null
    val year = calendar.get(Calendar.YEAR)
    val month = calendar.get(Calendar.MONTH)
    val day = calendar.get(Calendar.DAY_OF_MONTH)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {

        rootView = inflater.inflate(R.layout.fragment_work_history, container, false)
        // A new presenter is built each time the view is created, and the host activity must be an
        // AppCompatActivity for the cast to succeed.
        presenter = WorkHistoryFragmentPresenter(
            this,
            DataManager(activity as AppCompatActivity)
        )

        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }

    /**
     * Runs from onViewCreated, after onCreate has read the arguments, so workItem and academicItem
     * are already set for pre-filling.
     */
    override fun setupViews() {

        // The new project comes back through the AddProjectFragment listener registered below, not
        // through this click.
        createWorkDcrvProject.setOnHeaderActionListener(object :
            DynamicComponentRecyclerView.OnDynamicComponentActionClickedListener {
            override fun onDynamicComponentActionClicked(view: View) {
                Navigator.navigate().toCreateProject()
            }
        })

        adapter = ProjectListAdapter(activity!!)

        // Both date fields share onClick, which picks the picker by view id.
        createWorkEdtStartDate.setOnClickListener(this)
        createWorkEdtEndDate.setOnClickListener(this)
        // While the switch is on, the end date field is disabled and dimmed
        createWorkSwchCurrentlyWorking.getToogle().setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                createWorkEdtEndDate.setEnabled(false)
                workEndText.setEnabled(false)
                createWorkEdtEndDate.setAlpha(0.3f)
                workEndText.setAlpha(0.3f)
            } else {
                createWorkEdtEndDate.setEnabled(true)
                workEndText.setEnabled(true)
                createWorkEdtEndDate.setAlpha(1f)
                workEndText.setAlpha(1f)
            }

        }

        // Each added project is appended to projectList; onResume redraws the list when the user
        // comes back to this screen.
        AddProjectFragment.setOnProjectAddListener(object :
            AddProjectFragment.OnProjectAddListener {
            override fun onProjectAdded(project: Project) {
                projectList.add(project)
            }
        })

        // Each date is parsed twice: into a Date for the request and into display text for the
        // field.
        if (workItem != null) {
            if (!workItem!!.endDate.isNullOrEmpty()) {
                endDate = Utility.getDateFrom(workItem!!.endDate!!)
            }
            if (!workItem!!.startDate.isNullOrEmpty()) {
                startDate = Utility.getDateFrom(workItem!!.startDate!!)
            }
            createWorkEdtCompanyName.setText(workItem!!.companyName)
            createWorkEdtPosition.setText(workItem!!.position)
            if (!workItem!!.startDate.isNullOrEmpty()) {
                createWorkEdtStartDate.setText(Utility.parseDate(workItem!!.startDate!!))
            }
            if (!workItem!!.endDate.isNullOrEmpty()) {
                createWorkEdtEndDate.setText(Utility.parseDate(workItem!!.endDate!!))
            }
            // setChecked also fires the switch listener above when the state changes, and that
            // listener applies the same enabled state and alpha.
            if (workItem!!.isWorking!!) {
                createWorkEdtEndDate.setEnabled(false)
                workEndText.setEnabled(false)
                createWorkEdtEndDate.setAlpha(0.3f)
                workEndText.setAlpha(0.3f)
                createWorkSwchCurrentlyWorking.getToogle()
                    .setChecked(true)
            } else {
                createWorkSwchCurrentlyWorking.getToogle().setChecked(false)
                createWorkEdtEndDate.setEnabled(true)
                workEndText.setEnabled(true)
                createWorkEdtEndDate.setAlpha(1f)
                workEndText.setAlpha(1f)
            }
            // Later additions go into this list object from the item.
            projectList = workItem!!.project as ArrayList<Project>
        }

        // In academic mode the company and position fields hold the school name and type, and
        // isGraduated drives the same switch. If both items are present, the academic values are
        // written last.
        if (academicItem != null) {
            if (!academicItem!!.endDate.isNullOrEmpty()) {
                endDate = Utility.getDateFrom(academicItem!!.endDate!!)
            }
            if (!academicItem!!.startDate.isNullOrEmpty()) {
                startDate = Utility.getDateFrom(academicItem!!.startDate!!)
            }
            createWorkEdtCompanyName.setText(academicItem!!.name)
            createWorkEdtPosition.setText(academicItem!!.type)
            if (!academicItem!!.startDate.isNullOrEmpty()) {
                createWorkEdtStartDate.setText(Utility.parseDate(academicItem!!.startDate!!))
            }
            if (!academicItem!!.endDate.isNullOrEmpty()) {
                createWorkEdtEndDate.setText(Utility.parseDate(academicItem!!.endDate!!))
            }
            if (academicItem!!.isGraduated!!) {
                createWorkEdtEndDate.setEnabled(false)
                workEndText.setEnabled(false)
                createWorkEdtEndDate.setAlpha(0.3f)
                workEndText.setAlpha(0.3f)
                createWorkSwchCurrentlyWorking.getToogle()
                    .setChecked(true)
            } else {
                createWorkSwchCurrentlyWorking.getToogle().setChecked(false)
                createWorkEdtEndDate.setEnabled(true)
                workEndText.setEnabled(true)
                createWorkEdtEndDate.setAlpha(1f)
                workEndText.setAlpha(1f)
            }
            projectList = academicItem!!.project as ArrayList<Project>
        }
    }

    /**
     * Shows the empty-state description when there are no projects, otherwise builds a fresh
     * adapter on every call; item clicks do nothing.
     */
    private fun showProjectsList() {
        if (projectList.isEmpty()) {
            createWorkDcrvProject.toggleDescription(true)
        } else {
            createWorkDcrvProject.toggleDescription(false)
            val adapter = ProjectAdapter(projectList,
                object : GenericRecyclerViewAdapter.OnAdapterItemClickListener<Project> {
                    override fun onAdapterItemClicked(item: Project?) {
                    }
                })
                createWorkDcrvProject.setAdapter(adapter)

        }
    }


    /**
     * The as? casts give null for a missing or wrongly typed extra, so a bundle without an item
     * still opens the form in create mode.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            academic = arguments!!.getBoolean(ARG_IS_ACADEMIC, false)
            workItem = arguments!!.getSerializable(ARG_ITEM_WORK) as? Work
            academicItem = arguments!!.getSerializable(ARG_ITEM_ACADEMIC) as? AcademicBackground
        }
        // Needed so that onCreateOptionsMenu adds the save action.
        setHasOptionsMenu(true)
    }

    /**
     * Each listener's year, monthOfYear and dayOfMonth parameters shadow the fields of the same
     * name; monthOfYear is zero-based, as Calendar.MONTH is.
     */
    override fun onClick(view: View?) {
        when (view!!.id) {
            R.id.createWorkEdtEndDate -> {
                val datePickerDialog = DatePickerDialog(
                    activity,
                    DatePickerDialog.OnDateSetListener { picker, year, monthOfYear, dayOfMonth ->
                        endDate = Utility.getDateFrom(dayOfMonth, monthOfYear, year)
                        if (endDate != null) {
                            createWorkEdtEndDate.setText(Utility.parseDate(endDate!!))
                        }
                    }, year, month, day)
                datePickerDialog.show()
            }

            R.id.createWorkEdtStartDate -> {
                val datePickerDialog = DatePickerDialog(
                    activity,
                    DatePickerDialog.OnDateSetListener { picker, year, monthOfYear, dayOfMonth ->
                        startDate = Utility.getDateFrom(dayOfMonth, monthOfYear, year)
                        if (startDate != null) {
                            createWorkEdtStartDate.setText(Utility.parseDate(startDate!!))
                        }
                    }, year, month, day)
                datePickerDialog.show()
            }
        }
    }

    /**
     * The toolbar title is shared through Navigator, so it is set again on every resume; academic
     * mode also relabels the work layout as school, department and graduated.
     */
    override fun onResume() {
        super.onResume()
        presenter.resume()
        if (academic!!) {
            createWorkTxtCompanyName.setText(getString(R.string.work_history_ph_school_name))
            createWorkEdtCompanyName.hint = getString(R.string.work_history_edt_hint_school_name)
            createWorkTxtPosition.setText(getString(R.string.work_history_ph_department))
            createWorkEdtPosition.hint = getString(R.string.work_history_edt_hint_position)
            createWorkSwchCurrentlyWorking.getToogleText()
                .setText(getString(R.string.work_history_switch__ph_graduated))
            Navigator.navigate().appToolBarService
                .setTitle(getString(R.string.section_title_academic))
        } else {
            Navigator.navigate().appToolBarService
                .setTitle(getString(R.string.section_title_work_history))
        }

        // Runs on every resume, so projects added on the create-project screen appear once this
        // screen is back in front.
        showProjectsList()

    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.save_menu, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }


    /**
     * Any existing item means an update. The save action returns true even when validation fails,
     * so the event still counts as handled.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId

        if (id == R.id.action_save) {
            if (isAllFieldsValid()) {
                if (workItem != null || academicItem != null) {
                    createWork(true)
                } else {
                    createWork(false)
                }
            }
            return true
        }
        return false
    }

    /**
     * Builds the request for the current mode. Resume id comes from the current resume and text
     * fields are trimmed.
     */
    private fun createWork(update: Boolean) {

        if (academic!!) {
            val academicWork = CreateAcademicBackgroundRequest()
            academicWork.resumeID = ProfileDataManager.getcurrentResume().id
            academicWork.name = createWorkEdtCompanyName.text.toString().trim()
            academicWork.type = createWorkEdtPosition.text.toString().trim()
            // Validation checks only the field text. After the screen is recreated a picked date
            // is gone but the field keeps its text, so it is read back.
            academicWork.startDate = Utility.parseDateToTimeStamp(startDate ?: Utility.getDateFrom(createWorkEdtStartDate.text.toString())!!)

            // With the switch on, endDate is an empty string and the status field is the string
            // "true"; with it off, an end date is sent and the status is "false".
            if (!createWorkSwchCurrentlyWorking.getToogle().isChecked) {
                academicWork.endDate = Utility.parseDateToTimeStamp(endDate ?: Utility.getDateFrom(createWorkEdtEndDate.text.toString())!!)
            } else {
                academicWork.endDate = ""
            }
            academicWork.isGraduated =
                createWorkSwchCurrentlyWorking.getToogle().isChecked.toString()
            // The request carries the same list object as this fragment.
            academicWork.project = projectList


            // Update uses the academic item's id and the mode flag to pick the item, so an update
            // in academic mode expects academicItem to be set.
            if (update) {
                presenter.updateAcademicBackground(
                    UserSessionManager.getBearerUserToken(),
                    academicItem!!.id!!,
                    academicWork
                )
            } else {
                presenter.createAcademicBackground(
                    UserSessionManager.getBearerUserToken(),
                    academicWork
                )
            }
        } else {
            val work = CreateWorkRequest()
            work.resumeID = ProfileDataManager.getcurrentResume().id
            work.companyName = createWorkEdtCompanyName.text.toString().trim()
            work.position = createWorkEdtPosition.text.toString().trim()
            work.startDate = Utility.parseDateToTimeStamp(startDate ?: Utility.getDateFrom(createWorkEdtStartDate.text.toString())!!)

            if (!createWorkSwchCurrentlyWorking.getToogle().isChecked) {
                work.endDate = Utility.parseDateToTimeStamp(endDate ?: Utility.getDateFrom(createWorkEdtEndDate.text.toString())!!)
            } else {
                work.endDate = ""
            }
            work.isWorking = createWorkSwchCurrentlyWorking.getToogle().isChecked.toString()
            work.project = projectList

            // Same create-or-update split for work entries, keyed on workItem's id.
            if (update) {
                presenter.updateResumeWork(
                    UserSessionManager.getBearerUserToken(),
                    workItem!!.id!!,
                    work
                )
            } else {
                presenter.createWorkExperience(
                    UserSessionManager.getBearerUserToken(),
                    work
                )
            }
        }
    }

    /**
     * Fields are checked in order: company, position, start date, then the end date only if the
     * switch is off. The first empty one gets the error and focus, and the check stops there. Only
     * emptiness is checked, not the order of the dates.
     */
    private fun isAllFieldsValid(): Boolean {
        if (createWorkEdtCompanyName.text.length == 0) {
            createWorkEdtCompanyName.error = getString(R.string.resume_error_company_name_empty)
            createWorkEdtCompanyName.requestFocus()
            return false
        } else if (createWorkEdtPosition.text.length == 0) {
            createWorkEdtPosition.error = getString(R.string.resume_error_position_empty)
            createWorkEdtPosition.requestFocus()
            return false
        } else if (createWorkEdtStartDate.text.length == 0) {
            createWorkEdtStartDate.error = getString(R.string.common_error_start_date)
            createWorkEdtStartDate.requestFocus()
            return false
        } else if (!createWorkSwchCurrentlyWorking.getToogle().isChecked) {
            // The end date is only required when the switch is off
            if (createWorkEdtEndDate.text.length == 0) {
                createWorkEdtEndDate.error = getString(R.string.common_error_end_date)
                createWorkEdtEndDate.requestFocus()
                return false
            }
        }
        return true
    }
}
