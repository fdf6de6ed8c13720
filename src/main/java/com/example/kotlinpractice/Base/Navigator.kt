/*
 * Navigator is an enum singleton that routes screen changes and toggles shared UI for whichever
 * activity last bound it. buildNavigator must run first: it creates a main-looper handler, keeps a
 * weak reference to the activity, and calls configure to capture the toolbar, MainView, fragment
 * manager and container id, which are lateinit fields the other methods read. Most UI changes are
 * posted to that handler, and a paused flag set by the host stops fragment transactions, back
 * navigation and some activity launches. Screens open in one of two ways: toSection replaces the
 * fragment in the current container, while toSectionWithEmptyActivity starts EmptyBasicActivity
 * with a Section and an optional bundle.
 */
package com.example.kotlinpractice.Base

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.inputmethod.InputMethodManager

import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

import asia.smallworld.Base.View.Section
import asia.smallworld.Data.model.Resources.AcademicBackground
import asia.smallworld.Data.model.Resources.Company
import asia.smallworld.Data.model.Resources.Event
import asia.smallworld.Data.model.Resources.FeedItem
import asia.smallworld.Data.model.Resources.FirebaseConversation
import asia.smallworld.Data.model.Resources.Job
import asia.smallworld.Data.model.Resources.Language
import asia.smallworld.Data.model.Resources.Link
import asia.smallworld.Data.model.Resources.Qualification
import asia.smallworld.Data.model.Resources.Work
import asia.smallworld.UI.Base.Empty.EmptyBasicActivity
import asia.smallworld.UI.Main.MainActivity
import asia.smallworld.UI.Sections.AppTutorialAndLogin.AppTutorialAndLoginActivity
import asia.smallworld.UI.Sections.Blog.CreateBlogFragment
import asia.smallworld.UI.Sections.ForgotPassword.ForgotPasswordFragment
import asia.smallworld.UI.Sections.GlobalAction.GlobeDialogFragment
import asia.smallworld.UI.Sections.Home.Company.Detail.CompanyDetailFragment
import asia.smallworld.UI.Sections.Home.DeleteBookmarkMenuBottomSheet
import asia.smallworld.UI.Sections.Home.Event.Detail.EventDetailFragment
import asia.smallworld.UI.Sections.Home.Feed.Detail.FeedDetailFragment
import asia.smallworld.UI.Sections.Home.Feed.FeedMenuBottomSheet
import asia.smallworld.UI.Sections.Home.Jobs.Apply.JobApplyFragment
import asia.smallworld.UI.Sections.Home.Jobs.BookmarkedUsers.BookmarkedUsers
import asia.smallworld.UI.Sections.Home.Jobs.Detail.JobDetailFragment
import asia.smallworld.UI.Sections.Home.Jobs.JobsFragment
import asia.smallworld.UI.Sections.Home.SortMenuBottomSheet
import asia.smallworld.UI.Sections.Home.Suggestion.SuggestionFragment
import asia.smallworld.UI.Sections.Home.search.SearchWithCategeory
import asia.smallworld.UI.Sections.NewPassword.NewPasswordFragment
import asia.smallworld.UI.Sections.OtherUserProfile.OtherUserProfile
import asia.smallworld.UI.Sections.Profile.Chat.ChatFragment
import asia.smallworld.UI.Sections.Profile.Chat.ChatRecipientFragment
import asia.smallworld.UI.Sections.Profile.EditProfile.EditProfileFragment
import asia.smallworld.UI.Sections.Profile.Follow.FollowerFollowingFragment
import asia.smallworld.UI.Sections.Profile.Information.InformationFragment
import asia.smallworld.UI.Sections.Profile.ResumeFragment.ResumeFragment
import asia.smallworld.UI.Sections.Resume.AccountInfo.AccountInfoFragment
import asia.smallworld.UI.Sections.Resume.AddProject.AddProjectFragment
import asia.smallworld.UI.Sections.Resume.BasicInfo.BasicInfoFragment
import asia.smallworld.UI.Sections.Resume.CreateResumeFragment
import asia.smallworld.UI.Sections.Resume.Experience.ExperienceFragment
import asia.smallworld.UI.Sections.Resume.LanguageAbility.LanguageAbilityFragment
import asia.smallworld.UI.Sections.Resume.LanguageCertification.LanguageCertificationFragment
import asia.smallworld.UI.Sections.Resume.Link.LinkFragment
import asia.smallworld.UI.Sections.Resume.OptionsSelection.OptionSelectionFragment
import asia.smallworld.UI.Sections.Resume.Prefrence.PrefrenceFragment
import asia.smallworld.UI.Sections.Resume.Qualification.QualificationFragment
import asia.smallworld.UI.Sections.Resume.Role.RoleFragment
import asia.smallworld.UI.Sections.Resume.SelfIntroduction.SelfIntroductionFragment
import asia.smallworld.UI.Sections.Resume.WorkHistory.WorkHistoryFragment
import asia.smallworld.UI.Sections.Search.SearchFilter.SearchFilterFragment
import asia.smallworld.UI.Sections.Search.search.SearchActivity
import asia.smallworld.UI.Sections.Setting.SettingFragment
import asia.smallworld.UI.Sections.SignUp.SignupFragment
import asia.smallworld.Utility.Utility

