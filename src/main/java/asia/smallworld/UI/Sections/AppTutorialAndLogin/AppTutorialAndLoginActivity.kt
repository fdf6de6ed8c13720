/*
 * Shows a tutorial slider above an email and password login form, with Facebook login as an
 * alternative, and passes login work to a presenter built in onCreate over a DataManager. The
 * email field's submit image asks the presenter to check the email, and the password field's
 * submit image sends the UserView's login input to presenter.onLogin. In onLoginSuccess the
 * session is stored and the profile is fetched on a background thread; when it arrives, home page
 * data and blockedUser are requested through the presenter. While the activity is resumed, a
 * global layout listener hides the tutorial whenever the soft keyboard is open.
 */
package asia.smallworld.UI.Sections.AppTutorialAndLogin

import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.viewpager.widget.ViewPager

import asia.smallworld.Base.Data.Model.SmwErrorResponse
import asia.smallworld.Base.Data.Network.SmwResponseObserver
import asia.smallworld.Base.View.Section
import asia.smallworld.Data.DataManager
import asia.smallworld.Data.DummyDataManager
import asia.smallworld.Data.model.ResponseModels.BaseResponse
import asia.smallworld.Data.model.ResponseModels.ProfileResponse
import asia.smallworld.Data.model.ResponseModels.UserResponse
import asia.smallworld.Managers.FirebaseManager
import asia.smallworld.Managers.ProfileDataManager
import asia.smallworld.Managers.UserSessionManager
import asia.smallworld.R
import asia.smallworld.UI.Base.BaseActivity
import asia.smallworld.UI.Main.MainActivity
import asia.smallworld.Utility.Utility
import asia.smallworld.Widgets.SubmitEditTextView

import butterknife.ButterKnife

