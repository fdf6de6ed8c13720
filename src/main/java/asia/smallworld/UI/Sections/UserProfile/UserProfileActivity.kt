/*
 * Shows a profile screen with a toolbar and an Up button. onCreate installs the toolbar as the
 * action bar and hides its default title. It writes fixed text into the custom title view, then
 * puts a ProfileFragment with isOwnProfile set to false into the frame.
 */
package asia.smallworld.UI.Sections.UserProfile

import android.os.Bundle
import android.view.MenuItem
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

import asia.smallworld.R

import fragments.ProfileFragment

class UserProfileActivity : AppCompatActivity(), UserProfileContract.View {


    private lateinit var toolbar: Toolbar
    private lateinit var presenter: UserProfilePresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_profile)

        toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)
        // The `!!` holds because setSupportActionBar has just set the bar.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setHomeButtonEnabled(true)

        supportActionBar!!.setDisplayShowTitleEnabled(false)
        findViewById<TextView>(R.id.toolbar_title).text = "User's Name"

        val frgmentBundle = Bundle()
        // This flag is the only value put into the bundle passed to ProfileFragment.newInstance.
        frgmentBundle.putBoolean("isOwnProfile", false)

        val transaction = supportFragmentManager.beginTransaction()
        transaction
            .replace(R.id.user_profile_frame,
                ProfileFragment.newInstance(frgmentBundle)).commit()

        presenter = UserProfilePresenter(this, this)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The Home/Up button closes this screen
        val id = item.itemId
        if (id == android.R.id.home) {
            finish()
        }
        // Returns true for every item, so each menu selection counts as handled, although only
        // Home closes the screen.
        return true
    }
}
