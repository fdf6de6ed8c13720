/*
 * Hosts the option list as a full-screen activity. On create it sets the layout and toolbar, reads
 * the option list from the "array" extra and gives it to a single-choice adapter, or uses the
 * fixed checkbox adapter when the "multiple_selection" extra is true. The toolbar home button
 * closes the activity, and each resume hides the search view and shows the toolbar through the
 * navigator.
 */
package asia.smallworld.UI.Sections.Resume.OptionsSelection

import android.os.Bundle
import android.view.MenuItem
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import asia.smallworld.R
import asia.smallworld.UI.Base.BaseActivity
import com.example.kotlinpractice.Base.Navigator

class OptionsSelectionActivity : BaseActivity<OptionsSeletionActivityContract.Presenter>(),
    OptionsSeletionActivityContract.View {

    override lateinit var presenter: OptionsSeletionActivityContract.Presenter


    private lateinit var multi_adapter : MultipleOptionSelectionAdapter

    private lateinit var adapter : SingleOptionSelectionAdapter

    private var bundle :Bundle?=null

    /**
     * Set in setupViews from onCreate, so it is ready by the time onResume uses it.
     */
    private lateinit var navigator:Navigator

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupViews()
    }

    override fun setupViews() {
        setContentView(R.layout.activity_options_selection)
        setSupportActionBar(findViewById(R.id.mainViewToolbar))

        navigator = Navigator.navigate()

        val layout  = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.optionSelctionRecyclerview).layoutManager = layout

        // Intent extras must be present; a launch without extras throws here.
        val array = intent.extras!!.getStringArrayList("array") as ArrayList<String>

        if (intent.getBooleanExtra("multiple_selection",false))
        {
            multi_adapter = MultipleOptionSelectionAdapter(this)
            findViewById<RecyclerView>(R.id.optionSelctionRecyclerview).adapter = multi_adapter
        }else{
            adapter = SingleOptionSelectionAdapter(this,array)
            findViewById<RecyclerView>(R.id.optionSelctionRecyclerview).adapter = adapter
        }
    }





    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        if (item.itemId == android.R.id.home) {
            finish()
        }
        // Returns true for every item, home or not, so no item falls through to default handling.
        return true
    }




    override fun onResume() {
        super.onResume()
        navigator.enableSearchView(false)
        navigator.enableToolbar(true)
    }

}
