/*
 * Drives the signed-in app under Robolectric through its search tab, keyword search, filter
 * screens and notification tab, and checks what the screens show rather than internal state. Each
 * test starts from AppHarness.launchSignedIn or openSearch, acts through taps and typed text, then
 * polls with AppHarness.waitFor until a list count or a shown text reaches the expected value,
 * because list contents arrive after a screen opens. The helpers read views by id and walk view
 * trees. results and clickRow see only rows a RecyclerView has laid out, so tests scroll before
 * reading or tapping rows further down, while itemCount reads the adapter's full count. The
 * expected titles and counts are those of the data the server starts with.
 */
package asia.smallworld

import android.app.Activity
import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView

import asia.smallworld.UI.Base.Empty.EmptyBasicActivity
import asia.smallworld.UI.Main.MainActivity
import asia.smallworld.UI.Sections.Home.search.SearchWithCategeory
import asia.smallworld.UI.Sections.Search.SearchFilter.SearchFilterFragment
import asia.smallworld.UI.Sections.Search.search.SearchActivity

import com.google.android.material.bottomnavigation.BottomNavigationView

import fragments.NotificationFragment
import fragments.SearchFragment

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter

@RunWith(RobolectricTestRunner::class)
class SearchAndNotificationTest {

    private fun texts(activity: Activity) = AppHarness.visibleTexts(activity)