import com.google.android.material.appbar.AppBarLayout

import fragments.CompanyFragment
import fragments.EventsFragment
import fragments.ProfileFragment

import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean

/**
 * A single constant makes this a process-wide singleton, so every field below is shared by all
 * callers and is overwritten each time another activity calls buildNavigator or configure.
 */
enum class Navigator {
    INSTANCE;

    /**
     * Stays 0 until configure stores the id passed by the host.
     */
    private var fragmentContainerId: Int = 0
    /**
     * This lateinit field and the three below throw UninitializedPropertyAccessException if read
     * before buildNavigator or configure has set them.
     */
    private lateinit var appBar: AppBarLayout
    private lateinit var fragMngr: FragmentManager
    private lateinit var mainView: MainView
    private lateinit var uiHandler: Handler
    /**
     * Key under which most helpers store the Serializable item; it holds the same string as the
     * companion's ARG_BUNDLE, so either reference reads the same entry.
     */
    val ARG_BUNDLE: String = "bundle"
    /**
     * Starts true, so fragment transactions, back() and the guarded activity launches do nothing
     * until the host calls setIsActivityPaused(false).
     */
    private var isActivityPaused = AtomicBoolean(true)

    /**
     * A null activity throws IllegalArgumentException. The handler and the activity reference are
     * set before configure because configure's resetNavigator posts through the handler.
     */
    fun buildNavigator(act: AppCompatActivity?, mainToolbar: Toolbar, mainView: MainView, fragmentViewId: Int): Navigator {
        if(act != null) {
            uiHandler = Handler(Looper.getMainLooper())
            setActivityReference(act)
            // INSTANCE is the same object as this, since the enum has only one constant.
            INSTANCE.configure(act, mainToolbar, mainView, fragmentViewId)
            return INSTANCE
        } else {
            throw IllegalArgumentException()
        }
    }

    /**
     * A WeakReference keeps the singleton from holding a finished activity alive; once the
     * activity is collected, getActivity and the other readers get null.
     */
    fun setActivityReference(act: AppCompatActivity) {
        actRef = WeakReference(act)
    }

    /**
     * Rebinds the navigator to a new host's views. It can be called again for a later activity,
     * and every stored view and manager is replaced.
     */
    fun configure(activity: AppCompatActivity,
                  toolbar: Toolbar,
                  mainView: MainView,
                  fragmentViewId: Int) {
        // The posted runnable reads mainView only when it runs, after the assignments below, so it
        // hides the new host's loading view rather than the old one.
        resetNavigator()

        this.mainView = mainView
        this.toolbar = toolbar
        appBar = mainView.appBar
        this.fragMngr = activity.supportFragmentManager
        fragmentContainerId = fragmentViewId
    }

    protected fun resetNavigator() {
        stopLoading()
    }

    /**
     * Posting lets background threads call this; GONE also removes the view from layout.
     */
    fun stopLoading() {
        post(Runnable { -> mainView.loadingView.visibility = View.GONE
        })
    }

    fun startLoading() {
        post(Runnable { -> mainView.loadingView.visibility = View.VISIBLE
        })
    }

    /**
     * Each call creates a new bottom sheet and shows it on the stored fragment manager under the
     * class TAG.
     */
    fun showSortDialog() {
        post(Runnable { ->
             SortMenuBottomSheet().show(fragMngr, SortMenuBottomSheet.TAG)
        })
    }

    /**
     * The feed item goes into the bundle as a Serializable under ARG_BUNDLE and reaches the sheet
     * through newInstance.
     */
    fun showFeedContextDialog(item: FeedItem) {
        post(Runnable { ->
            FeedMenuBottomSheet.newInstance(Bundle().apply { putSerializable(ARG_BUNDLE, item) }).show(fragMngr, FeedMenuBottomSheet.TAG)
        })
    }

    /**
     * Uses the same ARG_BUNDLE key as the feed menu, but sets the arguments directly on a
     * no-argument instance.
     */
    fun showDeleteBookmarkDialog(item: Job) {
        post(Runnable { ->

            val args = Bundle()
            args.putSerializable(ARG_BUNDLE, item)

            val sheet = DeleteBookmarkMenuBottomSheet()
            sheet.setArguments(args)


            sheet.show(fragMngr, DeleteBookmarkMenuBottomSheet.TAG)
        })
    }

