/*
 * Shows one section inside a main layout that has only a search bar, opened by an intent that
 * carries the section and any extra arguments. onCreate builds the layout and navigator, reads the
 * extras and then shows the section. On each resume the navigator is fetched again and rebound,
 * and it is told when the activity pauses.
 */
package asia.smallworld.UI.Base.Empty

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem

import androidx.appcompat.widget.Toolbar

import asia.smallworld.Base.View.Section
import asia.smallworld.R
import asia.smallworld.UI.Base.BaseActivity

import com.example.kotlinpractice.Base.MainView
import com.example.kotlinpractice.Base.Navigator

class EmptyBasicActivity : BaseActivity<EmptyBasicActivityContract.Presenter>(),
        EmptyBasicActivityContract.View {

    companion object {
        const val ARG_SECTION = "section"

        /**
         * The bundle is merged after the section, so a bundle key named "section" would replace
         * it.
         */
        fun newInstance(context: Context, section: Section, bundle: Bundle? = null): Intent {
            val intent = Intent(context, EmptyBasicActivity::class.java)
            intent.putExtra(ARG_SECTION, section)
            if (bundle != null) {
                intent.putExtras(bundle)
            }
            return intent
        }
    }

    override lateinit var presenter: EmptyBasicActivityContract.Presenter

    private lateinit var mainView: MainView
    private lateinit var navigator: Navigator
    private lateinit var targetSection: Section
    private var bundle: Bundle? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Order matters: setupViews sets navigator and handleExtras sets targetSection, both
        // lateinit, before toSection reads them.
        setupViews()
        handleExtras()
        navigator.toSection(targetSection, bundle, addtoBackStack = false)
    }

    private fun handleExtras() {
        // The cast throws if the extra is missing or is not a Section; bundle receives every
        // extra, including the section.
        targetSection = intent.getSerializableExtra(ARG_SECTION) as Section
        bundle = intent.extras
    }

    override fun onResume() {
        super.onResume()
        // Binds the navigator again to this activity's toolbar and content view each time the
        // activity resumes.
        setupNavigator()
        navigator.setIsActivityPaused(false)
    }

    override fun onPause() {
        super.onPause()
        navigator.setIsActivityPaused(true)
    }

    override fun setupViews() {
        mainView = MainView(this, layoutStyle = MainView.LayoutStyle.SEARCH_BAR_ONLY)
        setContentView(mainView)
        setSupportActionBar(findViewById<Toolbar>(R.id.mainViewToolbar))
        presenter = EmptyBasicActivityPresenter(this)

        setupNavigator()
    }

    private fun setupNavigator() {
        navigator = Navigator.navigate()
        navigator.buildNavigator(this,
                findViewById<Toolbar>(R.id.mainViewToolbar),
                mainView,
                R.id.mainViewContent)
        navigator.appToolBarService.enableBackArrow()
        navigator.enableSearchView(false)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The home arrow enabled in setupNavigator goes back through the navigator; returning
            // true consumes the event.
            android.R.id.home -> {
                navigator.back()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }
}
