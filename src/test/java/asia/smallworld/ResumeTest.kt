/*
 * Runs the app's resume flows end to end under Robolectric through the shared AppHarness: each
 * test registers a user, opens the signed-in main screen, taps through the resume editor and its
 * section screens, and checks both the screen and the stored data. The stored data is read from
 * the backend API and from ProfileDataManager's current resume. Private helpers wrap the recurring
 * steps: waiting for a dialog or fragment, picking in dialogs, saving through the toolbar action,
 * and moving between activities by pausing the one left and resuming it on return. Calls must come
 * in order: a dialog helper has to wrap the click that opens its dialog, and backTo belongs after
 * the screen above has finished. The single() reads assume a newly registered user owns no resume
 * before the test creates one.
 */
package asia.smallworld

import android.app.Activity
import android.app.DatePickerDialog
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView
import androidx.test.platform.app.InstrumentationRegistry

import asia.smallworld.Data.model.RequestModels.ResumeRequest
import asia.smallworld.Data.model.RequestModels.UpdateResumeRequest
import asia.smallworld.Data.model.Resources.Resume
import asia.smallworld.Data.model.Resources.User
import asia.smallworld.Managers.HomeDataManager
import asia.smallworld.Managers.ProfileDataManager
import asia.smallworld.UI.Sections.GlobalAction.GlobeDialogFragment
import asia.smallworld.UI.Sections.Home.Jobs.Apply.JobApplyFragment
import asia.smallworld.UI.Sections.Profile.ResumeFragment.ResumeFragment
import asia.smallworld.UI.Sections.Resume.AddProject.AddProjectFragment
import asia.smallworld.UI.Sections.Resume.CreateResumeFragment
import asia.smallworld.UI.Sections.Resume.LanguageAbility.LanguageAbilityFragment
import asia.smallworld.UI.Sections.Resume.LanguageCertification.LanguageCertificationFragment
import asia.smallworld.UI.Sections.Resume.Link.LinkFragment
import asia.smallworld.UI.Sections.Resume.OptionsSelection.OptionSelectionFragment
import asia.smallworld.UI.Sections.Resume.Qualification.QualificationFragment
import asia.smallworld.UI.Sections.Resume.SelfIntroduction.SelfIntroductionFragment
import asia.smallworld.UI.Sections.Resume.WorkHistory.WorkHistoryFragment
import asia.smallworld.Widgets.CustomSwitch
import asia.smallworld.Widgets.DynamicComponentRecyclerView
import asia.smallworld.Widgets.TitledEditTextView

import com.google.android.material.tabs.TabLayout

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

import java.io.File
import java.net.URL
import java.util.Base64

