/*
 * Hosts the main screen, where a navigator drives the toolbar and content area and four tab
 * fragments share one container. The fragments are built with the activity and added once when it
 * is created, with only home left visible. After that, tab taps only hide and show them, and
 * record the tab in naviPosition. Navigator setup runs again on every resume, and its paused flag
 * follows onResume and onPause.
 */
package asia.smallworld.UI.Main

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.MenuItem
import android.view.View
import android.widget.EditText

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

import asia.smallworld.R
import asia.smallworld.UI.Sections.Home.HomeFragment

import com.example.kotlinpractice.Base.MainView
import com.example.kotlinpractice.Base.Navigator
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.floatingactionbutton.FloatingActionButton

import fragments.NotificationFragment
import fragments.ProfileFragment
import fragments.SearchFragment

class MainActivity : AppCompatActivity(), View.OnClickListener{
    private lateinit var mainView: MainView
    /**
     * Selected tab: 0 home, 1 search, 3 notification, 4 profile. The world item leaves it
     * unchanged.
     */
    private var naviPosition = 0
    private lateinit var navigator: Navigator

    val homeFragment = HomeFragment.newInstance()
    val searchFragment = SearchFragment.newInstance()
    val notificationFragment = NotificationFragment.newInstance()
    val profileFragment = ProfileFragment.newInstance(Bundle().apply { putBoolean("isOwnProfile",true) })

    /**
     * The fragment now shown in the tab container. It starts as home because home is the only
     * fragment added without being hidden.
     */
    var activeFragment: Fragment = homeFragment


    override fun onCreate(savedInstanceState: Bundle?) {
        // The tab fragments are created anew with the activity, so no saved fragments are restored
        // beside them.
        super.onCreate(null)
        mainView = MainView(this,
            layoutStyle = MainView.LayoutStyle.BOTTOM_NAVIGATION_AND_SEARCH
        )

        setContentView(mainView)

        // These run after setContentView, so the findViewById calls inside them can reach the
        // views of the layout just set.
        setupNavigator()
        setupViews()
        setupBottomNavigator()
    }

    private fun setupNavigator(){

        setSupportActionBar(findViewById(R.id.mainViewToolbar))

        navigator = Navigator.navigate()
        // Binds the navigator to this activity's toolbar, the main view and the content container
        // it navigates within.
        navigator.buildNavigator(this, findViewById(R.id.mainViewToolbar), mainView, R.id.mainViewContent)

        this.navigator.enableAppBarElevation(false)

    }

    fun setupViews(){
        findViewById<EditText>(R.id.mainViewEdtSearch).setOnClickListener(this)
        findViewById<FloatingActionButton>(R.id.mainViewFab).setOnClickListener(this)
    }

