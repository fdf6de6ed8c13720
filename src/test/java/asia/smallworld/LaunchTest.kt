package asia.smallworld

import asia.smallworld.Managers.HomeDataManager
import asia.smallworld.Managers.ProfileDataManager
import asia.smallworld.UI.Main.MainActivity
import asia.smallworld.UI.Sections.AppTutorialAndLogin.AppTutorialAndLoginActivity

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LaunchTest {

    @Test
    fun withoutSessionTheSplashLeadsToTheTutorialAndLogin() {
        val screen = AppHarness.launch()
        assertTrue(screen is AppTutorialAndLoginActivity)
        val texts = AppHarness.visibleTexts(screen)
        assertTrue(texts.toString(), texts.contains(screen.getString(R.string.tutorial_page_jobs_title)))
    }

    @Test
    fun withSavedSessionTheSplashLoadsHomeAndProfileThenTheMainScreen() {
        val user = AppHarness.register()
        val screen = AppHarness.launchSignedIn(user)
        assertTrue(screen is MainActivity)
        assertTrue(HomeDataManager.homeResponse.data.jobs.isNotEmpty())
        assertEquals(user.email, ProfileDataManager.getProfileResponse().data.email)
    }
}