/**
 * Resumes from the app's start: creating one, its main data and sections, my resumes, and applying
 * to a job with one. The screen is phone-sized, so that my profile's header leaves room for its tabs.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h800dp")
class ResumeTest {

    /**
     * Resolves a resource against the running application, so expected texts follow the app's own
     * strings rather than literals.
     */
    private fun str(id: Int) = RuntimeEnvironment.getApplication().getString(id)

    /**
     * Finds the view showing text and climbs its parents to the first long-clickable one, because
     * the text can sit inside a row whose container holds the long-click listener. It fails with
     * the message if the text is not on screen.
     */
    private fun longPressText(activity: Activity, text: String) {
        var view: View? = checkNotNull(AppHarness.viewWithText(activity.window.decorView, text)) { "no \"$text\" on screen" }
        // If no ancestor is long-clickable the loop ends on null and the !! below throws.
        while (view != null && !view.isLongClickable) view = view.parent as? View
        view!!.performLongClick()
        AppHarness.waitFor { true }
    }

    /**
     * An exact match against the harness's visible texts; part of a string does not count, which
     * is why date ranges are asserted as the whole "start~end" text.
     */
    private fun shows(activity: Activity, text: String) = AppHarness.visibleTexts(activity).contains(text)

    /** Runs [action] and returns the dialog it opened. */
    private fun dialogFrom(action: () -> Unit): Dialog {
        // The latest dialog before the action is kept so that an older dialog that is still open
        // is not taken for the new one. The wait ends only when a different instance (compared by
        // identity) is the latest and is showing.
        val before = ShadowDialog.getLatestDialog()
        action()
        var dialog: Dialog? = null
        AppHarness.waitFor { dialog = ShadowDialog.getLatestDialog(); dialog !== before && dialog!!.isShowing }
        return dialog!!
    }

    /**
     * Covers the framework AlertDialog, which DatePickerDialog extends, and the AppCompat one. Any
     * other dialog type fails the cast.
     */
    private fun positive(dialog: Dialog) = AppHarness.click(when (dialog) {
        is android.app.AlertDialog -> dialog.getButton(DialogInterface.BUTTON_POSITIVE)
        else -> (dialog as androidx.appcompat.app.AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE)
    })

    /**
     * updateDate takes a zero-based month, so month 3 is shown as 04 in the expectations below,
     * and month 0 is January.
     */
    private fun pickDate(field: View, year: Int, month: Int, day: Int) {
        val picker = dialogFrom { AppHarness.click(field) } as DatePickerDialog
        picker.updateDate(year, month, day)
        positive(picker)
    }

    /** Picks [index] of the single-choice dialog that [field] opens. */
    private fun choose(field: View, index: Int) {
        // performItemClick with a null view selects the row at index in the dialog's list order;
        // OK then confirms the choice.
        val dialog = dialogFrom { AppHarness.click(field) } as androidx.appcompat.app.AlertDialog
        dialog.listView.performItemClick(null, index, index.toLong())
        positive(dialog)
    }

    private fun save(activity: Activity) {
        // Right after a screen change the save action may not be shown yet. Waiting until it is
        // shown means the click reaches the action of the screen now on top.
        AppHarness.waitFor { activity.findViewById<View>(R.id.action_save)?.isShown == true }
        AppHarness.click(activity.findViewById(R.id.action_save))
    }

    /**
     * Sets the text directly, with no key events. Text watchers still run, but keyboard input is
     * not exercised.
     */
    private fun type(activity: Activity, id: Int, text: String) = activity.findViewById<EditText>(id).setText(text)

    /**
     * The inner EditText of a titled field; in these tests, clicking it opens that field's picker
     * or option screen.
     */
    private fun field(activity: Activity, id: Int) = activity.findViewById<TitledEditTextView>(id).inputField

    /**
     * A resume section list: its actionButton opens the section's add screen and its description
     * shows the saved summary.
     */
    private fun section(activity: Activity, id: Int) = activity.findViewById<DynamicComponentRecyclerView>(id)

    /** Waits until [activity] shows [T]. */
    private fun <T : androidx.fragment.app.Fragment> on(activity: Activity, type: Class<T>): T {
        // Polls AppHarness.fragment until it finds a fragment of that type. Callers use the result
        // for its view, or only to wait for the screen.
        var fragment: T? = null
        AppHarness.waitFor { fragment = AppHarness.fragment(activity, type); fragment != null }
        return fragment!!
    }

    /** The error that the form's field [id] shows after a refused save. */
    private fun error(activity: Activity, id: Int) = activity.findViewById<EditText>(id).error?.toString()

    /** Leaves [from] for the activity it started, pausing it as the system would. */
    private fun next(from: Activity): Activity {
        // Waits until Robolectric records a started activity, pauses the one left as the system
        // would, and lets AppHarness.follow build the new one. The pause pairs with the
        // hand-driven resume in backTo.
        AppHarness.waitFor { shadowOf(from).peekNextStartedActivity() != null }
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(from)
        return AppHarness.follow(from)
    }

    /** Comes back to [activity] once the screen above it has finished. */
    private fun backTo(activity: Activity) {
        // The lower activity is resumed by hand here so that it runs its resume path, as it would
        // when the screen above closes.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(activity)
        AppHarness.waitFor { true }
    }

    /** Waits until the resume editor on [editor] has loaded the resume of [user]. */
    private fun loaded(editor: Activity, user: User): Activity {
        // The first name prefilled from the user marks the end of loading. A form that is attached
        // but still empty passes the fragment wait but not this check.
        on(editor, CreateResumeFragment::class.java)
        AppHarness.waitFor { field(editor, R.id.createResumeTetFirstName).text.toString() == user.firstName }
        return editor
    }

    /** World button → Resume → OK: the editor of the new resume. */
    private fun createFromMenu(main: Activity, user: User): Activity {
        // The globe menu is a dialog fragment found by its tag. Each poll advances the clock by
        // 100 ms so its transaction and layout can complete before the Resume item is looked up.
        AppHarness.click(main.findViewById(R.id.navigation_world))
        var menu: View? = null
        AppHarness.waitFor {
            AppHarness.advance(100)
            val globe = (main as androidx.fragment.app.FragmentActivity).supportFragmentManager
                .findFragmentByTag(GlobeDialogFragment.TAG) as GlobeDialogFragment?
            menu = globe?.view?.findViewById(R.id.popupTxtResume)
            menu?.isShown == true
        }
        // The Resume item opens a confirmation dialog; OK starts the editor activity, which next
        // then follows.
        positive(dialogFrom { AppHarness.click(menu!!) })
        return loaded(next(main), user)
    }

    /** The profile tab's Resume tab on [main]. */
    private fun myResumes(main: Activity): RecyclerView {
        // Opens the profile, waits for its tabs to be laid out, and selects the third tab (index
        // 2). The create_resume text is taken as the sign that the list fragment is in place; its
        // paging list is returned.
        AppHarness.click(main.findViewById(R.id.navigation_profile))
        val tabs = main.findViewById<TabLayout>(R.id.profileTabLayout)
        AppHarness.waitFor { tabs.isShown }
        AppHarness.click(tabs.getTabAt(2)!!.view)
        AppHarness.waitFor { AppHarness.advance(50); shows(main, str(R.string.create_resume)) }
        return AppHarness.fragment(main, ResumeFragment::class.java)!!.requireView().findViewById(R.id.pagingRvList)
    }

    /**
     * Calls the resumes endpoint with the user's bearer token and blocks for the first emission,
     * so the result is what the backend holds rather than what the app has cached.
     */
    private fun storedResumes(user: User): List<Resume> =
        AppHarness.api().resumes("Bearer " + user.accessToken, user.id!!, 50, 0).blockingFirst().data

    private fun openNewResume(): Activity {
        val user = AppHarness.register("Aiko", "Tanaka")
        return createFromMenu(AppHarness.launchSignedIn(user), user)
    }

    @Test
    fun createAResumeFromTheCreateMenuAndFromMyResumes() {
        // Covers both ways of creating a resume: the create button in my resumes, then the World
        // menu. After each one, the resume the editor works on must be the newly created one.
        val user = AppHarness.register("Aiko", "Tanaka")
        val main = AppHarness.launchSignedIn(user)

        myResumes(main)
        positive(dialogFrom { AppHarness.clickText(main, str(R.string.create_resume)) })
        val fromList = loaded(next(main), user)
        val first = storedResumes(user).single()
        // With exactly one stored resume, its id has to be the current resume in
        // ProfileDataManager.
        assertEquals(first.id, ProfileDataManager.getcurrentResume().id)
        AppHarness.click(fromList.findViewById(R.id.createResumeBtnCreate))
        // The create button finishes the editor; backTo then brings the main screen back so the
        // menu path can start from it.
        AppHarness.waitFor { fromList.isFinishing }

        backTo(main)
        createFromMenu(main, user)
        val stored = storedResumes(user)
        assertEquals(2, stored.size)
        // Of the two stored resumes, the one that is not the first must now be current, which
        // shows that the menu path switched the current resume.
        assertEquals(stored.first { it.id != first.id }.id, ProfileDataManager.getcurrentResume().id)
    }

    @Test
    fun editTheMainDataOfAResumeAndSaveIt() {
        // Fills every main field, saves through the nationality screen and the photo upload,
        // clears the draft box, then reopens the resume from my resumes and checks that each value
        // was read back from storage.
        val user = AppHarness.register("Aiko", "Tanaka")
        val main = AppHarness.launchSignedIn(user)
        val editor = createFromMenu(main, user)

        type(editor, R.id.createResumeEdtTitle, "Site engineer")
        type(editor, R.id.createResumeEdtSummary, "Ten years of bridges")
        field(editor, R.id.createResumeTetPhone).setText("090-1234-5678")
        choose(field(editor, R.id.createResumeTetGender), 1)
        choose(field(editor, R.id.createResumeTetMate), 0)
        // Zero-based month 4 comes back as "1990.05.17" in the assertion further down.
        pickDate(field(editor, R.id.createResumeTetBirthDate), 1990, 4, 17)

        // Nationality is chosen on its own screen; the form is saved before it opens.
        AppHarness.click(field(editor, R.id.createResumeTetNationality))
        // The option list fills asynchronously; each poll advances the clock by 50 ms until the
        // wanted country is on screen.
        AppHarness.waitFor { AppHarness.advance(50); AppHarness.viewWithText(editor.window.decorView, "Albania") != null }
        // The check box is a sibling of the label in the option row, so it is reached through the
        // label's parent.
        AppHarness.click((AppHarness.viewWithText(editor.window.decorView, "Albania")!!.parent as View).findViewById(R.id.optionItemCheck))
        // Saving on the option screen returns to the editor, and the form reloads; loaded then
        // waits for the user's name again before the nationality is checked.
        save(editor)
        loaded(editor, user)
        AppHarness.waitFor { field(editor, R.id.createResumeTetNationality).text.toString() == "Albania" }
        assertEquals("Site engineer", editor.findViewById<EditText>(R.id.createResumeEdtTitle).text.toString())

        // The photo picker is the host's: it hands back a file:// Uri of a PNG. Robolectric cannot
        // decode an image from a file descriptor at SDK 35, so its content resolver serves the bytes.
        val png = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==")
        // The file does not have to exist: the content resolver's shadow answers any read of this
        // Uri with the PNG bytes.
        val picked = Uri.fromFile(File(editor.cacheDir, "picked.png"))
        shadowOf(editor.contentResolver).registerInputStreamSupplier(picked) { png.inputStream() }
        AppHarness.click(editor.findViewById(R.id.createResumeEditImage))
        // The image button starts the picker with startActivityForResult. Sending RESULT_OK with
        // the Uri back to the editor simulates a pick.
        val picker = shadowOf(editor).nextStartedActivityForResult
        shadowOf(editor).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(picked))
        // First the backend has the uploaded image, then the app's current resume has its URL too;
        // either one alone would not prove both ends were updated.
        AppHarness.waitFor { storedResumes(user).single().image_url.isNotEmpty() }
        AppHarness.waitFor { ProfileDataManager.getcurrentResume().image_url.isNotEmpty() }

        // A new resume starts as a draft, as the unchecked box asserted after reopening shows;
        // this click clears it before the create button saves and finishes.
        AppHarness.click(editor.findViewById(R.id.draftCheckBox))
        AppHarness.click(editor.findViewById(R.id.createResumeBtnCreate))
        AppHarness.waitFor { editor.isFinishing }

        // Read again: my resumes shows the card, which opens the saved data.
        backTo(main)
        myResumes(main)
        AppHarness.waitFor { AppHarness.advance(50); shows(main, "Site engineer") }
        assertTrue(shows(main, "Ten years of bridges"))
        // A resume that is not a draft shows no draft label on its card.
        assertFalse(shows(main, str(R.string.resume_label_draft)))
        AppHarness.clickText(main, "Site engineer")
        val again = loaded(next(main), user)
        AppHarness.waitFor { again.findViewById<EditText>(R.id.createResumeEdtTitle).text.toString() == "Site engineer" }
        assertEquals("Ten years of bridges", again.findViewById<EditText>(R.id.createResumeEdtSummary).text.toString())
        assertEquals("090-1234-5678", field(again, R.id.createResumeTetPhone).text.toString())
        assertEquals(str(R.string.common_option_female), field(again, R.id.createResumeTetGender).text.toString())
        assertEquals(str(R.string.common_option_single), field(again, R.id.createResumeTetMate).text.toString())
        assertEquals("1990.05.17", field(again, R.id.createResumeTetBirthDate).text.toString())
        assertEquals("Albania", field(again, R.id.createResumeTetNationality).text.toString())
        assertFalse(again.findViewById<CheckBox>(R.id.draftCheckBox).isChecked)
        val stored = storedResumes(user).single()
        assertEquals("Aiko Tanaka", stored.name)
        // The image served from the stored URL must match the picked PNG byte for byte.
        assertTrue(png.contentEquals(URL(stored.image_url).readBytes()))
    }

    @Test
    fun genderAndRelationshipStayWhenOkIsPressedWithoutATap() {
        // Pressing OK on a choice dialog without tapping a row must keep the value chosen earlier,
        // not reset it.
        val editor = openNewResume()
        choose(field(editor, R.id.createResumeTetGender), 1)
        choose(field(editor, R.id.createResumeTetMate), 0)
        positive(dialogFrom { AppHarness.click(field(editor, R.id.createResumeTetGender)) })
        positive(dialogFrom { AppHarness.click(field(editor, R.id.createResumeTetMate)) })
        assertEquals(str(R.string.common_option_female), field(editor, R.id.createResumeTetGender).text.toString())
        assertEquals(str(R.string.common_option_single), field(editor, R.id.createResumeTetMate).text.toString())
    }

    @Test
    fun theResidenceListDoesNotStartOnTheNationalityJustChosen() {
        // Picking a nationality must not preselect that same country in the residence list that
        // opens next.
        val editor = openNewResume()
        AppHarness.click(field(editor, R.id.createResumeTetNationality))
        AppHarness.waitFor { AppHarness.advance(50); AppHarness.viewWithText(editor.window.decorView, "Albania") != null }
        AppHarness.click((AppHarness.viewWithText(editor.window.decorView, "Albania")!!.parent as View).findViewById(R.id.optionItemCheck))
        save(editor)
        // This waits only for the editor fragment and the nationality text, not the user's name,
        // because the residence step needs no other field.
        on(editor, CreateResumeFragment::class.java)
        AppHarness.waitFor { field(editor, R.id.createResumeTetNationality).text.toString() == "Albania" }

        AppHarness.click(field(editor, R.id.createResumeTetResidence))
        val options = on(editor, OptionSelectionFragment::class.java).requireView()
        AppHarness.waitFor { AppHarness.advance(50); AppHarness.viewWithText(options, "Albania") != null }
        assertFalse((AppHarness.viewWithText(options, "Albania")!!.parent as View).findViewById<CheckBox>(R.id.optionItemCheck).isChecked)
    }

    @Test
    fun selfIntroduction() {
        // An empty save is refused with an error on the text field. A saved text shows in the
        // section description, and reopening the screen prefills it for the edit.
        val editor = openNewResume()
        AppHarness.click(section(editor, R.id.createResumeAhvSelfIntroduction).actionButton)
        on(editor, SelfIntroductionFragment::class.java)
        save(editor)
        // Only the presence of an error is checked here, not its wording.
        assertTrue(error(editor, R.id.selfIntroductionTxtAbout) != null)

        type(editor, R.id.selfIntroductionTxtAbout, "I build bridges.")
        save(editor)
        on(editor, CreateResumeFragment::class.java)
        AppHarness.waitFor { ProfileDataManager.getcurrentResume().aboutSelf == "I build bridges." }
        assertEquals("I build bridges.", section(editor, R.id.createResumeAhvSelfIntroduction).description.text.toString())

        AppHarness.click(section(editor, R.id.createResumeAhvSelfIntroduction).actionButton)
        on(editor, SelfIntroductionFragment::class.java)
        assertEquals("I build bridges.", editor.findViewById<EditText>(R.id.selfIntroductionTxtAbout).text.toString())
        type(editor, R.id.selfIntroductionTxtAbout, "I build tunnels.")
        save(editor)
        on(editor, CreateResumeFragment::class.java)
        AppHarness.waitFor { ProfileDataManager.getcurrentResume().aboutSelf == "I build tunnels." }
        assertEquals("I build tunnels.", section(editor, R.id.createResumeAhvSelfIntroduction).description.text.toString())
    }

    @Test
    fun workHistoryWithProjects() {
        // The work screen checks the company name first and the end date only after that; a
        // project is added and validated on its own screen, and the work entry keeps its projects
        // through an edit and is deleted with a long press.
        val editor = openNewResume()
        AppHarness.click(section(editor, R.id.createResumeAhvWorkHistory).actionButton)
        on(editor, WorkHistoryFragment::class.java)
        save(editor)
        assertEquals(str(R.string.resume_error_company_name_empty), error(editor, R.id.createWorkEdtCompanyName))
        type(editor, R.id.createWorkEdtCompanyName, "Acme")
        type(editor, R.id.createWorkEdtPosition, "Engineer")
        pickDate(editor.findViewById(R.id.createWorkEdtStartDate), 2018, 3, 1)
        save(editor)
        // With the company, position and start date set, the missing end date is the next error.
        assertEquals(str(R.string.common_error_end_date), error(editor, R.id.createWorkEdtEndDate))

        AppHarness.click(editor.findViewById<DynamicComponentRecyclerView>(R.id.createWorkDcrvProject).actionButton)
        on(editor, AddProjectFragment::class.java)
        type(editor, R.id.addProjectEdtProjectName, "Harbour bridge")
        save(editor)
        assertEquals(str(R.string.common_edt_error_resume_achievement_empty), error(editor, R.id.addProjectEdtAchievement))
        type(editor, R.id.addProjectEdtAchievement, "Opened on time")
        pickDate(editor.findViewById(R.id.addProjectEdtStartDate), 2018, 5, 1)
        pickDate(editor.findViewById(R.id.addProjectEdtEndtDate), 2019, 8, 30)
        save(editor)
        on(editor, WorkHistoryFragment::class.java)
        AppHarness.waitFor { AppHarness.advance(50); shows(editor, "Harbour bridge") }
        // Zero-based months 5 and 8 show as 06 and 09: "2018.06.01~2019.09.30".
        assertTrue(shows(editor, "2018.06.01~2019.09.30"))
        assertEquals("Acme", editor.findViewById<EditText>(R.id.createWorkEdtCompanyName).text.toString())

        // A second project shows beside the first.
        AppHarness.click(editor.findViewById<DynamicComponentRecyclerView>(R.id.createWorkDcrvProject).actionButton)
        on(editor, AddProjectFragment::class.java)
        type(editor, R.id.addProjectEdtProjectName, "Ferry pier")
        type(editor, R.id.addProjectEdtAchievement, "Under budget")
        pickDate(editor.findViewById(R.id.addProjectEdtStartDate), 2019, 9, 1)
        pickDate(editor.findViewById(R.id.addProjectEdtEndtDate), 2020, 2, 28)
        save(editor)
        on(editor, WorkHistoryFragment::class.java)
        AppHarness.waitFor { AppHarness.advance(50); shows(editor, "Ferry pier") }
        assertTrue(shows(editor, "Harbour bridge"))

        // Only after both projects does the work entry get its end date, so the screen keeps
        // unsaved projects across its own saves.
        pickDate(editor.findViewById(R.id.createWorkEdtEndDate), 2020, 5, 30)
        save(editor)
        on(editor, CreateResumeFragment::class.java)
        AppHarness.waitFor { AppHarness.advance(50); shows(editor, "Acme") }
        // The range uses the work start date picked earlier with month 3, shown as 04.
        assertTrue(shows(editor, "2018.04.01~2020.06.30"))
        assertTrue(shows(editor, "Engineer"))
        // Projects are stored in the order they were added.
        assertEquals(listOf("Harbour bridge", "Ferry pier"), ProfileDataManager.getcurrentResume().work.single().project.map { it.name })

        // Edit: still working there, with a new position; the projects are kept.
        AppHarness.clickText(editor, "Acme")
        on(editor, WorkHistoryFragment::class.java)
        AppHarness.waitFor { AppHarness.advance(50); shows(editor, "Harbour bridge") && shows(editor, "Ferry pier") }
        type(editor, R.id.createWorkEdtPosition, "Lead engineer")
        // Turning on the currently working switch replaces the end of the range with the
        // currently_working text.
        AppHarness.click(editor.findViewById<CustomSwitch>(R.id.createWorkSwchCurrentlyWorking).getToogle())
        save(editor)
        on(editor, CreateResumeFragment::class.java)
        AppHarness.waitFor { AppHarness.advance(50); shows(editor, "Lead engineer") }
        assertTrue(shows(editor, "2018.04.01~" + str(R.string.currently_working)))
        assertEquals(2, ProfileDataManager.getcurrentResume().work.single().project.size)

        // A long press on the entry opens a confirmation dialog; OK deletes it from the current
        // resume and from the list on screen.
        positive(dialogFrom { longPressText(editor, "Acme") })
        AppHarness.waitFor { ProfileDataManager.getcurrentResume().work.isEmpty() }
        assertFalse(shows(editor, "Acme"))
    }

    @Test
    fun academicBackground() {
        // The academic background section reuses the work history screen; its company label then
        // reads as a school name.
        val editor = openNewResume()
        AppHarness.click(section(editor, R.id.createResumeAhvAcademicBackground).actionButton)
        on(editor, WorkHistoryFragment::class.java)
        assertEquals(str(R.string.work_history_ph_school_name), editor.findViewById<TextView>(R.id.createWorkTxtCompanyName).text.toString())
        type(editor, R.id.createWorkEdtCompanyName, "Kyoto University")
        type(editor, R.id.createWorkEdtPosition, "Engineering")
        save(editor)
        // Here the start date is left empty, so its error is the one shown.
        assertEquals(str(R.string.common_error_start_date), error(editor, R.id.createWorkEdtStartDate))
        pickDate(editor.findViewById(R.id.createWorkEdtStartDate), 2008, 3, 1)
        pickDate(editor.findViewById(R.id.createWorkEdtEndDate), 2012, 2, 20)
        save(editor)
        on(editor, CreateResumeFragment::class.java)
        AppHarness.waitFor { AppHarness.advance(50); shows(editor, "Kyoto University") }
        assertTrue(shows(editor, "2008.04.01~2012.03.20"))
        assertTrue(shows(editor, "Engineering"))

        AppHarness.clickText(editor, "Kyoto University")
        on(editor, WorkHistoryFragment::class.java)
        AppHarness.waitFor { editor.findViewById<EditText>(R.id.createWorkEdtPosition).text.toString() == "Engineering" }
        type(editor, R.id.createWorkEdtPosition, "Architecture")
        save(editor)
        on(editor, CreateResumeFragment::class.java)
        AppHarness.waitFor { AppHarness.advance(50); shows(editor, "Architecture") }
        // Editing replaces the entry, so the count stays at one.
        assertEquals(1, ProfileDataManager.getcurrentResume().academicBackground.size)

        positive(dialogFrom { longPressText(editor, "Kyoto University") })
        AppHarness.waitFor { ProfileDataManager.getcurrentResume().academicBackground.isEmpty() }
        assertFalse(shows(editor, "Kyoto University"))
    }

    @Test
    fun qualification() {
        // A qualification is refused without a date, then saved, edited in place, and deleted with
        // a long press.
        val editor = openNewResume()
        AppHarness.click(section(editor, R.id.createResumeAhvQualificationSkill).actionButton)
        on(editor, QualificationFragment::class.java)
        type(editor, R.id.qualificationEdtTitle, "Welding")
        type(editor, R.id.qualificationEdtDescription, "Grade 1")
        save(editor)
        assertEquals(str(R.string.resume_error_date), error(editor, R.id.qualificationEdtDate))
        pickDate(editor.findViewById(R.id.qualificationEdtDate), 2015, 9, 10)
        save(editor)
        on(editor, CreateResumeFragment::class.java)
        AppHarness.waitFor { AppHarness.advance(50); shows(editor, "Welding") }
        assertTrue(shows(editor, "Grade 1"))

        AppHarness.clickText(editor, "Welding")
        on(editor, QualificationFragment::class.java)
        // Zero-based month 9 is shown back as "2015.10.10" when the entry is reopened.
        assertEquals("2015.10.10", editor.findViewById<EditText>(R.id.qualificationEdtDate).text.toString())
        type(editor, R.id.qualificationEdtDescription, "Grade 2")
        save(editor)
        on(editor, CreateResumeFragment::class.java)
        AppHarness.waitFor { AppHarness.advance(50); shows(editor, "Grade 2") }
        assertEquals(1, ProfileDataManager.getcurrentResume().qualification.size)

        positive(dialogFrom { longPressText(editor, "Welding") })
        AppHarness.waitFor { ProfileDataManager.getcurrentResume().qualification.isEmpty() }
        assertFalse(shows(editor, "Welding"))
    }

    @Test
    fun languageAbilityWithCertificates() {
        // The language and level fields open dialogs with fixed option views. The assertions show
        // option_one of the language is English, option_two of the level is business, and
        // option_one of the level is native.
        val editor = openNewResume()
        AppHarness.click(section(editor, R.id.createResumeAhvLanguageAbility).actionButton)
        on(editor, LanguageAbilityFragment::class.java)
        save(editor)
        assertEquals(str(R.string.please_select_language), error(editor, R.id.addLanguageEdtLanguage))
        AppHarness.click(dialogFrom { AppHarness.click(editor.findViewById(R.id.addLanguageEdtLanguage)) }.findViewById(R.id.option_one))
        AppHarness.click(dialogFrom { AppHarness.click(editor.findViewById(R.id.addLanguageEdtLevel)) }.findViewById(R.id.option_two))

        AppHarness.click(editor.findViewById<DynamicComponentRecyclerView>(R.id.addLanguageDcrvCertificate).actionButton)
        on(editor, LanguageCertificationFragment::class.java)
        type(editor, R.id.languageCertificationEdtName, "TOEIC")
        type(editor, R.id.languageCertificationEdtLevel, "900")
        save(editor)
        assertEquals(str(R.string.resume_error_date), error(editor, R.id.languageCertificationEdtDate))
        // Month 0 is January.
        pickDate(editor.findViewById(R.id.languageCertificationEdtDate), 2019, 0, 15)
        save(editor)
        on(editor, LanguageAbilityFragment::class.java)
        AppHarness.waitFor { AppHarness.advance(50); shows(editor, "TOEIC") }
        assertEquals(str(R.string.menu_english), editor.findViewById<EditText>(R.id.addLanguageEdtLanguage).text.toString())

        // A new language is created, not updated.
        save(editor)
        on(editor, CreateResumeFragment::class.java)
        AppHarness.waitFor { AppHarness.advance(50); shows(editor, str(R.string.menu_english)) }
        assertTrue(shows(editor, str(R.string.menu_business)))
        // The section shows the certificate as its name and level joined by a space.
        assertTrue(shows(editor, "TOEIC 900"))

        AppHarness.clickText(editor, str(R.string.menu_english))
        on(editor, LanguageAbilityFragment::class.java)
        AppHarness.waitFor { AppHarness.advance(50); shows(editor, "TOEIC") }
        AppHarness.click(dialogFrom { AppHarness.click(editor.findViewById(R.id.addLanguageEdtLevel)) }.findViewById(R.id.option_one))
        save(editor)
        on(editor, CreateResumeFragment::class.java)
        AppHarness.waitFor { AppHarness.advance(50); shows(editor, str(R.string.menu_native_lang)) }
        assertEquals(1, ProfileDataManager.getcurrentResume().language.size)
        // Changing the level keeps the certificate attached to the language.
        assertEquals("TOEIC", ProfileDataManager.getcurrentResume().language.single().certification.single().name)

        positive(dialogFrom { longPressText(editor, str(R.string.menu_english)) })
        AppHarness.waitFor { ProfileDataManager.getcurrentResume().language.isEmpty() }
        assertFalse(shows(editor, str(R.string.menu_english)))
    }

    @Test
    fun links() {
        // The URL is typed as the field's hint text followed by the rest of the address, and it is
        // stored exactly as typed.
        val editor = openNewResume()
        AppHarness.click(section(editor, R.id.createResumeAhvLink).actionButton)
        on(editor, LinkFragment::class.java)
        save(editor)
        assertEquals(str(R.string.resume_error_link_title_empty), error(editor, R.id.linkEdtTitle))
        type(editor, R.id.linkEdtTitle, "Portfolio")
        type(editor, R.id.linkEdtUrl, str(R.string.link_edt_hint_link) + "example.com/aiko")
        save(editor)
        on(editor, CreateResumeFragment::class.java)
        AppHarness.waitFor { AppHarness.advance(50); shows(editor, "Portfolio") }
        assertEquals(str(R.string.link_edt_hint_link) + "example.com/aiko", ProfileDataManager.getcurrentResume().link.single().url)

        AppHarness.clickText(editor, "Portfolio")
        on(editor, LinkFragment::class.java)
        type(editor, R.id.linkEdtTitle, "Works")
        save(editor)
        on(editor, CreateResumeFragment::class.java)
        AppHarness.waitFor { AppHarness.advance(50); shows(editor, "Works") }
        // Renaming the link replaces it instead of adding a second one.
        assertEquals(1, ProfileDataManager.getcurrentResume().link.size)

        positive(dialogFrom { longPressText(editor, "Works") })
        AppHarness.waitFor { ProfileDataManager.getcurrentResume().link.isEmpty() }
        assertFalse(shows(editor, "Works"))
    }

    @Test
    fun myResumesArePagedAndOneOpens() {
        // Creates 22 titled resumes through the API so the list needs more than one page. The
        // first load shows 11 items and "Resume 22", the last one made, so the list runs newest
        // first.
        val user = AppHarness.register("Aiko", "Tanaka")
        val api = AppHarness.api()
        val token = "Bearer " + user.accessToken
        for (i in 1..22) {
            val id = api.createResume(token, ResumeRequest(user.id!!)).blockingFirst().data.id
            api.updateResume(token, id, UpdateResumeRequest(userID = user.id!!, resumeTitle = "Resume $i")).blockingFirst()
        }
        val main = AppHarness.launchSignedIn(user)
        val list = myResumes(main)
        AppHarness.waitFor { list.adapter!!.itemCount == 11 }
        AppHarness.waitFor { AppHarness.advance(50); shows(main, "Resume 22") }

        // Scrolling on at the end while the next page is on its way asks for that page once.
        repeat(40) { list.scrollBy(0, 30) }
        AppHarness.waitFor { list.adapter!!.itemCount >= 21 }
        // Real time passes so that a second response, had one been requested, would arrive; the
        // clock advance then runs its callbacks before the count is checked.
        Thread.sleep(300)
        AppHarness.advance(50)
        assertEquals(21, list.adapter!!.itemCount)

        // Scrolling to the end asks for the next page.
        AppHarness.waitFor { list.scrollBy(0, 300); AppHarness.advance(50); shows(main, "Resume 1") }
        assertEquals(23, list.adapter!!.itemCount)
        AppHarness.clickText(main, "Resume 1")
        val editor = loaded(next(main), user)
        AppHarness.waitFor { editor.findViewById<EditText>(R.id.createResumeEdtTitle).text.toString() == "Resume 1" }
    }

    @Test
    fun applyToAJobWithAChosenResume() {
        // Applies with an API-made resume to the first job on the home screen. The applied count
        // read before the tap has to grow by one on the server.
        val user = AppHarness.register()
        val api = AppHarness.api()
        val token = "Bearer " + user.accessToken
        val id = api.createResume(token, ResumeRequest(user.id!!)).blockingFirst().data.id
        api.updateResume(token, id, UpdateResumeRequest(userID = user.id!!, resumeTitle = "Site engineer")).blockingFirst()
        val main = AppHarness.launchSignedIn(user)
        val job = HomeDataManager.homeResponse.data.jobs[0]
        val applied = api.jobDetail(job.id!!, token).blockingFirst().data.appliedCount
        AppHarness.clickText(main, job.title)
        val detail = next(main)

        AppHarness.click(detail.findViewById(R.id.jobApplyButton))
        on(detail, JobApplyFragment::class.java)
        AppHarness.waitFor { AppHarness.advance(50); shows(detail, "Site engineer") }
        // Tapping the resume opens a dialog whose message names the job, and the application is
        // counted on the server without any further tap.
        val dialog = dialogFrom { AppHarness.clickText(detail, "Site engineer") }
        assertTrue(dialog.findViewById<TextView>(android.R.id.message).text.contains(job.title))
        assertEquals(applied + 1, api.jobDetail(job.id!!, token).blockingFirst().data.appliedCount)
    }
}