    /**
     * Matches the clicked view against freshly looked-up views. The search field opens search only
     * from the other tabs, and the floating button opens the chat recipient screen.
     */
    override fun onClick(view: View?) {
        when(view){
            findViewById<EditText>(R.id.mainViewEdtSearch)->{
                if (naviPosition != 1){ //!=1 means not in Search Tab
                    navigator.toSearch()
                }
            }
            findViewById<FloatingActionButton>(R.id.mainViewFab)->{

                Navigator.navigate().toChatRecipientFragment()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The navigator is rebuilt on each resume, so on first start it is set up both here and in
        // onCreate.
        setupNavigator()
        navigator.setIsActivityPaused(false)
    }

    override fun onPause() {
        super.onPause()
        navigator.setIsActivityPaused(true)
    }

    private fun setupBottomNavigator(){
        // Each fragment is added in its own transaction, and all but home are hidden straight
        // away. Hidden fragments stay attached, so switching tabs never recreates them.
        supportFragmentManager.beginTransaction().add(R.id.mainBottomNavigationContent, profileFragment, ProfileFragment.TAG).hide(profileFragment).commit()
        supportFragmentManager.beginTransaction().add(R.id.mainBottomNavigationContent, notificationFragment, NotificationFragment.TAG).hide(notificationFragment).commit()
        supportFragmentManager.beginTransaction().add(R.id.mainBottomNavigationContent, searchFragment, SearchFragment.TAG).hide(searchFragment).commit()
        supportFragmentManager.beginTransaction().add(R.id.mainBottomNavigationContent, homeFragment, HomeFragment.TAG)
            .commit()


        findViewById<BottomNavigationView>(R.id.mainViewBottomNavigation)
            .setOnNavigationItemSelectedListener(object : BottomNavigationView.OnNavigationItemSelectedListener{
                override fun onNavigationItemSelected(item: MenuItem): Boolean {
                    when(item.itemId){
                        R.id.navigation_home->{
                            toogleFocusonSearchBar(false)
                            naviPosition=0
                            toggleVisibility(isPopupVisible = false, appBarElevation = false )
                            toggleFragmentWith(homeFragment)

                        }
                        R.id.navigation_search->{
                            toogleFocusonSearchBar(true)
                            naviPosition = 1
                            toggleVisibility(isPopupVisible = false, appBarElevation = false )
                            toggleFragmentWith(searchFragment)

                            // A new TextWatcher is attached each time this tab is selected. It
                            // forwards the whole current text to SearchFragment's shared search
                            // interface, and the !! throws if that interface is not set.
                            val edtSearch = findViewById<EditText>(R.id.mainViewEdtSearch)

                            edtSearch!!.addTextChangedListener(object : TextWatcher{
                                override fun afterTextChanged(s: Editable) {
                                    SearchFragment.searchInterface!!.search(s.toString())
                                }

                                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                                }

                                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                                    SearchFragment.searchInterface!!.search(s.toString())
                                }

                            })

                        }
                        R.id.navigation_notification->{
                            toogleFocusonSearchBar(false)
                            naviPosition=3
                            toggleVisibility(isPopupVisible = false, appBarElevation = false)
                            toggleFragmentWith(notificationFragment)
                        }
                        R.id.navigation_profile->{
                            toogleFocusonSearchBar(false)
                            naviPosition=4
                            toggleVisibility(isPopupVisible = false, isAppBarVisible = false)
                            toggleFragmentWith(targetFragment = profileFragment)

                        }
                        R.id.navigation_world->{
                            // The world item only opens a dialog, and the visible fragment and
                            // naviPosition stay as they were.
                            navigator.showGlobalActionDialog()
                        }
                    }
                    // Every item returns true, world included, so the bar marks whichever item was
                    // tapped as selected.
                    return true
                }

            })//end ofnavigationitemselected

        // A null tint list makes the bar draw the icons in their own colours instead of tinting
        // them.
        findViewById<BottomNavigationView>(R.id.mainViewBottomNavigation).itemIconTintList = null
    }

    /**
     * Hides the shown fragment, shows the target in the same transaction, then records the target.
     * Choosing the shown tab again hides and shows the same fragment, which leaves it visible.
     */
    private fun toggleFragmentWith(targetFragment: Fragment){
        supportFragmentManager.beginTransaction()
            .hide(activeFragment).show(targetFragment).commit()
        activeFragment = targetFragment
    }

    /**
     * The toolbar is shown and elevated by default. Tabs pass false to drop the elevation or, for
     * profile, to hide the toolbar itself.
     */
    private fun toggleVisibility(isPopupVisible: Boolean,
                                 isAppBarVisible: Boolean = true,
                                 appBarElevation: Boolean = true){
        navigator.enableToolbar(isAppBarVisible)
        navigator.enableAppBarElevation(appBarElevation)
    }

    /**
     * Only the search tab makes the field focusable. On other tabs a tap is a plain click, which
     * onClick turns into navigation to search.
     */
    fun toogleFocusonSearchBar(enable: Boolean){
        findViewById<EditText>(R.id.mainViewEdtSearch).setFocusable(enable)
        findViewById<EditText>(R.id.mainViewEdtSearch).setFocusableInTouchMode(enable)


    }

    companion object {
        fun newInstance(context: Context)= Intent(context, MainActivity::class.java)
    }


}
