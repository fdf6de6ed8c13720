/*
 * Drives the app's start-up under Robolectric through AppHarness and checks which screen the
 * splash hands off to. With no saved session, or with a saved session it cannot load, the splash
 * leads to the tutorial and login screen. For a registered user, it leads to the main screen once
 * that user's home and profile data are in their managers. The last test rebuilds the main
 * activity and checks that recreation keeps a single home fragment, then that switching tabs
 * leaves no home fragment visible.
 */
package asia.smallworld

import asia.smallworld.Managers.HomeDataManager
import asia.smallworld.Managers.ProfileDataManager
import asia.smallworld.Managers.UserSessionManager
import asia.smallworld.UI.Main.MainActivity
import asia.smallworld.UI.Sections.AppTutorialAndLogin.AppTutorialAndLoginActivity
import asia.smallworld.UI.Sections.Home.HomeFragment

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LaunchTest {

    @Test
    fun withoutSessionTheSplashLeadsToTheTutorialAndLogin() {
        val screen = AppHarness.launch()
        assertTrue(screen is AppTutorialAndLoginActivity)
        val texts = AppHarness.visibleTexts(screen)
        // The assertion message is the whole list of visible texts, so a failure shows what was on
        // screen instead of the tutorial title.
        assertTrue(texts.toString(), texts.contains(screen.getString(R.string.tutorial_page_jobs_title)))
    }

    @Test
    fun withSavedSessionTheSplashLoadsHomeAndProfileThenTheMainScreen() {
        val user = AppHarness.register()
        val screen = AppHarness.launchSignedIn(user)
        assertTrue(screen is MainActivity)
        // Reaching MainActivity is checked together with the managers: the home jobs list is
        // non-empty, and the stored profile belongs to the email of the account that signed in.
        assertTrue(HomeDataManager.homeResponse.data.jobs.isNotEmpty())
        assertEquals(user.email, ProfileDataManager.getProfileResponse().data.email)
    }

    @Test
    fun whenTheSplashCannotLoadTheSessionItLeadsToLogin() {
        // An account that the server no longer has: home loads, the profile is not found.
        UserSessionManager.createLoginSession(AppHarness.register().copy(id = "removed"))
        assertTrue(AppHarness.launch() is AppTutorialAndLoginActivity)
        // The server can't be reached at all.
        UserSessionManager.createLoginSession(AppHarness.register())
        // With the server stopped, the launch cannot reach it at all; the finally block restarts
        // it even when the assertion fails, so later tests can still reach it.
        AppHarness.stopServer()
        try {
            assertTrue(AppHarness.launch() is AppTutorialAndLoginActivity)
        } finally {
            AppHarness.startServer()
        }
    }

    @Test
    fun theMainScreenKeepsOneOfEachTabWhenRecreated() {
        AppHarness.launchSignedIn()
        // A second MainActivity is built and taken through setup after the harness launch, so that
        // recreate() runs on an activity whose controller this test holds.
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        controller.recreate()
        val main = controller.get()
        val fragments = main.supportFragmentManager.fragments
        // Recreation restores fragments from saved state; a count of exactly one HomeFragment
        // shows that no second one was added on top of the restored one.
        assertEquals(1, fragments.count { it is HomeFragment })
        AppHarness.click(main.findViewById(R.id.navigation_profile))
        assertTrue(fragments.none { it is HomeFragment && it.isVisible })
    }
}