    fun showGlobalActionDialog() {
        post(Runnable { ->
            GlobeDialogFragment.newInstance().show(fragMngr, GlobeDialogFragment.TAG)
        })
    }

    /**
     * Runnables go to the main looper and run after the current message, not inline, so code that
     * follows in the caller still sees the old UI state.
     */
    fun post(r : Runnable) {
        if (uiHandler == null) uiHandler = Handler(Looper.getMainLooper())
        uiHandler.post(r)
    }

    /**
     * Uses the same handler as post; delayMillis is in milliseconds.
     */
    fun postDelayed(r : Runnable, delayMillis : Long) {
        uiHandler!!.postDelayed(r, delayMillis)
    }

    /**
     * Reads mainView when the runnable runs, so it acts on the host bound at that moment.
     */
    fun enableSearchView(enable: Boolean) {
        post(Runnable { ->
            this.mainView.searchView.visibility =  if(enable) View.VISIBLE else View.GONE
        })
    }

    /**
     * Does nothing when supportActionBar is null, that is when no activity is held.
     */
    fun enableActionBar(enable: Boolean) {
        post(Runnable { ->
            if (enable) supportActionBar?.show() else supportActionBar?.hide()
        })
    }

    /**
     * Replaces whatever is in the container, using the fragment's simple class name both as its
     * tag and as the back-stack entry name.
     */
    private fun <T : Fragment> addFragment(fragment: T, addtoBackStack: Boolean = true) {
        post(Runnable {
            // The flag is checked when the runnable runs, not when it is queued, so a transaction
            // queued just before a pause is dropped without notice.
            if (isActivityPaused.get()) return@Runnable

            appToolBarService.restoreActionBar()
            val transaction = fragMngr.beginTransaction()
            val tag = fragment.javaClass.simpleName
            // With addtoBackStack false the replaced fragment is gone, and back() will not return
            // to it; it finishes the activity if no earlier entries exist.
            if(addtoBackStack)
                transaction.addToBackStack(tag)
            transaction.replace(fragmentContainerId, fragment, tag)
            // commitAllowingStateLoss lets the commit go through after onSaveInstanceState instead
            // of throwing IllegalStateException, at the cost of the change possibly not being
            // restored.
            transaction.commitAllowingStateLoss()


        })

    }

    /**
     * Unlike enableActionBar, a missing action bar throws here. Because the check runs inside the
     * posted runnable, the exception surfaces on the main thread, not at the call site.
     */
    fun enableToolbar(enable: Boolean) {
        post(
            Runnable { ->
                if (supportActionBar == null) {
                    throw RuntimeException("Support action bar is not set")
                }
                if (enable) {
                    supportActionBar!!.show()
                } else {
                    supportActionBar!!.hide()
                }
            }
        )
    }

    /**
     * Skips the change when the host has no bottom navigation view, so any host can call it.
     */
    fun enableBottomNavigation(enable: Boolean) {
        post(
            Runnable { ->
                if(this.mainView.bottomNavigation != null) this.mainView.bottomNavigation!!.visibility = if (enable) View.VISIBLE else View.GONE
            }
        )
    }

    /**
     * The !! throws NullPointerException when the activity has been collected, although the
     * property type is nullable.
     */
    val resource: Resources? get() {
        val activity = actRef.get()
        return activity!!.resources
    }

    /**
     * Returns null when no activity is held or when it is not an AppCompatActivity.
     */
    val supportActionBar: ActionBar? get() {
        var bar: ActionBar? = null
        val activity = getActivity()
        if(activity != null) {
            if(activity is AppCompatActivity) {
                bar = activity.supportActionBar
            }
        }
        return bar
    }

    /**
     * Returns null once the weak reference is cleared, and throws if setActivityReference never
     * ran.
     */
    fun getActivity(): Activity? {
        return actRef.get()
    }

    /**
     * Fetched from AppToolBarService.getInstance on every access rather than cached.
     */
    val appToolBarService: AppToolBarService get() {
        return AppToolBarService.getInstance()
    }


    /**
     * Read by addFragment, back, toHomeActivity and the toSectionWithEmptyActivity overloads that
     * take no activity.
     */
    fun setIsActivityPaused(isActivityPaused: Boolean) {
        this.isActivityPaused.set(isActivityPaused)
    }


