/*
 * Runs a paged search over jobs, companies and events and shows the matches in a
 * SmartRecyclerView. setupViews creates the presenter, starts an empty-query search for page 0,
 * and wires up the category strip, the text watcher and pagination. showSearchResultList handles
 * each SearchResponse. current_page, loading and no_more_data are shared between the code that
 * starts searches and that handler. Filter choices arrive through filter(), which is reached
 * through the static filterInterface, and an ARG_INDUSTRY_TYPE intent extra narrows the shown jobs
 * and companies to one industry on the device.
 */
package asia.smallworld.UI.Sections.Search.search

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import asia.smallworld.Base.GenericRecyclerViewAdapter
import asia.smallworld.Base.View.Section
import asia.smallworld.Data.DataManager
import asia.smallworld.Data.model.Resources.CommonSearch
import asia.smallworld.Data.model.Resources.Company
import asia.smallworld.Data.model.Resources.Event
import asia.smallworld.Data.model.Resources.Job
import asia.smallworld.Data.model.ResponseModels.SearchResponse
import asia.smallworld.R
import asia.smallworld.Utility.SpacesItemDecorationLinear
import asia.smallworld.Widgets.SmartRecyclerView

import com.example.kotlinpractice.Base.Navigator

import kotlinx.android.synthetic.main.activity_search.*

class SearchActivity : AppCompatActivity(), SearchActiivityContract.View, FilterInterface {


    override lateinit var presenter: SearchActiivityContract.Presenter
    private lateinit var adapter: CommonAdapter
    // Page index passed to presenter.search. Zero means the next non-empty result builds a new
    // adapter. Typing resets it to 0, and each result that adds items increments it.
    private var current_page: Int = 0
    // Set to true when a response produces no items to show; nextPageApICall then stops asking for
    // more pages.
    private var no_more_data: Boolean = false

