package asia.smallworld.UI.Sections.UserProfile

import android.content.Context

/**
 * The profile content is shown by the embedded ProfileFragment, so this presenter only keeps the
 * screen's context and view.
 */
class UserProfilePresenter(
    val context: Context,
    val view: UserProfileContract.View
)