    /**
     * Uses the stored activity and does nothing when paused or when the activity is gone. A call
     * with only a Section resolves to this overload, because Kotlin prefers the candidate that
     * needs no default arguments.
     */
    fun toSectionWithEmptyActivity(section: Section) {
        if (isActivityPaused.get()) return
        val activity: Activity? = actRef.get()
        if (activity != null) {
            activity.startActivity(EmptyBasicActivity.newInstance(activity, section))
        }

    }

    /**
     * This overload and the next take the activity explicitly and skip the pause check.
     */
    fun toSectionWithEmptyActivity(activity: FragmentActivity, section: Section) {
        activity.startActivity(EmptyBasicActivity.newInstance(activity, section))

    }

    fun toSectionWithEmptyActivity(activity: Activity, section: Section, bundle: Bundle? = null) {
        activity.startActivity(EmptyBasicActivity.newInstance(activity, section, bundle))

    }


    /**
     * Chosen when a bundle is passed; it applies the same pause and null checks as the
     * one-argument version.
     */
    fun toSectionWithEmptyActivity(section: Section, bundle: Bundle? = null) {
        if (isActivityPaused.get()) return
        val activity: Activity? = actRef.get()
        if (activity != null) {
            activity.startActivity(EmptyBasicActivity.newInstance(activity, section, bundle))
        }

    }

    /**
     * Maps the section identifier to a fragment factory and replaces the current fragment;
     * identifiers not listed fall into else and nothing happens. WORK_HISTORY and ACADEMIC both
     * build WorkHistoryFragment; they differ only by the ARG_IS_ACADEMIC flag that the helpers
     * below put in the bundle.
     */
    fun toSection(section: Section, bundle: Bundle?, addtoBackStack : Boolean = true) {

        when (section.sectionIdentifier) {
            Section.SectionIdentifier.JOB_DETAIL -> addFragment(JobDetailFragment.newInstace(bundle), addtoBackStack)
            Section.SectionIdentifier.ACCOUNT_INFO -> addFragment(AccountInfoFragment.newInstace(bundle), addtoBackStack)
            Section.SectionIdentifier.BASIC_INFO -> addFragment(BasicInfoFragment.newInstace(bundle), addtoBackStack)
            Section.SectionIdentifier.EXPERIENCE -> addFragment(ExperienceFragment.newInstace(bundle), addtoBackStack)
            Section.SectionIdentifier.PREFRENCE -> addFragment(PrefrenceFragment.newInstace(bundle), addtoBackStack)
            Section.SectionIdentifier.WORK_HISTORY -> addFragment(WorkHistoryFragment.newInstace(bundle), addtoBackStack)
            Section.SectionIdentifier.ACADEMIC -> addFragment(WorkHistoryFragment.newInstace(bundle), addtoBackStack)
            Section.SectionIdentifier.LANGUAGE_ABILITY -> addFragment(LanguageAbilityFragment.newInstace(bundle), addtoBackStack)
            Section.SectionIdentifier.QUALIFICATION -> addFragment(QualificationFragment.newInstace(bundle), addtoBackStack)
            Section.SectionIdentifier.LINK -> addFragment(LinkFragment.newInstace(bundle), addtoBackStack)
            Section.SectionIdentifier.SELF_INTRODUCTION -> addFragment(SelfIntroductionFragment.newInstace(bundle), addtoBackStack)
            Section.SectionIdentifier.BOOKMARKEDUSERS -> addFragment(BookmarkedUsers.newInstace(bundle), addtoBackStack)
            Section.SectionIdentifier.RESUME -> addFragment(ResumeFragment.newInstace(bundle), addtoBackStack)
            Section.SectionIdentifier.CREATERESUME-> addFragment(CreateResumeFragment.newInstace(bundle), addtoBackStack)
            Section.SectionIdentifier.CREATEBLOG -> addFragment(CreateBlogFragment.newInstace(bundle), addtoBackStack)
            Section.SectionIdentifier.EDIT_PROFILE  -> addFragment(EditProfileFragment.newInstace(bundle), addtoBackStack)
            Section.SectionIdentifier.ROLE  -> addFragment(RoleFragment.newInstace(bundle), addtoBackStack)
            Section.SectionIdentifier.ADD_PROJECT -> addFragment(AddProjectFragment.newInstace(bundle), addtoBackStack)
            Section.SectionIdentifier.LANGUAGE_CERTIFICATION -> addFragment(LanguageCertificationFragment.newInstace(bundle), addtoBackStack)
            Section.SectionIdentifier.SETTING -> addFragment(SettingFragment.newInstace(bundle), addtoBackStack)
            Section.SectionIdentifier.INFORMATION -> addFragment(InformationFragment.newInstace(bundle), addtoBackStack)
            Section.SectionIdentifier.APPLY_JOB -> addFragment(JobApplyFragment.newInstace(bundle), addtoBackStack)
            Section.SectionIdentifier.SEARCH_CATEGORY -> addFragment(SearchWithCategeory.newInstace(bundle), addtoBackStack)
            Section.SectionIdentifier.SIGNUP -> addFragment(SignupFragment.newInstance(bundle), addtoBackStack)
            Section.SectionIdentifier.FORGOT_PASSWORD -> addFragment(ForgotPasswordFragment.newInstance(bundle), addtoBackStack)
            Section.SectionIdentifier.NEW_PASSWORD -> addFragment(NewPasswordFragment.newInstance(bundle), addtoBackStack)
            Section.SectionIdentifier.EVENT_DETAIL -> addFragment(EventDetailFragment.newInstance(bundle), addtoBackStack)
            Section.SectionIdentifier.COMPANY_DETAIL -> addFragment(CompanyDetailFragment.newInstance(bundle), addtoBackStack)
            Section.SectionIdentifier.OPTION_SELECTION -> addFragment(OptionSelectionFragment.newInstance(bundle), addtoBackStack)
            Section.SectionIdentifier.EVENT_LIST -> addFragment(EventsFragment.newInstance(bundle), addtoBackStack)
            Section.SectionIdentifier.JOB_LIST -> addFragment(JobsFragment.newInstance(bundle), addtoBackStack)
            Section.SectionIdentifier.COMPANY_LIST -> addFragment(CompanyFragment.newInstance(bundle), addtoBackStack)
            Section.SectionIdentifier.SEARCH_FILTER -> addFragment(SearchFilterFragment.newInstance(bundle), addtoBackStack)
            Section.SectionIdentifier.FOLLOWER_FOLLOWING -> addFragment(FollowerFollowingFragment.newInstance(bundle), addtoBackStack)
            Section.SectionIdentifier.CHAT_RECIPIENT -> addFragment(ChatRecipientFragment.newInstance(bundle), addtoBackStack)
            Section.SectionIdentifier.CHAT -> addFragment(ChatFragment.newInstance(bundle), addtoBackStack)
            Section.SectionIdentifier.FEED_DETAIL -> addFragment(FeedDetailFragment.newInstance(bundle), addtoBackStack)
            Section.SectionIdentifier.SUGGESTION -> addFragment(SuggestionFragment.newInstance(bundle), addtoBackStack)
            Section.SectionIdentifier.OTHER_USER_PROFILE -> addFragment(OtherUserProfile.newInstance(bundle), addtoBackStack)
            Section.SectionIdentifier.PROFILE -> addFragment(ProfileFragment.newInstance(bundle), addtoBackStack)
            else -> {}
        }

    }

