/*
 * Decides at startup which screen the user lands on. With a non-empty bearer token it asks
 * SplashPresenter to download home data, and the presenter calls back
 * checkUserSessionAndMoveToNext. If the session is logged in, that method fetches the profile,
 * stores it and goes to MainActivity. With no token, with no login, or on a server error, it goes
 * to the tutorial/login screen instead. Every route ends in moveToNext, which waits before opening
 * the next screen and closing this one.
 */
package asia.smallworld.UI.Sections.Splash

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import asia.smallworld.Base.Data.Model.SmwErrorResponse
import asia.smallworld.Base.Data.Network.SmwResponseObserver
import asia.smallworld.Data.DataManager
import asia.smallworld.Data.model.ResponseModels.ProfileResponse
import asia.smallworld.Managers.FirebaseManager
import asia.smallworld.Managers.ProfileDataManager
import asia.smallworld.Managers.UserSessionManager
import asia.smallworld.R
import asia.smallworld.UI.Main.MainActivity
import asia.smallworld.UI.Sections.AppTutorialAndLogin.AppTutorialAndLoginActivity

import com.example.kotlinpractice.Base.Navigator

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class SplashActivity : AppCompatActivity(), SplashContract.View {

    // Handler runs on UI Process so it delays the task on UI Process
    private val SPLASH_TIME_OUT = 2000L

    /**
     * Assigned in onCreate before the presenter is built, and read again later by
     * checkUserSessionAndMoveToNext for the profile request.
     */
    private lateinit var dataManager: DataManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        Navigator.navigate().setActivityReference(this)

        dataManager = DataManager(this)
        var presenter = SplashPresenter(this, dataManager)
        // An empty token skips the home request entirely and goes straight to the login route
        // after the delay.
        if (UserSessionManager.getBearerUserToken().length > 0) {
            presenter.downloadHomePageData(UserSessionManager.getBearerUserToken())
        } else {
            moveToNext(false)
        }

    }

    /**
     * Runs only after home data has loaded. A server error shows a toast and moves on to the login
     * screen.
     */
    override fun checkUserSessionAndMoveToNext() {
        // Check User Session Status
        if (UserSessionManager.isLoggedIn) {
            val profileResponse = dataManager.apiService.getProfile(
                UserSessionManager.getBearerUserToken(),
                UserSessionManager.getUserDetails().id.toString()
            )

            // Runs before the profile request is subscribed, so the Firebase session is created
            // even if that request later fails.
            FirebaseManager.createLoginSession(UserSessionManager.getUserDetails())
            profileResponse
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : SmwResponseObserver<ProfileResponse>() {
                    override fun onResponse(response: ProfileResponse) {
                        ProfileDataManager.updateProfileResponse(response)
                        moveToNext(true)
                    }

                    override fun onServerError(smwError: SmwErrorResponse) {
                        showError(smwError.message)
                        moveToNext(false)
                    }
                })

        } else {
            moveToNext(false)
        }
    }

    override fun moveToNext(isLoggedIn: Boolean) {
        // Handler() binds to the current thread's looper, which is the main thread here, so the
        // block runs 2000 ms later on it. For example, a user without a token sees the splash for
        // two seconds and then lands on AppTutorialAndLoginActivity.
        Handler().postDelayed({

            lateinit var nextActivity: Class<*>
            if (isLoggedIn) {
                nextActivity = MainActivity::class.java
            } else {
                nextActivity = AppTutorialAndLoginActivity::class.java
            }

            var intent: Intent = Intent(this@SplashActivity, nextActivity)
            startActivity(intent)
            // Finishing removes the splash from the back stack, so Back from the next screen does
            // not return here.
            finish()

        }, SPLASH_TIME_OUT)
    }

    override fun showError(error: String) {
        Toast.makeText(this, error, Toast.LENGTH_LONG).show()
    }

}
