/*
 * Builds the fixed onboarding content from string resources, in the form SliderAdapter takes.
 */
package asia.smallworld.Data

import android.content.Context

import asia.smallworld.R
import asia.smallworld.UI.Sections.AppTutorialAndLogin.TutorialPageContent

/**
 * Fixed content that does not come from the server.
 */
object DummyDataManager {

    /**
     * The onboarding slides, in display order.
     */
    fun generateDummyTutorials(context: Context): List<TutorialPageContent> {
        // The strings are read from the given context on each call, so the slides follow that
        // context's current language, and each call returns a new list of three pages.
        return listOf(
            TutorialPageContent(
                context.getString(R.string.tutorial_page_jobs_title),
                context.getString(R.string.tutorial_page_jobs_description)
            ),
            TutorialPageContent(
                context.getString(R.string.tutorial_page_resume_title),
                context.getString(R.string.tutorial_page_resume_description)
            ),
            TutorialPageContent(
                context.getString(R.string.tutorial_page_community_title),
                context.getString(R.string.tutorial_page_community_description)
            )
        )
    }
}