    /**
     * The one-argument call resolves to the pause-checked overload. The cast to Context throws
     * when no activity is held.
     */
    fun toBookmarkedUsers() {
        toSectionWithEmptyActivity(Section.getSectionFrom(getActivity() as Context, Section.SectionIdentifier.BOOKMARKEDUSERS))

    }


    /**
     * Readable from outside but assigned only in configure.
     */
    lateinit var toolbar: Toolbar
        private set


    /**
     * Accessing this before setActivityReference throws UninitializedPropertyAccessException.
     */
    private lateinit var actRef: WeakReference<AppCompatActivity>


    /**
     * Opens the job detail in a new EmptyBasicActivity, not in the current container. The item
     * travels as a Serializable under ARG_BUNDLE.
     */
    fun toJobDetails(item: Job) {

        val bundle = Bundle()
        bundle.putSerializable(ARG_BUNDLE, item)


        toSectionWithEmptyActivity(
            Section.getSectionFrom(
                getActivity() as Context,
                Section.SectionIdentifier.JOB_DETAIL
            ), bundle
        )

    }

    /**
     * Does nothing when no activity is held; the id is stored under the literal key user_id.
     */
    fun toOtherUserProfile(userId : String) {
        val activity = getActivity()
        if (activity != null) {

            val data = Bundle()
            data.putString("user_id", userId)

            toSectionWithEmptyActivity(
                Section.getSectionFrom(
                    activity,
                    Section.SectionIdentifier.OTHER_USER_PROFILE
                ), data
            )
        }
    }

    /**
     * Not posted, so it runs on the caller's thread, unlike most UI methods here. Elevation is 8dp
     * converted by Utility, or 0 when disabled.
     */
    fun enableAppBarElevation(appBarElevation: Boolean) {
        appBar.elevation = if(appBarElevation) Utility.getDpFrom(this.getActivity() as Context, 8f) else 0f
    }

