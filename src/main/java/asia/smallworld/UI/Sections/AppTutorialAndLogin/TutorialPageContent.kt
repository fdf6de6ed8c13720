package asia.smallworld.UI.Sections.AppTutorialAndLogin

/**
 * Texts of one onboarding slide.
 */
data class TutorialPageContent(
    val title: String,
    val description: String
)
