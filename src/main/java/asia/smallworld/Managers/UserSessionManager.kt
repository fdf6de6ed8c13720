package asia.smallworld.Managers

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.preference.PreferenceManager

import asia.smallworld.Data.model.Resources.User
import asia.smallworld.UI.Sections.AppTutorialAndLogin.AppTutorialAndLoginActivity

import com.example.kotlinpractice.Base.Navigator
import com.google.gson.Gson

/**
 * Process-wide singleton. init must run before any other member, or the lateinit fields throw
 * UninitializedPropertyAccessException.
 */
object UserSessionManager {

    // Shared Preferences
    private lateinit var pref: SharedPreferences

    private lateinit var gson: Gson

    // Editor for Shared preferences
    private lateinit var editor: SharedPreferences.Editor

    // Context
    private lateinit var context: Context

    // Shared pref mode
    const val PRIVATE_MODE = 0

    // Sharedpref file name
    const val PREF_NAME = "smwPreference"

    // All Shared Preferences Keys
    const val IS_LOGIN = "isLoggedIn"

    const val KEY_USER_DATA = "userData"

    const val AUTORIZATION_TOKEN_PREFIX = "Bearer"

    fun init(context: Context) {
        this.context = context
        gson = Gson()

        pref = PreferenceManager.getDefaultSharedPreferences(context)
        // One editor is shared by every write below, and commit writes synchronously.
        editor = pref.edit()
    }

    /**
     * Create login session
     * */


    fun createLoginSession(user: User){

        // Storing login value as TRUE
        editor.putBoolean(IS_LOGIN, true)

        // Storing user data in pref
        editor.putString(KEY_USER_DATA, gson.toJson(user))


        // commit changes
        editor.commit()
    }


    /**
     * Get stored session data
     * */
    fun getUserDetails(): User {

        // return user
        return gson.fromJson(pref.getString(KEY_USER_DATA, "{}"), User::class.java)
    }

    /**
     * Clear session details
     * */
    fun logoutUser() {

        // Clear all data from Shared Preferences
        editor.clear()
        // The clear is on disk before the login screen starts.
        editor.commit()

        // After logout redirect user to Login Activity
        val intent = Intent(context, AppTutorialAndLoginActivity::class.java)

        // Closing all the Activities; the application context starts it only in a new task
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK

        // Staring Login Activity
        context.startActivity(intent)
        Navigator.navigate().finish()
    }


    /**
     * Quick check for login
     * **/
    // Get Login State
    val isLoggedIn: Boolean
        get() = pref.getBoolean(IS_LOGIN, false)

    fun getBearerUserToken(): String {
            var token =  getUserDetails().accessToken
            // Turns a token "abc" into "Bearer abc". An empty token gives "", never a bare "Bearer
            // ".
            token = if(token.isNotEmpty()) {
                "$AUTORIZATION_TOKEN_PREFIX $token"
            } else {
                ""
            }
            return token
        }

    fun isCurrentUserId(userId: String?): Boolean {
        // A null or empty id never matches, even when the stored id is empty.
        return if (userId.isNullOrEmpty()) {
            false
        } else {
            val currentUserId = getUserDetails().id
            // The comparison is case-sensitive.
            return currentUserId.equals(userId, ignoreCase = false)
        }
    }
}