    /**
     * count is backStackEntryCount minus one, taken when back() is called. With 0 entries count is
     * -1 and the activity finishes; with 2 entries count is 1 and one entry is popped. The
     * keyboard is hidden before the pause check, so that happens even while paused.
     */
    fun back() {

        hideSoftKeyBoardIfOpen()

        val fragmentManager = this.fragMngr
        val count = fragmentManager.backStackEntryCount - 1
        if (isActivityPaused.get()) return
        // Runs immediately, while the pop or finish below is posted to run later.
        appToolBarService.restoreActionBar()


        post(Runnable { ->

                // Nothing left to pop: close the activity
                if (count < 0)  getActivity()!!.finish()
                else {

                    //Standard Back Navigation
                    fragMngr.popBackStack()
                }
        })
    }

    /**
     * Hides the soft keyboard if it is open.
     */
    fun hideSoftKeyBoardIfOpen(activity : Activity? = this.getActivity()) {

        // Throws NullPointerException when no activity is passed and none is held.
        if(activity == null) {
            throw NullPointerException()
        }

        val inputMethodManager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Falls back to a new View when nothing has focus, so a window token can still be passed
        // to the input method manager.
        inputMethodManager.hideSoftInputFromWindow((activity.currentFocus ?: View(activity)).windowToken, 0)
    }


    /**
     * Skipped while paused or when no activity is held. FLAG_ACTIVITY_CLEAR_TOP brings an existing
     * MainActivity forward and clears activities above it, and the current activity then finishes
     * itself.
     */
    fun toHomeActivity() {
        if (isActivityPaused.get()) return
        val activity: Activity? = actRef.get()
        if (activity != null) {
            val intent = MainActivity.newInstance(activity)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            activity.startActivity(intent)
            activity.finish()
        }
    }


    //#region EVENT DETAILS NAVIGATION
    fun toEventDetails(item: Event) {

        val bundle = Bundle()
        bundle.putSerializable(ARG_BUNDLE, item)


        toSectionWithEmptyActivity(
            Section.getSectionFrom(
                getActivity() as Context,
                Section.SectionIdentifier.EVENT_DETAIL
            ), bundle
        )

    }
    //#endregion

    //#region COMPANY DETAILS NAVIGATION
    fun toCompanyDetails(item: Company) {

        val bundle = Bundle()
        bundle.putSerializable(ARG_BUNDLE, item)


        toSectionWithEmptyActivity(
            Section.getSectionFrom(
                getActivity() as Context,
                Section.SectionIdentifier.COMPANY_DETAIL
            ), bundle
        )

    }
    //#endregion

    fun toggleLoading(enable: Boolean) {
        // Delegates to the posted start or stop methods, so the change is not immediate.
        if(enable) {
            startLoading()
        } else {
            stopLoading()
        }
    }

    /**
     * finishAffinity finishes this activity and the activities below it in the task that share its
     * affinity; nothing happens when no activity is held.
     */
    fun finish() {
        this.getActivity()?.let { activity -> activity.finishAffinity() }
    }

    /**
     * True only when the held activity's simple class name equals AppTutorialAndLoginActivity.TAG,
     * and false when no activity is held.
     */
    fun isLoginActivity(): Boolean{
        val activity: Activity? = actRef.get()
        if (activity!= null) return activity.javaClass.simpleName ==  AppTutorialAndLoginActivity.TAG
        return false
    }

    /**
     * navigate() returns INSTANCE, so this calls the same object. The resume id goes under
     * CreateResumeFragment.ARG_RESUME_ID, and the !! throws when no activity is held.
     */
    fun toCreateResume(resumeId : String) {
        Navigator.navigate().toSectionWithEmptyActivity(Section.getSectionFrom(this.getActivity()!!, Section.SectionIdentifier.CREATERESUME), Bundle().apply { putString(CreateResumeFragment.ARG_RESUME_ID , resumeId) })
    }

    /**
     * Sets ARG_IS_ACADEMIC to false and passes the optional Work item, then replaces the current
     * fragment with a back-stack entry.
     */
    fun toCreateWorkHistory(item: Work? = null) {
        val bundle = Bundle()
        bundle.putBoolean(WorkHistoryFragment.ARG_IS_ACADEMIC, false)
        bundle.putSerializable(WorkHistoryFragment.ARG_ITEM_WORK, item)
        Navigator.navigate().toSection(Section.getSectionFrom(this.getActivity()!!, Section.SectionIdentifier.WORK_HISTORY) , bundle)
    }

    /**
     * Uses the same fragment class as toCreateWorkHistory, with ARG_IS_ACADEMIC true and the item
     * under ARG_ITEM_ACADEMIC.
     */
    fun toCreateAcademicBackground(item: AcademicBackground? = null) {
        val bundle = Bundle()
        bundle.putBoolean(WorkHistoryFragment.ARG_IS_ACADEMIC, true)
        bundle.putSerializable(WorkHistoryFragment.ARG_ITEM_ACADEMIC, item)
        Navigator.navigate().toSection(Section.getSectionFrom(this.getActivity()!!, Section.SectionIdentifier.ACADEMIC) , bundle)
    }

