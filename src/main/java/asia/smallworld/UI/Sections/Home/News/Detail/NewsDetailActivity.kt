/*
 * Shows a news detail screen with a toolbar (back arrow and fixed title), a vertical list backed
 * by NewsRecyclerViewAdapter, and a banner pager built from the colors array with a
 * "current/total" page counter. onCreate creates the presenter first, then inflates the layout,
 * then calls setupViews to wire the views. The counter and the pager adapter both read the same
 * colors array.
 */
package asia.smallworld.UI.Sections.Home.News.Detail

import android.os.Bundle
import android.view.MenuItem
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import asia.smallworld.R
import asia.smallworld.UI.Base.BaseActivity
import asia.smallworld.UI.Sections.Home.CarouselPagerAdapter
import asia.smallworld.UI.Sections.Home.NewsRecyclerViewAdapter
import kotlinx.android.synthetic.main.activity_news.*

class NewsDetailActivity : BaseActivity<NewsDetailContract.Presenter>(), NewsDetailContract.View {

    override lateinit var presenter: NewsDetailContract.Presenter
    private lateinit var toolbar:Toolbar
    private lateinit var notificationRV:RecyclerView
    private lateinit var adapter: NewsRecyclerViewAdapter
    private lateinit var pagerAdapter: CarouselPagerAdapter

    // The pager adapter and the counter's total both use this array, so four entries give a
    // counter that runs from "1/4" to "4/4".
    var colors = arrayOf("#000000", "#ffffBB", "#ffffDD", "#ff654d")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The presenter's constructor already assigns itself to this view's presenter, so this
        // line sets the same instance again.
        presenter = NewsDetailPresenter(this)
        // setupViews must come after setContentView, because findViewById and the synthetic
        // banners_viewpager and count lookups need the inflated layout.
        setContentView(R.layout.activity_news)
        setupViews()
    }

    override fun setupViews() {
        toolbar = findViewById(R.id.toolbar)
        notificationRV = findViewById(R.id.rvRelatedJobs)
        setSupportActionBar(toolbar)
        // The !! holds only because setSupportActionBar has just installed the toolbar as the
        // action bar.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setHomeButtonEnabled(true)
        supportActionBar!!.setDisplayShowTitleEnabled(false)
        val title = findViewById<TextView>(R.id.toolbar_title)
        title.text = getString(R.string.news_title)
        adapter =
            NewsRecyclerViewAdapter(
                this
            )

        notificationRV.layoutManager = LinearLayoutManager(this)
        notificationRV.adapter = adapter

        pagerAdapter =  CarouselPagerAdapter(
            this,colors
        )

        banners_viewpager.adapter = pagerAdapter
        // This sets the starting text for position 0; after that, the page listener keeps it up to
        // date.
        count.text = "1/"+colors.count()

        banners_viewpager.addOnPageChangeListener(object : androidx.viewpager.widget.ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                // The position is zero-based, so selecting position 2 out of four entries shows
                // "3/4".
                count.text = (position+1).toString()+"/"+colors.count()
            }
        })
    }

    // Returns true for every item, so this screen consumes all menu selections, but only the home
    // (up) button closes it.
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId

        if (id == android.R.id.home) {
            finish()
        }
        return true
    }
}
