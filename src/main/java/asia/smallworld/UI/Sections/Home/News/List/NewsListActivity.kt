/*
 * Lists events from HomeDataManager's cached home response in a vertical RecyclerView, under a
 * toolbar with a back arrow and a fixed title. All setup happens in onCreate. Tapping any event
 * opens NewsDetailActivity. The presenter is created here and kept, but nothing in this class
 * calls it.
 */
package asia.smallworld.UI.Sections.Home.News.List

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import asia.smallworld.Base.GenericRecyclerViewAdapter
import asia.smallworld.Data.model.Resources.Event
import asia.smallworld.Managers.HomeDataManager
import asia.smallworld.R
import asia.smallworld.UI.Base.BaseActivity
import asia.smallworld.UI.Sections.Home.EventsListRecyclerViewAdapter
import asia.smallworld.UI.Sections.Home.News.Detail.NewsDetailActivity

class NewsListActivity : BaseActivity<NewsListContract.Presenter>(),NewsListContract.View {

    override lateinit var presenter: NewsListContract.Presenter
    private lateinit var toolbar:Toolbar
    private var eventsRV : RecyclerView? = null
    private lateinit var adapterList : EventsListRecyclerViewAdapter


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_more_news)
        // Unlike the detail presenter, NewsListPresenter does not assign itself to the view, so
        // this line is the only place the presenter gets set.
        presenter = NewsListPresenter(this,this)
        toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setHomeButtonEnabled(true)
        supportActionBar!!.setDisplayShowTitleEnabled(false)
        val title = findViewById<TextView>(R.id.toolbar_title)
        title.text = getString(R.string.recomended_news)

        eventsRV =findViewById(R.id.eventsRV)
        // The list shows whatever the shared HomeDataManager holds at creation time, and nothing
        // in this class refreshes it later.
        val eventList = HomeDataManager.homeResponse.data.events
        val listener = object :
            GenericRecyclerViewAdapter.OnAdapterItemClickListener<Event> {
            // The tapped item is not put into the intent, so the same detail screen opens for
            // every event.
            override fun onAdapterItemClicked(item: Event?) {
                val intent = Intent(this@NewsListActivity, NewsDetailActivity::class.java)
                startActivity(intent)
            }
        }
        adapterList =
            EventsListRecyclerViewAdapter(
                eventList, listener
            )


        val layoutManager = LinearLayoutManager(this)
        eventsRV!!.layoutManager = layoutManager
        eventsRV!!.adapter = adapterList


    }

    /**
     * Consumes every menu item and finishes only for the home (up) button.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId

        if (id == android.R.id.home) {
            finish()
        }
        return true
    }

    override fun setupViews() {
        TODO("not implemented")
    }
}