    /**
     * A null item is still written, as a null entry under ARG_BUNDLE.
     */
    fun toCreateLanguageAbility(item: Language? = null) {
        val bundle = Bundle()
        bundle.putSerializable(ARG_BUNDLE, item)
        Navigator.navigate().toSection(Section.getSectionFrom(this.getActivity()!!, Section.SectionIdentifier.LANGUAGE_ABILITY) , bundle)
    }

    fun toCreateQualification(item: Qualification? = null) {
        val bundle = Bundle()
        bundle.putSerializable(ARG_BUNDLE, item)
        Navigator.navigate().toSection(Section.getSectionFrom(this.getActivity()!!, Section.SectionIdentifier.QUALIFICATION) , bundle)
    }

    fun toCreateLink(item: Link? = null) {
        val bundle = Bundle()
        bundle.putSerializable(ARG_BUNDLE, item)
        Navigator.navigate().toSection(Section.getSectionFrom(this.getActivity()!!, Section.SectionIdentifier.LINK) , bundle)
    }

    /**
     * Both strings go under keys defined by SelfIntroductionFragment.
     */
    fun toCreateSelfIntroduction(resume_id : String, self_intro : String) {
        val bundle = Bundle()
        bundle.putString(SelfIntroductionFragment.RESUME_ID, resume_id)
        bundle.putString(SelfIntroductionFragment.SELF_INTRO, self_intro)
        Navigator.navigate().toSection(Section.getSectionFrom(this.getActivity()!!, Section.SectionIdentifier.SELF_INTRODUCTION) , bundle)
    }

    /**
     * Passes a null bundle straight to the fragment factory.
     */
    fun toCreateProject() {
        Navigator.navigate().toSection(Section.getSectionFrom(this.getActivity()!!, Section.SectionIdentifier.ADD_PROJECT) , null)
    }

    fun toCreateLanguageCertification() {
        Navigator.navigate().toSection(Section.getSectionFrom(this.getActivity()!!, Section.SectionIdentifier.LANGUAGE_CERTIFICATION) , null)
    }

    /**
     * Opens single-choice option selection (ARG_MULTIPLE false). The list is built from the
     * activity argument, while the section is built from the stored activity through !!. The five
     * toSelect methods differ only in the ARG_TYPE value, and all five fill ARG_ARRAY from
     * Utility.generateNationalityArraylist.
     */
    fun toSelectNationality(activity : FragmentActivity, selected_option : String) {
        val bundle = Bundle()
        bundle.putBoolean(OptionSelectionFragment.ARG_MULTIPLE, false)
        bundle.putString(OptionSelectionFragment.ARG_TYPE, OptionSelectionFragment.ARG_TYPE_NATIONALITY)
        bundle.putStringArrayList(OptionSelectionFragment.ARG_ARRAY, Utility.generateNationalityArraylist(activity))
        bundle.putString(OptionSelectionFragment.ARG_SELECTION_OPTION, selected_option)
        Navigator.navigate().toSection(Section.getSectionFrom(this.getActivity()!!, Section.SectionIdentifier.OPTION_SELECTION) , bundle)
    }

    /**
     * ARG_TYPE is ARG_TYPE_RESIDENCE; the other entries match toSelectNationality.
     */
    fun toSelectResidence(activity : FragmentActivity, selected_option : String) {
        val bundle = Bundle()
        bundle.putBoolean(OptionSelectionFragment.ARG_MULTIPLE, false)
        bundle.putString(OptionSelectionFragment.ARG_TYPE, OptionSelectionFragment.ARG_TYPE_RESIDENCE)
        bundle.putStringArrayList(OptionSelectionFragment.ARG_ARRAY, Utility.generateNationalityArraylist(activity))
        bundle.putString(OptionSelectionFragment.ARG_SELECTION_OPTION, selected_option)
        Navigator.navigate().toSection(Section.getSectionFrom(this.getActivity()!!, Section.SectionIdentifier.OPTION_SELECTION) , bundle)
    }