import com.example.kotlinpractice.Base.Navigator
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginResult
import com.facebook.login.widget.LoginButton

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class AppTutorialAndLoginActivity : BaseActivity<AppTutorialAndLoginContract.Presenter>(), AppTutorialAndLoginContract.View, UserView.UserViewActionListener {

    companion object {
        val TAG: String = AppTutorialAndLoginActivity::class.java.simpleName
    }

    override lateinit var presenter: AppTutorialAndLoginContract.Presenter
    private lateinit var callbackManager: CallbackManager
    private lateinit var dataManager: DataManager

    private val tutorialPageContents = ArrayList<TutorialPageContent>()
    private val dotsView = ArrayList<TextView>()

    /**
     * Kept as a field so that onPause removes the same instance onResume added; it runs on every
     * layout pass of the root view, so keyboard state is checked again after each resize.
     */
    private val listener = object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() = switchTutorialView(Utility.isSoftKeyboardOpen(findViewById<RelativeLayout>(R.id.rootView)))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_app_tutorial)
        ButterKnife.bind(this)
        // Gives Navigator this activity before the other setup steps that may navigate.
        Navigator.navigate().setActivityReference(this)

        dataManager = DataManager(this)
        // Both lateinit fields are set here, before setupViews, so the listeners installed there
        // find them set.
        presenter = AppTutorialAndLoginPresenter(this@AppTutorialAndLoginActivity, dataManager)

        /* Setup views */
        setupViews()
    }

    override fun setupViews() {
        initTutorialView()
        initUserView()
    }

    /**
     * Opens MainActivity without looking at any session state.
     */
    override fun checkUserSessionAndMoveToNext() {
        moveToMainActivity()
    }

    override fun onLoginSuccess(userResponse: UserResponse) {
        // Both sessions are created first because getProfile reads the bearer token and user id
        // back from UserSessionManager.
        UserSessionManager.createLoginSession(userResponse.data)
        FirebaseManager.createLoginSession(userResponse.data)

        // The request runs on a new thread and results are delivered on the main thread, so the
        // Toast and presenter calls below run on the UI thread.
        dataManager.apiService.getProfile(UserSessionManager.getBearerUserToken(), UserSessionManager.getUserDetails().id.toString())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : SmwResponseObserver<ProfileResponse>() {
                    override fun onResponse(response: ProfileResponse) {
                        ProfileDataManager.updateProfileResponse(response)
                        // Both requests start only after the profile is stored; on a server error
                        // only a Toast is shown and neither is made.
                        presenter.downloadHomePageData(UserSessionManager.getBearerUserToken())
                        presenter.blockedUser(UserSessionManager.getBearerUserToken())
                    }

                    override fun onServerError(smwError: SmwErrorResponse) {
                        showError(smwError.message)
                    }
                })


    }

    override fun moveToMainActivity() {
        val intent = Intent(this, MainActivity::class.java)
        // CLEAR_TOP together with finish() takes this screen off the back stack, so going back
        // from MainActivity does not return here.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(intent)
        finish()
    }

    override fun showError(message: String?) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show()
    }

    private fun initUserView() {
        setupFacebookLogin()

        // Finds the submit image inside the email SubmitEditTextView; a tap while the email is
        // invalid does nothing.
        findViewById<UserView>(R.id.atlUserView)
                .findViewById<SubmitEditTextView>(R.id.userViewSetEmail)
                .findViewById<ImageView>(R.id.setImgSubmit)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        if (findViewById<UserView>(R.id.atlUserView).isEmailValid) {
                            presenter.isValidEmail(findViewById<UserView>(R.id.atlUserView).getEmail())
                        }
                    }
                })

        // The same lookup for the password field's submit image; the login call is made only when
        // the password is valid.
        findViewById<UserView>(R.id.atlUserView)
                .findViewById<SubmitEditTextView>(R.id.userViewSetPassword)
                .findViewById<ImageView>(R.id.setImgSubmit)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        if (findViewById<UserView>(R.id.atlUserView).isPasswordValid) {
                            presenter.onLogin(findViewById<UserView>(R.id.atlUserView).loginInput)
                        }
                    }

                })

        // Lets the UserView report signup, forgot-password and social-login taps to this activity.
        findViewById<UserView>(R.id.atlUserView).setOnUserActionListener(this)
    }

    private fun setupFacebookLogin() {
        // Used again in onActivityResult, which forwards results to this manager.
        callbackManager = CallbackManager.Factory.create()

        val loginButton = findViewById<LoginButton>(R.id.loginButtonFacebook)

        loginButton.setReadPermissions(listOf("public_profile", "email"))

        // On success only the access token string goes to the presenter; cancel and error leave
        // the screen as it is.
        findViewById<LoginButton>(R.id.loginButtonFacebook).registerCallback(callbackManager, object : FacebookCallback<LoginResult> {
            override fun onSuccess(loginResult: LoginResult) {
                presenter.onFacebookLogin(loginResult.accessToken.token)
            }

            override fun onCancel() {

            }

            override fun onError(exception: FacebookException) {

            }
        })
    }

    private fun initTutorialView() {
        // addAll appends, so the list holds the pages from this single call made in onCreate.
        tutorialPageContents.addAll(DummyDataManager.generateDummyTutorials(this))

        findViewById<ViewPager>(R.id.altViewPager).adapter = SliderAdapter(this, tutorialPageContents)

        // Runs after the pages are loaded because it makes one dot per page.
        initDotIndicators()

        findViewById<ViewPager>(R.id.altViewPager).setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageSelected(position: Int) {
                selectDotIndicator(position)
            }

            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

        })
    }

    override fun onBackPressed() {
        // Back from the password step returns to the email step instead of closing the screen.
        if (findViewById<UserView>(R.id.atlUserView).getVisibleInputField() == UserView.InputField.PASSWORD) {
            findViewById<UserView>(R.id.atlUserView).showField(UserView.InputField.EMAIL)
        } else {
            super.onBackPressed()
        }
    }

    override fun onPause() {
        super.onPause()
        findViewById<RelativeLayout>(R.id.rootView).getViewTreeObserver().removeOnGlobalLayoutListener(listener)
    }

    override fun onResume() {
        super.onResume()
        findViewById<RelativeLayout>(R.id.rootView).getViewTreeObserver().addOnGlobalLayoutListener(listener)
    }

    private fun switchTutorialView(isKeyBoardOpen: Boolean) {
        // For example, with the keyboard open the tutorial is GONE and the logo is VISIBLE; when
        // it closes, the two swap back.
        findViewById<RelativeLayout>(R.id.atlTutorialViewContainer).visibility = if (isKeyBoardOpen) View.GONE else View.VISIBLE
        findViewById<ImageView>(R.id.atlImgLogo).visibility = if (isKeyBoardOpen) View.VISIBLE else View.GONE
    }

    private fun initDotIndicators() {
        // For example, 3 pages give 3 dots, with the first white and the other two transparent
        // white.
        val dotsCount = tutorialPageContents.size

        for (i in 0 until dotsCount) { // create a list of TextViews
            val dot = TextView(this)
            dot.text = Html.fromHtml("&#8226;") // bullet character
            dot.textSize = 30f // change its size

            if (i == 0) // make the first one opaque
                dot.setTextColor(resources.getColor(R.color.white))
            else  // make the others transparent
                dot.setTextColor(resources.getColor(R.color.colorTransparentWhite))

            dotsView.add(dot) // add the dot to the list

            // add the dot to our layout
            findViewById<LinearLayout>(R.id.altViewPagerDots).addView(dot)
        }

    }

    /**
     * Clears every dot, then colours only the one at position, so exactly one dot is white after
     * each page change.
     */
    private fun selectDotIndicator(position: Int) {
        // reset all the dots to be transparent
        for (dot in dotsView) {
            dot.setTextColor(resources.getColor(R.color.colorTransparentWhite))
        }

        // make the selected view opaque
        if (dotsView.size > 0) dotsView[position].setTextColor(resources.getColor(R.color.white))
    }

    override fun onSinupClicked() {
        // Clears the inputs before leaving, so the form is empty if the user comes back.
        findViewById<UserView>(R.id.atlUserView).clearInputFields()
        moveToSignup()
    }

    override fun onSocialLoginClick(socialButton: UserView.SocialLoginButton) {
        when (socialButton) {
            // Nothing happens here; Facebook login goes through the LoginButton callback instead.
            UserView.SocialLoginButton.FACEBOOK -> {
            }
            else -> {}
        }
    }

    override fun onForgotPasswordClicked() {
        moveToForgotPass()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Forwarding the result to the Facebook SDK is what makes the callback registered in
        // setupFacebookLogin fire.
        callbackManager.onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun toggleLoading(enable: Boolean) {
        findViewById<LinearLayout>(R.id.mainViewLoadingLayout).visibility = if (enable) View.VISIBLE else View.GONE
    }

    override fun moveToSignup() {
        val signupSection = Section.getSectionFrom(this, Section.SectionIdentifier.SIGNUP)
        Navigator.navigate().toSectionWithEmptyActivity(this, signupSection)
    }

    override fun moveToForgotPass() {
        /* request a password reset for the entered email */
        presenter.resetPassword(findViewById<UserView>(R.id.atlUserView).getEmail())
    }

    override fun onPasswordResetSuccess(response: BaseResponse) {
        // The server's message is shown as a Toast through showError, and then the forgot password
        // section opens.
        showError(response.message)
        Navigator.navigate().toSectionWithEmptyActivity(this, Section.getSectionFrom(this, Section.SectionIdentifier.FORGOT_PASSWORD))
    }

    override fun showPasswordField() = findViewById<UserView>(R.id.atlUserView).showField(UserView.InputField.PASSWORD)
}
