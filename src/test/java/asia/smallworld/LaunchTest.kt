package asia.smallworld

import asia.smallworld.UI.Sections.AppTutorialAndLogin.AppTutorialAndLoginActivity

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
}
