/*
 * Drives the app's home and discovery screens end to end under Robolectric: every test registers a
 * user through AppHarness, opens the signed-in main screen, then clicks through dashboards, lists,
 * detail screens and sheets while checking what is shown against the same data fetched directly
 * from the API. The private helpers find shown views by text or predicate, follow the screen a
 * click started, wait out loading overlays, and make scroll and lifecycle events that Robolectric
 * does not produce. Most waits poll AppHarness.waitFor and advance the clock by 20 on each pass.
 * Each test calls home() before clicking anything, because the helpers expect a loaded dashboard.
 */
package asia.smallworld

import android.app.Activity
import android.app.Dialog
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.view.menu.ActionMenuItemView
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

import asia.smallworld.Data.model.RequestModels.Bookmark
import asia.smallworld.Data.model.Resources.User
import asia.smallworld.UI.Main.MainActivity
import asia.smallworld.UI.Sections.Home.Bookmark.BookmarkFragment
import asia.smallworld.UI.Sections.Home.Data.BookmarkAdapter
import asia.smallworld.UI.Sections.Home.DeleteBookmarkMenuBottomSheet
import asia.smallworld.UI.Sections.Home.News.Detail.NewsDetailActivity
import asia.smallworld.UI.Sections.Home.News.List.NewsListActivity
import asia.smallworld.UI.Sections.Home.SortMenuBottomSheet
import asia.smallworld.UI.Sections.UserProfile.UserProfileActivity
import asia.smallworld.Utility.CarouselView

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter

/** Home tab, jobs, events, companies, news and bookmarks, from the app's start against the server replacement. */
@RunWith(RobolectricTestRunner::class)
class HomeAndDiscoveryTest {

    /**
     * Both overloads delegate to AppHarness.visibleTexts: the Activity form reads a whole screen,
     * and the View form reads inside one list or sheet.
     */
    private fun texts(activity: Activity) = AppHarness.visibleTexts(activity)

    private fun texts(view: View) = AppHarness.visibleTexts(view)

    /**
     * Each poll advances the clock and then reads the screen again. If waitFor gives up with an
     * IllegalStateException, it is rethrown as an AssertionError that lists the texts visible at
     * that moment, so a failure shows what was on screen instead.
     */
    private fun waitForText(activity: Activity, text: String) {
        try {
            AppHarness.waitFor { AppHarness.advance(20); texts(activity).contains(text) }
        } catch (e: IllegalStateException) {
            throw AssertionError("'$text' not on screen: " + texts(activity))
        }
    }

