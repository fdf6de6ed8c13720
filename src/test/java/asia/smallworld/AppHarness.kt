package asia.smallworld

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import asia.smallworld.Data.DataManager
import asia.smallworld.Data.ApiServices
import asia.smallworld.Data.model.Resources.User
import asia.smallworld.Managers.UserSessionManager
import asia.smallworld.UI.Sections.Splash.SplashActivity


import backend.ApiServer

import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

import java.time.Duration

/**
 * Drives the app under Robolectric the way the device would: the main looper runs posted work,
 * and network answers arrive from RxJava's worker threads.
 */
object AppHarness {

    private var server: ApiServer? = null
    private var userCount = 0

    /** The REST replacement, started once on the port of the app's api_base_url setting. */
    fun startServer() {
        if (server != null) return
        val context = RuntimeEnvironment.getApplication()
        val port = android.net.Uri.parse(context.getString(R.string.api_base_url)).port
        server = ApiServer(port).also { it.start() }
    }

    /** Stops the REST replacement, as when the server can't be reached; the next startServer starts a new one. */
    fun stopServer() {
        server?.stop()
        server = null
    }

    /** The app's own API client. */
    fun api(): ApiServices {
        startServer()
        return DataManager(RuntimeEnvironment.getApplication()).apiService
    }

    /** Registers a new user with a unique email and returns the server's user, token included. */
    fun register(first: String = "Test", last: String = "User", password: String = "secret1"): User {
        userCount++
        val email = "user" + System.nanoTime() + "." + userCount + "@example.com"
        val request = User(firstName = first, lastName = last, email = email, password = password, confirmPassword = password)
        return api().createAccount(request).blockingFirst().data
    }

    /** Registers a user, stores it as the saved session and launches the app to its main screen. */
    fun launchSignedIn(user: User = register()): Activity {
        UserSessionManager.createLoginSession(user)
        return launch()
    }

    /** Runs the main looper until [done] holds, failing after [timeoutMs]. */
    fun waitFor(timeoutMs: Long = 10000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            check(System.currentTimeMillis() < end) { "timed out waiting" }
            Thread.sleep(10)
        }
    }

    /** Lets [ms] of the app's clock pass on the main looper. */
    fun advance(ms: Long) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
    }

    /** Starts the activity that [from] launched last, as the system would. */
    fun <T : Activity> follow(from: Activity): T {
        var intent = shadowOf(from).nextStartedActivity
        waitFor { intent = intent ?: shadowOf(from).nextStartedActivity; intent != null }
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<T>
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /** Launches the manifest's launcher activity and follows the splash to the screen it opens. */
    fun launch(): Activity {
        // The system creates the manifest's content providers as the app starts; Robolectric on first use.
        val app = RuntimeEnvironment.getApplication()
        app.contentResolver.acquireContentProviderClient(app.packageName + ".FacebookInitProvider")!!.close()
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        var next: android.content.Intent? = null
        waitFor(20000) {
            advance(100)
            next = shadowOf(splash).peekNextStartedActivity()
            next != null
        }
        return follow(splash)
    }

    /** Clicks [view] as a person would, then lets the main looper run what the click posted. */
    fun click(view: View) {
        check(view.isShown) { "the view is not on screen" }
        view.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The shown TextView under [root] whose text is [text]. */
    fun viewWithText(root: View, text: String): View? {
        if (root.isShown && root is TextView && root.text.toString() == text) return root
        if (root is ViewGroup) for (i in 0 until root.childCount) viewWithText(root.getChildAt(i), text)?.let { return it }
        return null
    }

    /** Clicks the shown text [text] under [root] through the nearest clickable view, as a finger would. */
    fun clickText(root: View, text: String) {
        var view: View? = checkNotNull(viewWithText(root, text)) { "no \"$text\" on screen" }
        while (view != null && !view.isClickable) view = view.parent as? View
        click(checkNotNull(view))
    }

    fun clickText(activity: Activity, text: String) = clickText(activity.window.decorView, text)

    /** The fragment of type [T] that is added and visible on [activity], searched through child fragments too. */
    fun <T : androidx.fragment.app.Fragment> fragment(activity: Activity, type: Class<T>): T? {
        fun find(manager: androidx.fragment.app.FragmentManager): T? {
            for (f in manager.fragments) {
                if (type.isInstance(f) && f.isAdded && f.isVisible) return type.cast(f)
                find(f.childFragmentManager)?.let { return it }
            }
            return null
        }
        return find((activity as androidx.fragment.app.FragmentActivity).supportFragmentManager)
    }

    /** The text of the latest toast. */
    fun latestToast(): String? = org.robolectric.shadows.ShadowToast.getTextOfLatestToast()?.toString()

    /** The texts a person sees on [activity]'s screen, top to bottom. */
    fun visibleTexts(activity: Activity): List<String> = visibleTexts(activity.window.decorView)

    /** The texts shown within [root], top to bottom. */
    fun visibleTexts(root: View): List<String> {
        val texts = ArrayList<String>()
        fun walk(view: View) {
            if (!view.isShown) return
            if (view is TextView && view.text.isNotBlank()) texts.add(view.text.toString())
            if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
        }
        walk(root)
        return texts
    }
}
