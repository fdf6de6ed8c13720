/*
 * Declares the View contract, still empty, that UserProfileActivity implements.
 */
package asia.smallworld.UI.Sections.UserProfile

interface UserProfileContract {
    interface View {

    }
}
