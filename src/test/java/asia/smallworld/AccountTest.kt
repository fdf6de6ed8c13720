/*
 * Exercises the account flows end to end under Robolectric: email-then-password login, the
 * Facebook button, sign-up validation, password reset, logout, a rejected saved token and the
 * settings links. Each test reaches its screen through AppHarness, which launches the splash,
 * follows each started activity and runs the main looper until a condition holds. Server users
 * come from AppHarness.register against the local API server. Tests poll with waitFor because
 * network answers arrive on worker threads, so asserting right after a click would race them.
 * Views must be on screen before a click, since click checks isShown.
 */
package asia.smallworld

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText

import asia.smallworld.AppHarness.click
import asia.smallworld.AppHarness.follow
import asia.smallworld.AppHarness.latestToast
import asia.smallworld.AppHarness.waitFor
import asia.smallworld.Managers.ProfileDataManager
import asia.smallworld.Managers.UserSessionManager
import asia.smallworld.UI.Main.MainActivity
import asia.smallworld.UI.Sections.AppTutorialAndLogin.AppTutorialAndLoginActivity
import asia.smallworld.UI.Sections.ForgotPassword.ForgotPasswordFragment
import asia.smallworld.UI.Sections.NewPassword.NewPasswordFragment
import asia.smallworld.UI.Sections.Setting.SettingFragment
import asia.smallworld.UI.Sections.SignUp.SignupFragment
import asia.smallworld.Widgets.SubmitEditTextView

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AccountTest {

    /**
     * The toast the login screen shows for a wrong password; tests compare it exactly, so any
     * difference in wording makes the waits below time out.
     */
    private val badLogin = "Invalid email or password"

    /** Types [text] into the login screen's email or password step and taps its submit icon. */
    private fun submit(login: Activity, stepId: Int, text: String) {
        // stepId picks which SubmitEditTextView step receives the text; inputField is declared
        // nullable, and the !! fails the test at once rather than typing nothing.
        val step = login.findViewById<SubmitEditTextView>(stepId)
        step.inputField!!.setText(text)
        // The submit icon is looked up inside the step, not the activity, and click refuses a
        // hidden view, so only the step on screen can be submitted.
        click(step.findViewById(R.id.setImgSubmit))
    }

    /**
     * Tests must call this before submitting a password, because the password step is hidden until
     * the email is accepted and click would refuse it.
     */
    private fun toPasswordStep(login: Activity, email: String) {
        submit(login, R.id.userViewSetEmail, email)
        waitFor { login.findViewById<View>(R.id.userViewSetPassword).isShown }
    }

    /**
     * The activity's setup can finish before its fragment is added and visible, so the helper
     * waits for the fragment of the given type as well.
     */
    private fun <T : androidx.fragment.app.Fragment> followTo(from: Activity, type: Class<T>): Activity {
        val screen = follow<Activity>(from)
        waitFor { AppHarness.fragment(screen, type) != null }
        return screen
    }

    /** The main screen's profile tab, then its settings button. */
    private fun openSettings(main: Activity): Activity {
        // The settings button sits on the profile tab, so the tab is opened first and the wait
        // covers its views coming on screen.
        click(main.findViewById(R.id.navigation_profile))
        waitFor { main.findViewById<View>(R.id.profileBtnSetting).isShown }
        click(main.findViewById(R.id.profileBtnSetting))
        return followTo(main, SettingFragment::class.java)
    }

    @Test
    fun logInWithEmailChecksTheAddressThenThePassword() {
        // The server user exists before the app starts, and only its password is known to the
        // steps below.
        val user = AppHarness.register(password = "secret1")
        val login = AppHarness.launch()
        // nanoTime yields an address no registered user has, so the server reports it as not a
        // valid user.
        val unknown = "nobody" + System.nanoTime() + "@example.com"
        submit(login, R.id.userViewSetEmail, unknown)
        // An unknown address is rejected on the email step, before any password is asked for.
        waitFor { latestToast() == "$unknown is not a valid user" }
        toPasswordStep(login, user.email)
        submit(login, R.id.userViewSetPassword, "wrong")
        waitFor { latestToast() == badLogin }
        // After the wrong password the step stays on screen, so the right password goes into the
        // same step.
        submit(login, R.id.userViewSetPassword, "secret1")
        assertTrue(follow<Activity>(login) is MainActivity)
        // The profile cached by ProfileDataManager must belong to the user who just logged in.
        assertEquals(user.email, ProfileDataManager.getProfileResponse().data.email)
    }

    @Test
    fun facebookLoginSignsInThroughTheServer() {
        // No user is registered first; the assertions check that the saved session is marked as a
        // facebook sign-in and that its email matches the fetched profile.
        val login = AppHarness.launch()
        click(login.findViewById(R.id.userViewImgFacebook))
        assertTrue(follow<Activity>(login) is MainActivity)
        assertEquals("facebook", UserSessionManager.getUserDetails().provider)
        assertEquals(UserSessionManager.getUserDetails().email, ProfileDataManager.getProfileResponse().data.email)
    }

    @Test
    fun signUpRefusesEmptyOrInvalidFieldsThenCreatesTheAccount() {
        val login = AppHarness.launch()
        click(login.findViewById(R.id.userViewTxtSignup))
        val screen = followTo(login, SignupFragment::class.java)
        // A local helper so that each field lookup reads as its id; it finds the view again on
        // every call.
        fun field(id: Int) = screen.findViewById<EditText>(id)
        val create = screen.findViewById<View>(R.id.signuBtnCreate)
        val email = "new" + System.nanoTime() + "@example.com"

        field(R.id.signupEdtFirstName).setText("Ann")
        // Only the first name is filled in, so the click reports the empty last name with the
        // shared empty-field error.
        click(create)
        assertEquals(screen.getString(R.string.common_edt_error_empty), field(R.id.signupEdtLastName).error?.toString())
        field(R.id.signupEdtLastName).setText("Lee")
        // The address has no @ and the passwords differ; this click asserts only the email error.
        field(R.id.signupEdtEmail).setText("ann.example.com")
        field(R.id.signupEdtPassword).setText("secret1")
        field(R.id.signupEdtConfirmPassword).setText("secret2")
        click(create)
        assertEquals(screen.getString(R.string.common_edt_error_email), field(R.id.signupEdtEmail).error?.toString())
        // With the space a keyboard leaves after a word.
        field(R.id.signupEdtEmail).setText("$email ")
        // With the trailing space the email passes, so the mismatched confirmation is the error
        // now reported.
        click(create)
        assertEquals(screen.getString(R.string.common_edt_error_confirm_password), field(R.id.signupEdtConfirmPassword).error?.toString())
        // isValidUser's email flag is still false, so none of the refused clicks created the
        // account.
        assertFalse(AppHarness.api().isValidUser(email).blockingFirst().data.email)

        // Matching passwords let the form submit; the account is found under the bare address,
        // without the trailing space.
        field(R.id.signupEdtConfirmPassword).setText("secret1")
        click(create)
        assertTrue(follow<Activity>(screen) is MainActivity)
        assertTrue(AppHarness.api().isValidUser(email).blockingFirst().data.email)
        assertEquals("Ann", ProfileDataManager.getProfileResponse().data.firstName)
    }

    @Test
    fun forgotPasswordSetsTheNewPasswordWithTheMailedCode() {
        val user = AppHarness.register(password = "secret1")
        val login = AppHarness.launch()
        toPasswordStep(login, user.email)
        // The link is tapped from the password step, so it acts on the email that was already
        // submitted.
        click(login.findViewById(R.id.userViewTxtForgotPassword))
        // The reset mail's code, as the server's answer shows it.
        waitFor { latestToast()?.contains(user.email) == true }
        // Takes the six digits that end the toast: a toast ending in 123456 gives 123456. The !!
        // fail the test if there is no toast or no such code.
        val code = Regex("\\d{6}$").find(latestToast()!!)!!.value

        val codeScreen = followTo(login, ForgotPasswordFragment::class.java)
        // Filling the code field is enough to move on; no button is clicked before the next screen
        // is followed.
        codeScreen.findViewById<EditText>(R.id.forgotPasswordOtpView).setText(code)
        val passwordScreen = followTo(codeScreen, NewPasswordFragment::class.java)
        // The new-password screen asks for the code again, together with the two matching
        // passwords.
        passwordScreen.findViewById<EditText>(R.id.newPassEdtCode).setText(code)
        passwordScreen.findViewById<EditText>(R.id.newPassEdtPassword).setText("secret2")
        passwordScreen.findViewById<EditText>(R.id.newPassEdtConfirmPass).setText("secret2")
        click(passwordScreen.findViewById(R.id.newPassBtnChange))
        // isFinishing shows that the screen closed itself once the change went through.
        waitFor { passwordScreen.isFinishing }

        // A fresh launch checks the change on the server: the old password is now refused and the
        // new one reaches the main screen.
        val again = AppHarness.launch()
        toPasswordStep(again, user.email)
        submit(again, R.id.userViewSetPassword, "secret1")
        waitFor { latestToast() == badLogin }
        submit(again, R.id.userViewSetPassword, "secret2")
        assertTrue(follow<Activity>(again) is MainActivity)
    }

    @Test
    fun logOutFromSettingsClearsTheSessionAndShowsLogin() {
        // launchSignedIn saves a session before launching, so the splash opens the main screen
        // rather than login.
        val settings = openSettings(AppHarness.launchSignedIn())
        click(settings.findViewById(R.id.setting_btb_logout))
        // The logout checks run straight after the click, with no wait, since click has already
        // idled the main looper.
        assertFalse(UserSessionManager.isLoggedIn)
        assertEquals("", UserSessionManager.getBearerUserToken())
        assertTrue(follow<Activity>(settings) is AppTutorialAndLoginActivity)
    }

    @Test
    fun aRejectedTokenOutsideTheLoginScreenLogsOut() {
        // A saved session whose token the server no longer knows: the splash's first call gets a 401.
        val user = AppHarness.register()
        // copy keeps the real user's other fields and replaces only the token, so the token is the
        // one thing the server rejects.
        UserSessionManager.createLoginSession(user.copy(accessToken = "expired"))
        // launch follows the splash to whatever it opens; after the 401 that is the login screen,
        // and the session is no longer logged in.
        assertTrue(AppHarness.launch() is AppTutorialAndLoginActivity)
        assertFalse(UserSessionManager.isLoggedIn)
    }

    @Test
    fun settingsShowTheVersionAndOpenTermsAndPrivacy() {
        val settings = openSettings(AppHarness.launchSignedIn())
        assertEquals("1.0", settings.findViewById<android.widget.TextView>(R.id.setting_txt_version).text.toString())
        // Each button is paired with the address it must open, and both go through the same check
        // in the loop.
        for ((id, url) in listOf(R.id.setting_btb_terms to "https://app.example/tos", R.id.setting_btb_privacy_policy to "https://app.example/privacy")) {
            click(settings.findViewById(id))
            // nextStartedActivity consumes the recorded intent, so each pass reads the intent
            // started by its own click.
            val opened = shadowOf(settings).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, opened.action)
            assertEquals(url, opened.dataString)
        }
    }
}