    /**
     * ARG_TYPE is ARG_TYPE_LOCATION_PREFERENCE.
     */
    fun toSelectLocation(activity : FragmentActivity, selected_option : String) {
        val bundle = Bundle()
        bundle.putBoolean(OptionSelectionFragment.ARG_MULTIPLE, false)
        bundle.putString(OptionSelectionFragment.ARG_TYPE, OptionSelectionFragment.ARG_TYPE_LOCATION_PREFERENCE)
        bundle.putStringArrayList(OptionSelectionFragment.ARG_ARRAY, Utility.generateNationalityArraylist(activity))
        bundle.putString(OptionSelectionFragment.ARG_SELECTION_OPTION, selected_option)
        Navigator.navigate().toSection(Section.getSectionFrom(this.getActivity()!!, Section.SectionIdentifier.OPTION_SELECTION) , bundle)
    }

    /**
     * ARG_TYPE is ARG_TYPE_RESUME_NATIONALITY.
     */
    fun toSelectResumeNationality(activity : FragmentActivity, selected_option : String) {
        val bundle = Bundle()
        bundle.putBoolean(OptionSelectionFragment.ARG_MULTIPLE, false)
        bundle.putString(OptionSelectionFragment.ARG_TYPE, OptionSelectionFragment.ARG_TYPE_RESUME_NATIONALITY)
        bundle.putStringArrayList(OptionSelectionFragment.ARG_ARRAY, Utility.generateNationalityArraylist(activity))
        bundle.putString(OptionSelectionFragment.ARG_SELECTION_OPTION, selected_option)
        Navigator.navigate().toSection(Section.getSectionFrom(this.getActivity()!!, Section.SectionIdentifier.OPTION_SELECTION) , bundle)
    }

    /**
     * ARG_TYPE is ARG_TYPE_RESUME_RESIDENCE.
     */
    fun toSelectResumeResidence(activity : FragmentActivity, selected_option : String) {
        val bundle = Bundle()
        bundle.putBoolean(OptionSelectionFragment.ARG_MULTIPLE, false)
        bundle.putString(OptionSelectionFragment.ARG_TYPE, OptionSelectionFragment.ARG_TYPE_RESUME_RESIDENCE)
        bundle.putStringArrayList(OptionSelectionFragment.ARG_ARRAY, Utility.generateNationalityArraylist(activity))
        bundle.putString(OptionSelectionFragment.ARG_SELECTION_OPTION, selected_option)
        Navigator.navigate().toSection(Section.getSectionFrom(this.getActivity()!!, Section.SectionIdentifier.OPTION_SELECTION) , bundle)
    }

    /**
     * Starts SearchActivity with a plain intent and no pause check; does nothing when no activity
     * is held.
     */
    fun toSearch() {
        val activity = getActivity()
        if (activity != null) {
            val intent = Intent(activity, SearchActivity::class.java)
            activity.startActivity(intent)
        }
    }

    /**
     * The tab is stored as its enum name string together with the title and user id.
     */
    fun toFollowerFollowing(targetTab : FollowerFollowingFragment.Tabs, fullName : String, userId : String) {
        toSectionWithEmptyActivity(Section.getSectionFrom(this.getActivity() as Context, Section.SectionIdentifier.FOLLOWER_FOLLOWING), Bundle().apply { putString(FollowerFollowingFragment.ARG_TARGET_TAB, targetTab.name); putString(FollowerFollowingFragment.ARG_TITLE, fullName); putString(FollowerFollowingFragment.ARG_USER_ID, userId) })
    }

    /**
     * The call has no bundle, so it resolves to the pause-checked one-argument overload.
     */
    fun toChatRecipientFragment() {
        toSectionWithEmptyActivity(Section.getSectionFrom(this.getActivity() as Context, Section.SectionIdentifier.CHAT_RECIPIENT))
    }

    /**
     * A null item is stored as a null entry under ARG_BUNDLE; the cast throws when no activity is
     * held.
     */
    fun toFeedDeatil(item: FeedItem?) {

        val section = Section.getSectionFrom(this.getActivity() as Context, Section.SectionIdentifier.FEED_DETAIL)
        val bundle = Bundle()
        bundle.putSerializable(ARG_BUNDLE, item)


        toSectionWithEmptyActivity(section, bundle)

    }

    /**
     * Same flow as toFeedDeatil, with the conversation under ARG_BUNDLE and the CHAT section.
     */
    fun toChatFragment(item: FirebaseConversation?) {

        val section = Section.getSectionFrom(this.getActivity() as Context, Section.SectionIdentifier.CHAT)

        val bundle = Bundle()
        bundle.putSerializable(ARG_BUNDLE, item)


        toSectionWithEmptyActivity(section, bundle)

    }

    /**
     * navigate() returns the single INSTANCE, so Navigator.navigate() and Navigator.INSTANCE are
     * the same object.
     */
    companion object {
        /**
         * Compile-time constant with the same value as the instance property ARG_BUNDLE.
         */
        const val ARG_BUNDLE: String = "bundle"

        fun navigate() : Navigator {
            return INSTANCE
        }

    }

}