    // Label text built by filter() and shown in industryTypeTitle.
    var title: String = ""
    // Empty means unset. Once any of these four holds a value, every later search uses the
    // filtered search overload. filter() only overwrites a value with a non-empty one, so an
    // earlier choice stays in effect.
    var industryValue = ""
    var positionValue = ""
    var experienceValue = ""
    var locationValue = ""


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search)
        setSupportActionBar(searchToolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setHomeButtonEnabled(true)
        supportActionBar!!.setDisplayShowTitleEnabled(false)
        setupViews()
    }

    override fun toggleLoading(enable: Boolean) {
        Navigator.navigate().toggleLoading(enable)
    }

    // If all three lists are empty, only page 0 switches to the empty view; a later empty page
    // leaves the shown list as it is. Otherwise the items are merged into one CommonSearch list,
    // either replacing the adapter on page 0 or being handed to updateData on later pages.
    override fun showSearchResultList(searchResponse: SearchResponse) {
        if (searchResponse.data.companies.isEmpty() && searchResponse.data.events.isEmpty() && searchResponse.data.jobs.isEmpty())
        {
            if (current_page == 0) {
                results_recycler.findViewById<RecyclerView>(R.id.smartRvList).visibility =
                    View.GONE
                results_recycler.toggleEmptyViewVisibility(true)
            }
        } else {
            var list: MutableList<CommonSearch> = arrayListOf()
            results_recycler.findViewById<RecyclerView>(R.id.smartRvList).visibility = View.VISIBLE
            results_recycler.toggleEmptyViewVisibility(false)
            // Routes a tapped item by its runtime type to the matching detail section, passing the
            // item serialized under the key "bundle". Any other type is ignored.
            val listner = object :
                GenericRecyclerViewAdapter.OnAdapterItemClickListener<CommonSearch> {
                override fun onAdapterItemClicked(item: CommonSearch?) {
                    when (item) {
                        is Company -> {
                            val dataobj = Bundle()
                            dataobj.putSerializable("bundle", item)

                            Navigator.navigate().toSectionWithEmptyActivity(
                                this@SearchActivity,
                                Section.getSectionFrom(
                                    this@SearchActivity,
                                    Section.SectionIdentifier.COMPANY_DETAIL
                                ), dataobj
                            )
                        }

                        is Event -> {
                            val dataobj = Bundle()
                            dataobj.putSerializable("bundle", item)

                            Navigator.navigate().toSectionWithEmptyActivity(
                                this@SearchActivity,
                                Section.getSectionFrom(
                                    this@SearchActivity,
                                    Section.SectionIdentifier.EVENT_DETAIL
                                ), dataobj
                            )
                        }

                        is Job -> {
                            val dataobj = Bundle()
                            dataobj.putSerializable("bundle", item)

                            Navigator.navigate().toSectionWithEmptyActivity(
                                this@SearchActivity,
                                Section.getSectionFrom(
                                    this@SearchActivity,
                                    Section.SectionIdentifier.JOB_DETAIL
                                ), dataobj
                            )
                        }
                    }
                }
            }
            // With an industry extra, events are dropped and only jobs, then companies, whose
            // industry field equals the extra are kept. A page that had results can therefore
            // still end up empty after filtering.
            if (intent.hasExtra(ARG_INDUSTRY_TYPE)) {
                // Only keep jobs and companies of the industry passed in the intent
                val jobs = searchResponse.data.jobs.filter { e ->
                    e.industry == intent.getStringExtra(
                        ARG_INDUSTRY_TYPE
                    )
                }
                val companies = searchResponse.data.companies.filter { e ->
                    e.industryType == intent.getStringExtra(
                        ARG_INDUSTRY_TYPE
                    )
                }
                if (jobs.isNotEmpty()) {
                    for (i in 0 until jobs.size) {
                        list.add(jobs.get(i))
                    }
                }
                if (companies.isNotEmpty()) {
                    for (i in 0 until companies.size) {
                        list.add(companies.get(i))
                    }
                }
                if (list.isNotEmpty()) {
                    if (current_page != 0) {
                        // The cast succeeds because list was created with arrayListOf.
                        adapter.updateData(list as ArrayList<CommonSearch>)
                        adapter.notifyDataSetChanged()
                    } else {
                        // Page 0 replaces the adapter, so results from an earlier query are
                        // discarded.
                        adapter = CommonAdapter(list, listner)
                        results_recycler.setAdapter(adapter)
                    }
                    // Re-enables pagination, which nextPageApICall turned off while this page was
                    // being requested.
                    loading = true
                    current_page++
                    no_more_data = false
                } else {
                    // A page that is empty after filtering ends paging for this query.
                    no_more_data = true
                    if (current_page == 0) {
                        results_recycler.findViewById<RecyclerView>(R.id.smartRvList).visibility =
                            View.GONE
                        results_recycler.toggleEmptyViewVisibility(true)
                    }
                }
            } else {
                // Without the extra, all three lists are merged in the order jobs, companies,
                // events.
                list.apply {
                    addAll(searchResponse.data.jobs)
                    addAll(searchResponse.data.companies)
                    addAll(searchResponse.data.events)
                }
                if (list.isNotEmpty()) {
                    if (current_page != 0) {
                        // These inner lists shadow the outer list and rebuild it with the same
                        // contents in the same order.
                        val list = arrayListOf<CommonSearch>().apply {
                            addAll(searchResponse.data.jobs)
                            addAll(searchResponse.data.companies)
                            addAll(searchResponse.data.events)
                        }
                        adapter.updateData(list)
                        adapter.notifyDataSetChanged()
                    } else {
                        var list = arrayListOf<CommonSearch>().apply {
                            addAll(searchResponse.data.jobs)
                            addAll(searchResponse.data.companies)
                            addAll(searchResponse.data.events)
                        }
                        adapter = CommonAdapter(list, listner)
                        results_recycler.setAdapter(adapter)
                    }
                    loading = true
                    no_more_data = false
                    current_page++
                } else {
                    no_more_data = true
                }
            }


        }
    }

    override fun showError(message: String?) {
        // A null message is shown as the text "null", because toString on a null String? returns
        // that.
        Toast.makeText(this, message.toString(), Toast.LENGTH_LONG).show()
    }

    // Read by results_recycler.pagination through a lambda. It is false while a next-page request
    // is pending and true again once a page adds items.
    private var loading: Boolean = true
    override fun setupViews() {
        // The presenter must exist before any presenter.search call below.
        presenter = SearchActivityPresenter(this, DataManager(this))

        // Lets the filter section reach this activity's filter() without holding a reference to
        // it.
        filterInterface = this
        // First load: empty query, page size 10, page 0.
        presenter.search(
            "",
            10,
            current_page
        )
        val mLinearLayoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        categeory_recycler!!.layoutManager = mLinearLayoutManager
        categeory_recycler!!.adapter = SearchCatAdapter(this)
        val horizontalSpacingInPixels = resources.getDimensionPixelSize(R.dimen.dimen_10dp)
        categeory_recycler!!.addItemDecoration(SpacesItemDecorationLinear(horizontalSpacingInPixels))
        searchET!!.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            // Each edit restarts at page 0, so the response replaces the list. Clearing the text
            // hides the list without showing the empty view.
            override fun afterTextChanged(s: Editable) {
                current_page = 0
                if (s.isNotEmpty()) {
                    if (industryValue.isEmpty() && positionValue.isEmpty() && experienceValue.isEmpty() && locationValue.isEmpty()) {
                        presenter.search(
                            s.toString(),
                            10,
                            current_page
                        )
                    } else {
                        presenter.search(
                            s.toString(),
                            industryValue,
                            positionValue,
                            experienceValue,
                            locationValue,
                            10,
                            current_page
                        )
                    }
                } else {
                    results_recycler.findViewById<RecyclerView>(R.id.smartRvList).visibility =
                        View.GONE
                    results_recycler.toggleEmptyViewVisibility(false)
                }
            }

        })
        // Shows the industry that results are narrowed to, as the search_ph_industry label
        // followed by the extra's value.
        if (intent.hasExtra(ARG_INDUSTRY_TYPE)) {

            industryTypeTitle.text =
                "${getString(R.string.search_ph_industry)} ${intent.getStringExtra(
                    ARG_INDUSTRY_TYPE
                )}"

            industryTypeTitle.visibility = View.VISIBLE
        }

        results_recycler.pagination({ loading }, object : SmartRecyclerView.OnPagingListner {
            // Requests the next page with the current text, the filter state and current_page,
            // unless the last response ended paging. Setting loading to false first keeps
            // pagination from firing again until a page arrives.
            override fun nextPageApICall() {
                if (!no_more_data) {
                    loading = false
                    if (industryValue.isEmpty() && positionValue.isEmpty() && experienceValue.isEmpty() && locationValue.isEmpty()) {
                        presenter.search(
                            searchET.text.toString(),
                            10,
                            current_page
                        )
                    } else {
                        presenter.search(
                            searchET.text.toString(),
                            industryValue,
                            positionValue,
                            experienceValue,
                            locationValue,
                            10,
                            current_page
                        )
                    }

                }

            }

        })

    }

    // Home hides the keyboard and closes the activity. Every other item is also reported as
    // handled.
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                Navigator.navigate().hideSoftKeyBoardIfOpen(this)
                finish()
                true
            }
            // Opens the search category choice, which leads on to the filter section. Chosen
            // values come back through filter() via filterInterface.
            R.id.bookmark -> {
                val section = Section.getSectionFrom(
                    this,
                    Section.SectionIdentifier.SEARCH_CATEGORY
                )
                Navigator.navigate().toSectionWithEmptyActivity(this, section)
                true
            }
            else -> true
        }
    }

    // The first item of bookmark_menu gets the filter icon in place of its own.
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.bookmark_menu, menu)
        val item: MenuItem = menu!!.getItem(0)
        item.setIcon(ContextCompat.getDrawable(this, R.drawable.ic_filter))
        return true
    }

    // Does nothing if all four values are empty. A non-empty industry restarts the title;
    // otherwise the new parts are appended to the previous title. For example, filter("IT", "",
    // "", "Tokyo") produces the search_ph_industry label, then "IT", then the search_ph_location
    // label, then "Tokyo". No search is started here; the values take effect on the next edit or
    // page request.
    override fun filter(
        industry: String,
        position: String,
        experience: String,
        location: String
    ) {
        if (industry.isNotEmpty() || position.isNotEmpty() || experience.isNotEmpty() || location.isNotEmpty()) {
            industryTypeTitle.visibility = View.VISIBLE
            if (industry.isNotEmpty()) {
                industryValue = industry
                title = "${getString(R.string.search_ph_industry)} $industry"
            }
            if (position.isNotEmpty()) {
                positionValue = position
                title += " ${getString(R.string.search_ph_position)} $position"
            }
            if (experience.isNotEmpty()) {
                experienceValue = experience
                title += " ${getString(R.string.search_ph_experience)} $experience"
            }
            if (location.isNotEmpty()) {
                locationValue = location
                title += " ${getString(R.string.search_ph_location)} $location"
            }
            industryTypeTitle.text = title

        }
    }

    companion object {
        /**
         * Intent extra key. Its value is both shown in the title and matched against job industry
         * and company industryType.
         */
        val ARG_INDUSTRY_TYPE = "industry_type"
        /**
         * Static reference set in setupViews so another screen can call filter() on this activity.
         */
        var filterInterface: FilterInterface? = null
    }

}