    /**
     * Searches depth first and checks a parent before its children. Because isShown also looks at
     * ancestors, a hidden view cuts off its whole subtree, so rows in hidden tabs or collapsed
     * layouts are never matched. The first match in child order wins.
     */
    private fun find(view: View, match: (View) -> Boolean): View? {
        if (!view.isShown) return null
        if (match(view)) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i), match)?.let { return it }
        return null
    }

    /**
     * Matches only a TextView whose whole text equals the given text; a partial match is not
     * enough. When nothing matches it throws an AssertionError listing the visible texts, rather
     * than returning null.
     */
    private fun findText(root: View, text: String): View =
        find(root) { it is TextView && it.text.toString() == text }
            ?: throw AssertionError("'$text' not on screen: " + texts(root))

    private fun findText(activity: Activity, text: String) = findText(activity.window.decorView, text)

    /** The list row that holds [view]. */
    private fun rowOf(view: View): View {
        // Precondition: the view must sit inside a RecyclerView. Otherwise the walk reaches a
        // parent that is not a View, and the cast throws.
        var row = view
        while (row.parent !is RecyclerView) row = row.parent as View
        return row
    }

    /** Follows the screen that one of [from] started last. */
    private fun next(vararg from: Activity): Activity {
        var starter: Activity? = null
        // Checks the activities in argument order, so when several of them started something, the
        // earliest one listed wins. peekNextStartedActivity only looks at the queued intent and
        // does not remove it.
        AppHarness.waitFor { starter = from.firstOrNull { shadowOf(it).peekNextStartedActivity() != null }; starter != null }
        val next = AppHarness.follow<Activity>(starter!!)
        // As a person waits for the loading overlay to go before tapping.
        AppHarness.waitFor { AppHarness.advance(20); next.findViewById<View>(R.id.mainViewLoadingLayout)?.isShown != true }
        // The check also passes when the new screen has no mainViewLoadingLayout at all, because
        // null is not true.
        return next
    }

    /**
     * The default argument registers a fresh user. The recommended jobs title appearing is taken
     * as the sign that the dashboard has loaded. The cast assumes that launchSignedIn opens
     * MainActivity.
     */
    private fun home(user: User = AppHarness.register()): MainActivity {
        val main = AppHarness.launchSignedIn(user) as MainActivity
        waitForText(main, main.getString(R.string.recommended_jobs_title))
        return main
    }

    /**
     * section is the id of a dashboard section. btnAction is looked up inside that section only,
     * so the same id in the other sections does not get in the way.
     */
    private fun seeAll(main: Activity, section: Int) =
        AppHarness.click(main.findViewById<View>(section).findViewById(R.id.btnAction))

    /**
     * Returns the newest dialog Robolectric has recorded, once it is showing; this is whichever
     * dialog the app opened last.
     */
    private fun latestDialog(): Dialog {
        AppHarness.waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        return ShadowDialog.getLatestDialog()
    }

    /**
     * This Authorization value is used only for direct API calls that set up or check server state
     * behind the UI.
     */
    private fun bearer(user: User) = "Bearer " + user.accessToken

    /**
     * Toolbar actions exist as ActionMenuItemViews only after the menu is inflated and laid out,
     * so the method polls. It matches on the menu item id, not on a view id. Callers look the item
     * up again for each click rather than keeping one instance.
     */
    private fun menuItem(activity: Activity, id: Int): ActionMenuItemView {
        var item: View? = null
        AppHarness.waitFor { AppHarness.advance(20); item = find(activity.window.decorView) { it is ActionMenuItemView && it.itemData.itemId == id }; item != null }
        return item as ActionMenuItemView
    }

    /**
     * Scrolls a sorted list to its end. A device reports the scroll to the window's listeners when
     * it draws the next frame; Robolectric draws none, so the report is made here.
     */
    private fun scrollToEnd(list: Activity) {
        val scroll = list.findViewById<NestedScrollView>(R.id.mScrollView)
        // Scrolls to the largest offset, which is content height minus viewport height; for
        // example, content 3000 high in a viewport 800 high gives 2200.
        scroll.scrollTo(0, scroll.getChildAt(0).height - scroll.height)
        // dispatchOnScrollChanged is not public, so it is called by reflection on the scroll
        // view's own observer. This runs the OnScrollChangedListeners registered there.
        ViewTreeObserver::class.java.getDeclaredMethod("dispatchOnScrollChanged").apply { isAccessible = true }.invoke(scroll.viewTreeObserver)
    }

    /** Scrolls to the end of a list that holds every item already: it asks for the next page, which is empty. */
    private fun scrollToEndOfLastPage(list: Activity) {
        val loading = list.findViewById<View>(R.id.mainViewLoadingLayout)
        scrollToEnd(list)
        // The loader shows before the answer can arrive; task by task, it is seen before the answer hides it.
        val looper = shadowOf(Looper.getMainLooper())
        // Runs main looper tasks one at a time without advancing the clock, and stops when the
        // loader is visible or the queue is empty. If the loader never appears, the assert below
        // fails instead of the loop running forever.
        while (loading.visibility != View.VISIBLE && !looper.isIdle) looper.runOneTask()
        assertEquals(View.VISIBLE, loading.visibility)
        // The empty answer then has to hide the loader completely (GONE, not merely INVISIBLE).
        AppHarness.waitFor { loading.visibility == View.GONE }
    }

    /**
     * Compares the exact label on each poll, after advancing the clock, so labels still being
     * animated or fetched are waited out.
     */
    private fun waitForLabel(view: TextView, label: String) {
        AppHarness.waitFor { AppHarness.advance(20); view.text.toString() == label }
    }

    /** Pauses and resumes [activity] as the system does when a screen it opened is closed. */
    private fun returnTo(activity: Activity) {
        // performPause and performResume are Activity lifecycle methods that are not public, so
        // they are reached by reflection. performResume is looked up with a boolean and a reason
        // string, and the arguments match that signature. Whatever the screen does on resume then
        // runs; the bookmark test relies on this to make the list reload.
        ReflectionHelpers.callInstanceMethod<Any>(activity, "performPause")
        ReflectionHelpers.callInstanceMethod<Any>(activity, "performResume",
            ClassParameter.from(Boolean::class.javaPrimitiveType, false), ClassParameter.from(String::class.java, "return"))
    }

    /**
     * Reads the follow state from the server, apart from the UI; blockingFirst waits for the first
     * answer.
     */
    private fun isFollowing(user: User, companyId: String) =
        AppHarness.api().companyDetail(companyId, bearer(user)).blockingFirst().data.isFollowing

    @Test
    fun dashboardShowsBannersAndFirstItemsAndSeeAllOpensEachList() {
        val user = AppHarness.register()
        val main = home(user)
        // Fetched separately with the same token, so the expected values match what the dashboard
        // received.
        val data = AppHarness.api().home(bearer(user)).blockingFirst().data
        val shown = texts(main)
        assertTrue(shown.contains(main.getString(R.string.recommended_banner_title)))
        assertEquals(data.banners!!.recommended.size, main.findViewById<CarouselView>(R.id.customCarouselView).pageCount)
        for (job in data.jobs.take(4)) assertTrue(job.title, shown.contains(job.title))
        for (event in data.events.take(4)) assertTrue(event.title, shown.contains(event.title))
        for (company in data.companies.take(4)) assertTrue(company.name, shown.contains(company.name))
        // The dashboard shows only the first four items of each section. The fifth job must be
        // absent, which assumes the home data has at least five jobs.
        assertFalse(shown.contains(data.jobs[4].title))

        // Each see-all is started from main, and seeing the fifth item proves that the full list
        // opened, not the dashboard slice.
        seeAll(main, R.id.ssvJobs)
        waitForText(next(main), data.jobs[4].title)
        seeAll(main, R.id.ssvEvents)
        waitForText(next(main), data.events[4].title)
        seeAll(main, R.id.ssvCompanies)
        waitForText(next(main), data.companies[4].name)
    }

    @Test
    fun jobListLoadsTheNextPageAtItsEndAndOpensTheSortSheet() {
        val user = AppHarness.register()
        val main = home(user)
        // The two calls differ only in the last argument, 0 and 1, and the test treats their
        // results as consecutive pages of the list.
        val firstPage = AppHarness.api().jobs(bearer(user), 10, 0).blockingFirst().data
        val secondPage = AppHarness.api().jobs(bearer(user), 10, 1).blockingFirst().data
        seeAll(main, R.id.ssvJobs)
        val list = next(main)
        waitForText(list, firstPage.last().title)
        // Before any scrolling, the second page must not be loaded yet; scrollToEnd below is what
        // asks for it.
        assertFalse(texts(list).contains(secondPage.first().title))

        scrollToEnd(list)
        waitForText(list, secondPage.last().title)

        // Tapping the current sort label opens SortMenuBottomSheet. The sheet is found by its
        // fragment tag and awaited until its dialog shows, and then its own content is checked for
        // the oldest option.
        AppHarness.clickText(list, list.getString(R.string.sort_label_newest))
        var sheet: BottomSheetDialogFragment? = null
        AppHarness.waitFor {
            sheet = (list as FragmentActivity).supportFragmentManager.findFragmentByTag(SortMenuBottomSheet.TAG) as BottomSheetDialogFragment?
            sheet?.dialog?.isShowing == true
        }
        assertTrue(texts(sheet!!.requireView()).contains(list.getString(R.string.sort_oldest)))
    }

    @Test
    fun jobDetailsShowTheCompanyMapGalleryAndRelatedJobs() {
        val user = AppHarness.register()
        val main = home(user)
        val first = AppHarness.api().home(bearer(user)).blockingFirst().data.jobs.first()
        // The home summary lacks related jobs and company details, so the full record is fetched
        // by id.
        val job = AppHarness.api().jobDetail(first.id, bearer(user)).blockingFirst().data
        AppHarness.clickText(main.findViewById<View>(R.id.ssvJobs), job.title)
        val detail = next(main)
        waitForText(detail, job.related_jobs.first().title)
        val shown = texts(detail)
        assertTrue(shown.contains(job.description))
        assertTrue(shown.contains(job.company.industryType))
        // The gallery counter starts at the first image; with three cover images, for example, it
        // reads 1/3.
        assertTrue(shown.contains("1/" + job.company.coverImage!!.size))
        for (related in job.related_jobs.take(4)) assertTrue(shown.contains(related.title))
        assertTrue(detail.findViewById<ImageView>(R.id.jobDetailImgMap).drawable != null)

        // A related job opens another detail screen, started from the detail screen rather than
        // from main.
        AppHarness.clickText(detail, job.related_jobs.first().title)
        waitForText(next(detail), job.related_jobs.first().description)
    }

    @Test
    fun jobDetailsOpenedByIdFromANotification() {
        val user = AppHarness.register()
        val main = home(user)
        // Takes the first notification of type job; its id doubles as the job id for the detail
        // fetch.
        val notification = AppHarness.api().getNotification().blockingFirst().data.first { it.type == "job" }
        val job = AppHarness.api().jobDetail(notification.id, bearer(user)).blockingFirst().data
        AppHarness.click(main.findViewById(R.id.navigation_notification))
        waitForText(main, notification.title)
        AppHarness.clickText(main, notification.title)
        val detail = next(main)
        waitForText(detail, job.description)
        assertTrue(texts(detail).contains(job.related_jobs.first().title))
    }

    @Test
    fun bookmarkingAJobFromItsDetailsAndTakingItBack() {
        val user = AppHarness.register()
        val main = home(user)
        val job = AppHarness.api().home(bearer(user)).blockingFirst().data.jobs.first()
        AppHarness.clickText(main.findViewById<View>(R.id.ssvJobs), job.title)
        val detail = next(main)
        waitForText(detail, job.description)
        // bookmarked() reads the server's bookmark list. icon() reads the resource id that the
        // menu icon was created from, through its shadow drawable.
        fun bookmarked() = AppHarness.api().bookmarkList(user.id!!, bearer(user), 10, 0).blockingFirst().data.map { it.job.id }
        fun icon() = shadowOf(menuItem(detail, R.id.bookmark).itemData.icon).createdFromResId

        AppHarness.click(menuItem(detail, R.id.bookmark))
        // The solid icon shows that the bookmark is on, and the server must then hold exactly this
        // one job.
        AppHarness.waitFor { AppHarness.advance(20); icon() == R.drawable.ic_white_bookmark_solid }
        assertEquals(listOf(job.id), bookmarked())

        AppHarness.click(menuItem(detail, R.id.bookmark))
        AppHarness.waitFor { AppHarness.advance(20); icon() == R.drawable.ic_bookmark_border_black_24dp }
        assertTrue(bookmarked().isEmpty())
    }

    @Test
    fun myBookmarkedJobsAndDeletingOneThroughItsSheet() {
        val user = AppHarness.register()
        // The bookmark is created through the API before the app launches, so the bookmark tab
        // must show it on its first load.
        val job = AppHarness.api().jobs(bearer(user), 10, 1).blockingFirst().data.last()
        AppHarness.api().createBookmark(bearer(user), Bookmark(job.id)).blockingFirst()
        val main = home(user)
        AppHarness.clickText(main, main.getString(R.string.home_tab_title_bookmark))
        waitForText(main, job.title)

        // Opens the menu on the row that holds this job's title, not on just any row.
        AppHarness.click(rowOf(findText(main, job.title)).findViewById(R.id.bookmarkItemMenu))
        var sheet: BottomSheetDialogFragment? = null
        AppHarness.waitFor {
            sheet = (main as FragmentActivity).supportFragmentManager.findFragmentByTag(DeleteBookmarkMenuBottomSheet.TAG) as BottomSheetDialogFragment?
            sheet?.dialog?.isShowing == true
        }
        AppHarness.click(sheet!!.requireView().findViewById(R.id.deleteNotification))
        // After deletion, the empty-state title must show and the server list must be empty.
        waitForText(main, main.getString(R.string.bookmark_empty_title))
        assertTrue(AppHarness.api().bookmarkList(user.id!!, bearer(user), 10, 0).blockingFirst().data.isEmpty())
    }

    @Test
    fun myBookmarksListEachBookmarkOnceAfterPagingWhenAJobOrTheSheetIsClosed() {
        val user = AppHarness.register()
        // The test treats this result as every job; bookmarking them in order makes the reversed
        // list the newest-first order that the tab is expected to show.
        val jobs = AppHarness.api().jobs(bearer(user), 0, 0).blockingFirst().data
        for (job in jobs) AppHarness.api().createBookmark(bearer(user), Bookmark(job.id)).blockingFirst()
        var newest = jobs.map { it.id }.reversed()
        // More than ten bookmarks guarantee that a second page exists.
        assertTrue(newest.size > 10)
        val main = home(user)
        AppHarness.clickText(main, main.getString(R.string.home_tab_title_bookmark))
        val list = AppHarness.fragment(main, BookmarkFragment::class.java)!!.requireView().findViewById<RecyclerView>(R.id.smartRvList)
        // Reads the adapter's items directly; the result is null until an adapter is attached.
        fun shown() = (list.adapter as BookmarkAdapter?)?.listItems?.map { it!!.job.id }
        // Waits for exactly the newest ten, scrolls far past the end to request more, then
        // requires the whole list in order. A duplicated or missing bookmark breaks the equality.
        fun secondPage() {
            AppHarness.waitFor { AppHarness.advance(20); shown() == newest.take(10) }
            list.scrollBy(0, 100000)
            AppHarness.waitFor { AppHarness.advance(20); shown()!!.size > 10 }
            assertEquals(newest, shown())
        }

        secondPage()
        // Clicks the last row on screen, which opens a job, and then returnTo simulates coming
        // back to main.
        AppHarness.click(list.getChildAt(list.childCount - 1))
        returnTo(main)
        AppHarness.waitFor { AppHarness.advance(20); shown()!!.size != newest.size }
        // On return the list reloads to just the first page of ten, without the earlier pages
        // added again.
        assertEquals(newest.take(10), shown())

        secondPage()
        list.scrollToPosition(0)
        AppHarness.advance(20)
        // jobs.last() was bookmarked last, so it is the first entry of newest; that is why it is
        // dropped after deletion.
        AppHarness.click(rowOf(findText(list, jobs.last().title)).findViewById(R.id.bookmarkItemMenu))
        var sheet: BottomSheetDialogFragment? = null
        AppHarness.waitFor {
            sheet = (main as FragmentActivity).supportFragmentManager.findFragmentByTag(DeleteBookmarkMenuBottomSheet.TAG) as BottomSheetDialogFragment?
            sheet?.dialog?.isShowing == true
        }
        AppHarness.click(sheet!!.requireView().findViewById(R.id.deleteNotification))
        // After deletion the list reloads to the first ten of what remains, not the stale full
        // list.
        AppHarness.waitFor { AppHarness.advance(20); shown()!!.size != newest.size }
        newest = newest.drop(1)
        assertEquals(newest.take(10), shown())
    }

    @Test
    fun theUsersWhoBookmarkedAJobLeadToAUserProfile() {
        val user = AppHarness.register()
        val job = AppHarness.api().home(bearer(user)).blockingFirst().data.jobs.first()
        AppHarness.api().createBookmark(bearer(user), Bookmark(job.id)).blockingFirst()
        val main = home(user)
        AppHarness.clickText(main.findViewById<View>(R.id.ssvJobs), job.title)
        val detail = next(main)
        waitForText(detail, job.description)
        // Lists the users who bookmarked the job; the current user is among them because of the
        // bookmark created above.
        val avatars = detail.findViewById<RecyclerView>(R.id.jobDetailRvBookmarkedUsers)
        AppHarness.waitFor { AppHarness.advance(20); avatars.childCount > 0 }
        AppHarness.click(avatars.getChildAt(0))

        val users = next(detail)
        val list = users.findViewById<RecyclerView>(R.id.bookmarked_users)
        AppHarness.waitFor { AppHarness.advance(20); list != null && list.childCount > 0 }
        AppHarness.click(list.getChildAt(0))
        // Tapping a user in the list of bookmarking users opens their profile.
        assertTrue(next(users) is UserProfileActivity)
    }

    @Test
    fun followingACompanyFromJobEventAndCompanyScreens() {
        val user = AppHarness.register()
        val main = home(user)
        val data = AppHarness.api().home(bearer(user)).blockingFirst().data
        val job = data.jobs.first()
        // Picks an event created by the same company as the first job; first throws if there is
        // none.
        val event = data.events.first { it.createdBy.id == job.company.id }
        val follow = main.getString(R.string.follow)
        val following = main.getString(R.string.following)

        AppHarness.clickText(main.findViewById<View>(R.id.ssvJobs), job.title)
        val jobScreen = next(main)
        waitForText(jobScreen, job.description)
        AppHarness.click(jobScreen.findViewById(R.id.follow))
        waitForLabel(jobScreen.findViewById(R.id.follow), following)
        assertTrue(isFollowing(user, job.company.id))

        // The event is clicked on the dashboard while the job screen is still open, so either of
        // them may have started the next screen.
        AppHarness.clickText(main.findViewById<View>(R.id.ssvEvents), event.title)
        val eventScreen = next(main, jobScreen)
        waitForText(eventScreen, event.description)
        val eventButton = eventScreen.findViewById<TextView>(R.id.follow)
        // The event screen already shows following, because the state is shared through the
        // server.
        waitForLabel(eventButton, following)
        AppHarness.click(eventButton)
        waitForLabel(eventButton, follow)
        assertFalse(isFollowing(user, job.company.id))

        // Tapping the company area shows the company detail within the same activity, so its views
        // are searched on eventScreen.
        AppHarness.click(eventScreen.findViewById(R.id.evetDetailCompanyFollowContainer))
        AppHarness.waitFor { AppHarness.advance(20); eventScreen.findViewById<View>(R.id.companyDetailFollowButton) != null }
        val companyButton = eventScreen.findViewById<TextView>(R.id.companyDetailFollowButton)
        // The label is read only after the loader is gone, so a value still loading is not taken
        // as the result.
        AppHarness.waitFor { AppHarness.advance(20); !eventScreen.findViewById<View>(R.id.mainViewLoadingLayout).isShown }
        waitForLabel(companyButton, follow)
        AppHarness.click(companyButton)
        waitForLabel(companyButton, following)
        assertTrue(isFollowing(user, job.company.id))
        AppHarness.click(companyButton)
        waitForLabel(companyButton, follow)
        assertFalse(isFollowing(user, job.company.id))
    }

    @Test
    fun eventListShowsEveryEventAndAsksForMoreAtItsEnd() {
        val user = AppHarness.register()
        val main = home(user)
        val events = AppHarness.api().events(bearer(user), 10, 0).blockingFirst().data
        seeAll(main, R.id.ssvEvents)
        val list = next(main)
        waitForText(list, events.last().title)
        // The first answer already holds every event, so the request made at the end returns
        // nothing.
        scrollToEndOfLastPage(list)
        val shown = texts(list)
        // Each title must appear exactly once, so the empty page neither removes nor repeats rows.
        for (event in events) assertEquals(event.title, 1, shown.count { it == event.title })
    }

    @Test
    fun eventDetailsAndJoiningTheEvent() {
        val user = AppHarness.register()
        val main = home(user)
        val first = AppHarness.api().home(bearer(user)).blockingFirst().data.events.first()
        val event = AppHarness.api().eventDetail(first.id, bearer(user)).blockingFirst().data
        AppHarness.clickText(main.findViewById<View>(R.id.ssvEvents), event.title)
        val detail = next(main)
        waitForText(detail, event.description)
        val shown = texts(detail)
        assertTrue(shown.contains(event.createdBy.name))
        // The image counter uses the event's images, in the form 1/N.
        assertTrue(shown.contains("1/" + event.images!!.size))
        for (related in event.related_events.take(4)) assertTrue(shown.contains(related.title))

        // Joining shows a dialog whose message must name the event.
        AppHarness.click(detail.findViewById(R.id.join_btn))
        val message = latestDialog().findViewById<TextView>(android.R.id.message).text.toString()
        assertTrue(message, message.contains(event.title))
    }

    @Test
    fun companyListAndDetailsWhoseOpenJobsOpenTheirDetails() {
        val user = AppHarness.register()
        val main = home(user)
        val companies = AppHarness.api().companies(bearer(user), 10, 0).blockingFirst().data
        seeAll(main, R.id.ssvCompanies)
        val list = next(main)
        waitForText(list, companies.last().name)
        scrollToEndOfLastPage(list)

        // The company detail is fetched for the last listed company, which is shown only after the
        // whole list has loaded.
        val company = AppHarness.api().companyDetail(companies.last().id, bearer(user)).blockingFirst().data
        AppHarness.clickText(list, company.name)
        val detail = next(list)
        waitForText(detail, company.vision)
        // The company's first open job must show on its detail screen and open its own detail.
        val job = company.jobs!!.first()
        waitForText(detail, job.title)
        AppHarness.clickText(detail, job.title)
        waitForText(next(detail), job.description)
    }

    @Test
    fun newsListAndANewsItemsDetails() {
        val user = AppHarness.register()
        val main = home(user)
        // The news list is checked against the event titles from the home data: it waits for the
        // second title, then opens the first.
        val events = AppHarness.api().home(bearer(user)).blockingFirst().data.events
        seeAll(main, R.id.ssvPosts)
        val news = next(main)
        assertTrue(news is NewsListActivity)
        waitForText(news, events[1].title)
        AppHarness.clickText(news, events.first().title)
        val detail = next(news)
        assertTrue(detail is NewsDetailActivity)
        // The detail screen is recognised by its news_title string.
        waitForText(detail, detail.getString(R.string.news_title))
    }
}