    /**
     * Collects the text of every TextView under view, depth first with the view itself first.
     * EditText and Button are TextViews too, so typed and button text count. Visibility is not
     * checked, so hidden views are included.
     */
    private fun textsOf(view: View): List<String> {
        val found = ArrayList<String>()
        fun walk(v: View) {
            if (v is TextView) found.add(v.text.toString())
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(view)
        return found
    }

    /** The rows the results list holds, as their titles. */
    private fun results(search: Activity): List<String> {
        val list = search.findViewById<RecyclerView>(R.id.smartRvList)
        val titles = ArrayList<String>()
        // A RecyclerView's children are only the rows laid out at the moment, not every adapter
        // item, so this returns what is on screen, in order. Each such row must hold a
        // searchResultTitle view.
        for (i in 0 until list.childCount) titles.add(list.getChildAt(i).findViewById<TextView>(R.id.searchResultTitle).text.toString())
        return titles
    }

    /**
     * Counts every adapter item, laid out or not, and gives 0 before an adapter is set, so waits
     * on it keep polling.
     */
    private fun itemCount(search: Activity) = search.findViewById<RecyclerView>(R.id.smartRvList).adapter?.itemCount ?: 0

    /** Clicks the list row showing [text]. */
    private fun clickRow(list: RecyclerView, text: String) {
        for (i in 0 until list.childCount) {
            val row = list.getChildAt(i)
            // A row matches when one of its TextViews shows exactly this text, not a substring.
            // The first match wins, and only laid-out rows are searched.
            if (textsOf(row).contains(text)) return AppHarness.click(row)
        }
        // Also reached when the row exists but has not been scrolled into view.
        throw AssertionError("no row shows $text")
    }

    /** Taps the bottom navigation item [id], as a person taps a tab. */
    private fun tab(main: Activity, id: Int) {
        val nav = main.findViewById<BottomNavigationView>(R.id.mainViewBottomNavigation)
        // The bottom navigation's first child is its menu view, whose children are the item views
        // in menu order, so menu index i is child i.
        val items = nav.getChildAt(0) as ViewGroup
        // An id that no menu item has makes this return without tapping anything.
        for (i in 0 until nav.menu.size()) if (nav.menu.getItem(i).itemId == id) return AppHarness.click(items.getChildAt(i))
    }

    /** Opens the keyword search from the main search bar and waits for its first list: all jobs, companies and events, first page. */
    private fun openSearch(): SearchActivity {
        val main = AppHarness.launchSignedIn()
        AppHarness.click(main.findViewById(R.id.mainViewEdtSearch))
        val search = AppHarness.follow<SearchActivity>(main)
        // Waiting for the exact count keeps the callers from typing or tapping while the first
        // list is still loading or only partly filled.
        AppHarness.waitFor { itemCount(search) == 22 }
        return search
    }

    /** Pauses [activity], as the system does when another screen comes in front of it. */
    private fun pause(activity: Activity) =
        ReflectionHelpers.callInstanceMethod<Any>(Activity::class.java, activity, "performPause")

    /** Resumes [activity], as the system does when the screen in front of it leaves. */
    private fun resume(activity: Activity) =
        ReflectionHelpers.callInstanceMethod<Any>(Activity::class.java, activity, "performResume",
            ClassParameter.from(Boolean::class.javaPrimitiveType, false), ClassParameter.from(String::class.java, "back"))

    @Test
    fun searchTabListsCategoriesTheSearchBarFiltersThemAndOneOpensItsSearch() {
        val main = AppHarness.launchSignedIn()
        tab(main, R.id.navigation_search)
        // The fragment is looked up only after the tab tap; the !! makes a missing SearchFragment
        // fail the test at once.
        val grid = AppHarness.fragment(main, SearchFragment::class.java)!!.requireView().findViewById<RecyclerView>(R.id.searchcatRV)
        // 13 is the whole category list before any text is typed.
        assertEquals(13, grid.adapter!!.itemCount)
        assertTrue(texts(main).containsAll(listOf("Design", "CG Animation", "IT")))

        main.findViewById<EditText>(R.id.mainViewEdtSearch).setText("it")
        // Lower-case "it" leaves a single row, and it is the one showing "IT", as the click below
        // relies on.
        AppHarness.waitFor { grid.childCount == 1 }
        assertFalse(texts(main).contains("Design"))
        clickRow(grid, "IT")

        // The tapped category opens SearchActivity. Its filter line then reads "Industry: IT", and
        // its laid-out rows show two job titles followed by a company name.
        val search = AppHarness.follow<SearchActivity>(main)
        AppHarness.waitFor { itemCount(search) > 0 }
        assertEquals(listOf("Frontend Engineer", "Product UX Designer", "Bayside Systems"), results(search))
        assertTrue(texts(search).contains("Industry: IT"))
    }

    @Test
    fun keywordSearchPagesOpensJobAndCompanyDetailsAndShowsTheEmptyView() {
        val search = openSearch()
        val list = search.findViewById<RecyclerView>(R.id.smartRvList)
        // Scrolling far past the end brings the last rows into view, which leads the list to load
        // its next page and grow from 22 to 24 items.
        list.scrollBy(0, 100000)
        AppHarness.waitFor { itemCount(search) == 24 }
        // A second scroll brings the rows of the new page into view, so a title from it can be
        // read off the screen.
        list.scrollBy(0, 100000)
        AppHarness.waitFor { results(search).contains("Visual Designer, Video") }

        search.findViewById<EditText>(R.id.searchET).setText("tokyo")
        // itemCount sees all five matches, while results reads only the three titled rows laid out
        // so far.
        AppHarness.waitFor { itemCount(search) == 5 }
        assertEquals(listOf("Web Designer for Client Sites", "UI Designer, Mobile Apps", "UX Designer"), results(search))

        clickRow(list, "UX Designer")
        // The job detail opens in EmptyBasicActivity while SearchActivity stays behind it, so the
        // same list is scrolled and tapped again below.
        val job = AppHarness.follow<EmptyBasicActivity>(search)
        AppHarness.waitFor { job.findViewById<TextView>(R.id.jobDetailTitle)?.text == "UX Designer" }
        // The company row sits further down and must be scrolled into view before clickRow can
        // find it.
        list.scrollBy(0, 100000)
        AppHarness.waitFor { results(search).contains("Sakura Design Studio") }
        clickRow(list, "Sakura Design Studio")
        val company = AppHarness.follow<EmptyBasicActivity>(search)
        AppHarness.waitFor { texts(company).contains("Sakura Design Studio") }

        search.findViewById<EditText>(R.id.searchET).setText("zzzz")
        AppHarness.waitFor { texts(search).contains(search.getString(R.string.search_empty_title)) }
        // With no match the screen shows the empty title and removes the list from layout entirely
        // (GONE, not INVISIBLE).
        assertEquals(View.GONE, list.visibility)
    }

    @Test
    fun keywordSearchListsAMatchingEventThatOpensItsDetails() {
        val search = openSearch()
        search.findViewById<EditText>(R.id.searchET).setText("portfolio")
        // Only the event matches "portfolio", so the whole laid-out list equals that one title.
        AppHarness.waitFor { results(search) == listOf("Portfolio Review Night") }
        clickRow(search.findViewById(R.id.smartRvList), "Portfolio Review Night")
        val event = AppHarness.follow<EmptyBasicActivity>(search)
        // The event's description shows that the detail has loaded its data, not just opened.
        AppHarness.waitFor { texts(event).contains("Bring your portfolio and get feedback from our senior designers.") }
    }

    @Test
    fun theSearchBarFiltersCategoriesAfterASecondMainScreenHasClosed() {
        val main = AppHarness.launchSignedIn()
        // A notification opens a second main screen in front; Back closes it.
        pause(main)
        // Main is paused first, then the second MainActivity, built from
        // MainActivity.newInstance(main), goes through create, start and resume. This is the order
        // the system uses when one screen opens over another.
        val second = Robolectric.buildActivity(MainActivity::class.java, MainActivity.newInstance(main)).setup()
        // Back reverses it: the top screen pauses, the one under it resumes, and only then is the
        // top one stopped and destroyed.
        second.pause()
        resume(main)
        second.stop().destroy()

        // This repeats the first test's filter check on the first main screen after the second one
        // is gone. Tearing down the second screen must not leave the first one's search bar unable
        // to filter.
        tab(main, R.id.navigation_search)
        val grid = AppHarness.fragment(main, SearchFragment::class.java)!!.requireView().findViewById<RecyclerView>(R.id.searchcatRV)
        main.findViewById<EditText>(R.id.mainViewEdtSearch).setText("it")
        AppHarness.waitFor { grid.childCount == 1 }
    }

    @Test
    fun filterIconLeadsThroughSearchWithCategoryToAFilterThatNarrowsTheNextSearch() {
        val search = openSearch()
        // The filter icon has the view id bookmark; the wait covers the time before it can be
        // found.
        AppHarness.waitFor { search.findViewById<View>(R.id.bookmark) != null }
        AppHarness.click(search.findViewById(R.id.bookmark))
        val screen = AppHarness.follow<EmptyBasicActivity>(search)
        AppHarness.waitFor { AppHarness.fragment(screen, SearchWithCategeory::class.java) != null }
        // The option screen lists events, companies and jobs. The job option leads on to
        // SearchFilterFragment.
        assertTrue(texts(screen).containsAll(listOf(screen.getString(R.string.search_option_events), screen.getString(R.string.search_option_companies), screen.getString(R.string.search_option_jobs))))

        AppHarness.click(screen.findViewById(R.id.jobSearchOptionText))
        AppHarness.waitFor { AppHarness.fragment(screen, SearchFilterFragment::class.java) != null }
        AppHarness.click(screen.findViewById(R.id.jobSearchIndustryEdit))
        // The industry field opens a list dialog, and ShadowDialog's latest dialog is that one.
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // Picking item 2 and then the positive button must put "IT" in the industry field, as
        // asserted just after.
        dialog.listView.performItemClick(null, 2, 2L)
        AppHarness.click(dialog.getButton(DialogInterface.BUTTON_POSITIVE))
        assertEquals("IT", screen.findViewById<EditText>(R.id.jobSearchIndustryEdit).text.toString())
        val locations = screen.findViewById<RecyclerView>(R.id.jobsearchLocationRecycler)
        for (i in 0 until locations.childCount) {
            val row = locations.getChildAt(i)
            // Only laid-out location rows are searched, and only the row showing Osaka has its
            // check box tapped.
            if (textsOf(row).contains("Osaka")) AppHarness.click(row.findViewById(R.id.optionItemCheck))
        }
        // Next returns to SearchWithCategeory, and Back then finishes the whole
        // EmptyBasicActivity, leaving SearchActivity on top.
        AppHarness.click(screen.findViewById(R.id.jobSearchNextButton))
        AppHarness.waitFor { AppHarness.fragment(screen, SearchWithCategeory::class.java) != null }
        screen.onBackPressed()
        AppHarness.waitFor { screen.isFinishing }

        // Both filters now show on one line of the search screen, and the keyword search that
        // follows is narrowed by them to a single job.
        assertTrue(texts(search).contains("Industry: IT Location: Osaka"))
        search.findViewById<EditText>(R.id.searchET).setText("designer")
        AppHarness.waitFor { itemCount(search) == 1 }
        // Moving the clock a second further before reading titles makes the check also cover work
        // scheduled shortly after the count first reached one.
        AppHarness.advance(1000)
        assertEquals(listOf("Product UX Designer"), results(search))
    }

    @Test
    fun notificationTabListsTheServersNotificationsAndEachOpensWhatItNames() {
        val main = AppHarness.launchSignedIn()
        tab(main, R.id.navigation_notification)
        val list = AppHarness.fragment(main, NotificationFragment::class.java)!!.requireView().findViewById<RecyclerView>(R.id.smartRvList)
        // The server lists four notifications. Three of them are opened below, each found by the
        // text of its row.
        AppHarness.waitFor { list.adapter?.itemCount == 4 }
        val targets = listOf(
            "Bayside Systems is hiring a Product UX Designer" to "Product UX Designer",
            "Animation Studio Tour: places are open" to "Animation Studio Tour",
            "Hyogo Media Partners joined" to "Hyogo Media Partners")
        assertTrue(texts(main).containsAll(targets.map { it.first }))
        // Detail screens opened earlier are never closed. Each pass taps a row in main's list,
        // which stays behind them.
        for ((notification, shown) in targets) {
            clickRow(list, notification)
            val detail = AppHarness.follow<EmptyBasicActivity>(main)
            // A detail counts as right when it shows what its notification names: a job title, an
            // event title or a company name.
            AppHarness.waitFor { texts(detail).contains(shown) }
        }
    }
}
