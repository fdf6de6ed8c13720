/*
 * Builds a "recommended" home screen from the cached home response in HomeDataManager: a banner
 * carousel followed by showcase sections for events, companies, jobs, posts and interviews.
 * onCreateView creates the presenter and inflates the layout. onViewCreated then calls
 * presenter.create() and setupViews, which runs every section setup in turn. Most section setups
 * follow one pattern: find the SectionShowCaseView by id, hide it when its list is empty, show the
 * "see all" action only when the list is longer than SectionShowCaseView.SHOWCASE_THRESHOLD, and
 * bind an adapter over at most that many items with a click listener that navigates. The sections
 * share no state of their own; they only read the same HomeDataManager.homeResponse.data.
 */
package asia.smallworld.UI.Sections.Home.Recomended

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import asia.smallworld.Base.GenericRecyclerViewAdapter
import asia.smallworld.Base.View.Section
import asia.smallworld.Data.model.Resources.Company
import asia.smallworld.Data.model.Resources.Event
import asia.smallworld.Data.model.Resources.Job
import asia.smallworld.Managers.HomeDataManager
import asia.smallworld.R
import asia.smallworld.UI.Base.BaseFragment
import asia.smallworld.UI.Sections.Home.CompaniesRecyclerViewAdapter
import asia.smallworld.UI.Sections.Home.JobsRecyclerViewAdapter
import asia.smallworld.UI.Sections.Home.News.Detail.NewsDetailActivity
import asia.smallworld.UI.Sections.Home.News.List.NewsListActivity
import asia.smallworld.UI.Sections.Home.SectionShowCaseGridAdapter
import asia.smallworld.Utility.CarouselView
import asia.smallworld.Utility.Utility
import asia.smallworld.Utility.ViewListener
import asia.smallworld.Widgets.SectionShowCaseView
import com.bumptech.glide.Glide
import com.example.kotlinpractice.Base.Navigator
import java.util.Date
import kotlin.jvm.JvmStatic

/**
 * Fragment that is the View side of RecommendFragmentContract. It pulls its content straight from
 * HomeDataManager rather than receiving it from the presenter.
 */
class RecommendedFragment : BaseFragment<RecommendFragmentContract.Presenter>(), RecommendFragmentContract.View {
    /**
     * Assigned in onCreateView, so onViewCreated and onResume both depend on onCreateView having
     * run first; reading it earlier throws UninitializedPropertyAccessException.
     */
    override lateinit var presenter: RecommendFragmentContract.Presenter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // A new presenter is built every time the view is created, with this fragment passed in as
        // its view.
        presenter = RecommendFragmentPresenter(this)
        // The inflated layout is kept in rootView from BaseFragment; attachToRoot is false because
        // the fragment manager adds the returned view to container itself.
        rootView = inflater.inflate(R.layout.fragment_recomended, container, false)
        return rootView
    }

    override fun setupViews() {
        // activity!! throws if the fragment is not attached, so this must only run while attached,
        // as it does from onViewCreated.
        activity!!.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)


        // The carousel may hide itself and return early; that does not stop the sections below
        // from being set up.
        setupCarouselBanners()

        // Each setup writes only to its own view id and only reads homeResponse, so the calls do
        // not depend on each other's results. All of them use requireView(), which is why
        // setupViews is reached only after the view exists.
        setupEvents()
        setupCompanies()
        setupPosts()
        setupJobs()
        setupInterview()

        setupCompanies2()
        setupEvents2()
        setupCompanies3()
        setupPosts2()
        setupJobs2()
        setupInterview2()
        setupCompanies4()
        setupEvents3()

    }

    // Carousel
    private fun setupCarouselBanners() {
        // homeResponse is read directly with no loading step, so it must already be filled before
        // this view is created. banners may be null, hence the safe call on the next line.
        val banners = HomeDataManager.homeResponse.data.banners
        val recommendedBanners = banners?.recommended

        // A null or empty list hides the carousel and skips the listener, page count and interval
        // setup, so the carousel is never asked to build a page from an empty list.
        if (recommendedBanners == null || recommendedBanners.isEmpty()) {
            (requireView().findViewById(R.id.customCarouselView) as CarouselView).visibility = View.GONE
            return
        }

        // To set custom views
        val viewListener: ViewListener = object : ViewListener {
            // The carousel calls this for each page position. pageCount is set to
            // recommendedBanners.size, so positions stay in range; with 3 banners the positions
            // are 0, 1 and 2. A new view is inflated on every call.
            override fun setViewForPosition(position: Int): View {

                // Inflated without a parent, so the root's layout params are not resolved against
                // any container here.
                val customView = layoutInflater.inflate(R.layout.view_custom, null)

                //  title text view inside the inflated layout

                val labelTitleView =
                    customView.findViewById<TextView>(R.id.jobTitle)

                //  subtitle text view inside the inflated layout

                val labelSubtitleView =
                    customView.findViewById<TextView>(R.id.subtitle_1)

                // imageview inside the inflated layout

                val fruitImageView =
                    customView.findViewById<ImageView>(R.id.fruitImageView)

                // Every page gets the same title string; only the image changes with position.
                labelTitleView.text = getString(R.string.recommended_banner_title)
                // Date() is taken when the page is built, so the subtitle shows the time of
                // inflation, formatted by Utility.parseDate.
                labelSubtitleView.text = Utility.parseDate(Date())

                // set image in imageview
                Glide.with(this@RecommendedFragment).load(recommendedBanners[position]).into(fruitImageView)

                // The returned view is the page content for this position.
                return customView
            }
        }
        (requireView().findViewById(R.id.customCarouselView) as CarouselView).viewListener = viewListener
        (requireView().findViewById(R.id.customCarouselView) as CarouselView).pageCount = recommendedBanners.size
        (requireView().findViewById(R.id.customCarouselView) as CarouselView).slideInterval = 4000
    }

    /**
     * Posts section: the action opens NewsListActivity, and items come from the events list in a
     * two-column grid. Unlike the event, company and job sections, it never changes its own
     * visibility or the action button's visibility.
     */
    private fun setupPosts() {
        (requireView().findViewById(R.id.ssvPosts) as SectionShowCaseView).setOnActionListener { startActivity(Intent(activity, NewsListActivity::class.java)) }

        // The clicked item is ignored, so every tap opens NewsDetailActivity with no extras.
        val listener = GenericRecyclerViewAdapter.OnAdapterItemClickListener<Event> {
            startActivity(Intent(context, NewsDetailActivity::class.java))
        }
        (requireView().findViewById(R.id.ssvPosts) as SectionShowCaseView).setLayoutManager(GridLayoutManager(context, 2))
        (requireView().findViewById(R.id.ssvPosts) as SectionShowCaseView).setAdapter(SectionShowCaseGridAdapter(HomeDataManager.homeResponse.data.events.take(SectionShowCaseView.SHOWCASE_THRESHOLD), listener))
    }

    /**
     * Same as setupPosts but bound to ssvPosts2, with the same events data and destinations.
     */
    private fun setupPosts2() {
        (requireView().findViewById(R.id.ssvPosts2) as SectionShowCaseView).setOnActionListener { startActivity(Intent(activity, NewsListActivity::class.java)) }

        val listener = GenericRecyclerViewAdapter.OnAdapterItemClickListener<Event> {
            startActivity(Intent(context, NewsDetailActivity::class.java))
        }
        (requireView().findViewById(R.id.ssvPosts2) as SectionShowCaseView).setLayoutManager(GridLayoutManager(context, 2))
        (requireView().findViewById(R.id.ssvPosts2) as SectionShowCaseView).setAdapter(SectionShowCaseGridAdapter(HomeDataManager.homeResponse.data.events.take(SectionShowCaseView.SHOWCASE_THRESHOLD), listener))
    }
    /**
     * Events section. For example, with a threshold of 4: 5 events show 4 cards and the action
     * button; exactly 4 events show all 4 and no button; 0 events hide the section, though an
     * empty adapter is still attached.
     */
    private fun setupEvents() {
        // This local is used only for the visibility checks; the adapter below reads
        // homeResponse.data.events again.
        val events = HomeDataManager.homeResponse.data.events

        (requireView().findViewById(R.id.ssvEvents) as SectionShowCaseView).visibility = if (events.isEmpty()) View.GONE else View.VISIBLE
        (requireView().findViewById(R.id.ssvEvents) as SectionShowCaseView).setActionButtonVisibility(events.size > SectionShowCaseView.SHOWCASE_THRESHOLD)


        (requireView().findViewById(R.id.ssvEvents) as SectionShowCaseView).setOnActionListener {
            // activity!! is evaluated when the user taps, not during setup, so it throws if the
            // fragment has been detached by then.
            Navigator.navigate().toSectionWithEmptyActivity(activity!!, Section.getSectionFrom(activity!!, Section.SectionIdentifier.EVENT_LIST), null)
        }

        // Null items are skipped by it?.let, so a tap on one does nothing.
        val listener = GenericRecyclerViewAdapter.OnAdapterItemClickListener<Event> {
            it?.let { event -> Navigator.navigate().toEventDetails(event) }
        }
        (requireView().findViewById(R.id.ssvEvents) as SectionShowCaseView).setLayoutManager(GridLayoutManager(context, 2))
        (requireView().findViewById(R.id.ssvEvents) as SectionShowCaseView).setAdapter(SectionShowCaseGridAdapter(HomeDataManager.homeResponse.data.events.take(SectionShowCaseView.SHOWCASE_THRESHOLD), listener))
    }

    /**
     * Same logic as setupEvents, applied to ssvEvents2.
     */
    private fun setupEvents2() {
        val events = HomeDataManager.homeResponse.data.events

        (requireView().findViewById(R.id.ssvEvents2) as SectionShowCaseView).visibility = if (events.isEmpty()) View.GONE else View.VISIBLE
        (requireView().findViewById(R.id.ssvEvents2) as SectionShowCaseView).setActionButtonVisibility(events.size > SectionShowCaseView.SHOWCASE_THRESHOLD)


        (requireView().findViewById(R.id.ssvEvents2) as SectionShowCaseView).setOnActionListener {
            Navigator.navigate().toSectionWithEmptyActivity(activity!!, Section.getSectionFrom(activity!!, Section.SectionIdentifier.EVENT_LIST), null)
        }

        val listener = GenericRecyclerViewAdapter.OnAdapterItemClickListener<Event> {
            it?.let { event -> Navigator.navigate().toEventDetails(event) }
        }
        (requireView().findViewById(R.id.ssvEvents2) as SectionShowCaseView).setLayoutManager(GridLayoutManager(context, 2))
        (requireView().findViewById(R.id.ssvEvents2) as SectionShowCaseView).setAdapter(SectionShowCaseGridAdapter(HomeDataManager.homeResponse.data.events.take(SectionShowCaseView.SHOWCASE_THRESHOLD), listener))
    }

    /**
     * Same logic as setupEvents, applied to ssvEvents3.
     */
    private fun setupEvents3() {
        val events = HomeDataManager.homeResponse.data.events

        (requireView().findViewById(R.id.ssvEvents3) as SectionShowCaseView).visibility = if (events.isEmpty()) View.GONE else View.VISIBLE
        (requireView().findViewById(R.id.ssvEvents3) as SectionShowCaseView).setActionButtonVisibility(events.size > SectionShowCaseView.SHOWCASE_THRESHOLD)


        (requireView().findViewById(R.id.ssvEvents3) as SectionShowCaseView).setOnActionListener {
            Navigator.navigate().toSectionWithEmptyActivity(activity!!, Section.getSectionFrom(activity!!, Section.SectionIdentifier.EVENT_LIST), null)
        }

        val listener = GenericRecyclerViewAdapter.OnAdapterItemClickListener<Event> {
            it?.let { event -> Navigator.navigate().toEventDetails(event) }
        }
        (requireView().findViewById(R.id.ssvEvents3) as SectionShowCaseView).setLayoutManager(GridLayoutManager(context, 2))
        (requireView().findViewById(R.id.ssvEvents3) as SectionShowCaseView).setAdapter(SectionShowCaseGridAdapter(HomeDataManager.homeResponse.data.events.take(SectionShowCaseView.SHOWCASE_THRESHOLD), listener))
    }

    /**
     * Interview section, but driven by the events list, the event adapter, EVENT_LIST and event
     * details, exactly like setupEvents.
     */
    private fun setupInterview() {
        val events = HomeDataManager.homeResponse.data.events

        (requireView().findViewById(R.id.ssvInterview) as SectionShowCaseView).visibility = if (events.isEmpty()) View.GONE else View.VISIBLE
        (requireView().findViewById(R.id.ssvInterview) as SectionShowCaseView).setActionButtonVisibility(events.size > SectionShowCaseView.SHOWCASE_THRESHOLD)


        (requireView().findViewById(R.id.ssvInterview) as SectionShowCaseView).setOnActionListener {
            Navigator.navigate().toSectionWithEmptyActivity(activity!!, Section.getSectionFrom(activity!!, Section.SectionIdentifier.EVENT_LIST), null)
        }

        val listener = GenericRecyclerViewAdapter.OnAdapterItemClickListener<Event> {
            it?.let { event -> Navigator.navigate().toEventDetails(event) }
        }
        (requireView().findViewById(R.id.ssvInterview) as SectionShowCaseView).setLayoutManager(GridLayoutManager(context, 2))
        (requireView().findViewById(R.id.ssvInterview) as SectionShowCaseView).setAdapter(SectionShowCaseGridAdapter(HomeDataManager.homeResponse.data.events.take(SectionShowCaseView.SHOWCASE_THRESHOLD), listener))
    }

    /**
     * Same as setupInterview, applied to ssvInterview2 with the events data.
     */
    private fun setupInterview2() {
        val events = HomeDataManager.homeResponse.data.events

        (requireView().findViewById(R.id.ssvInterview2) as SectionShowCaseView).visibility = if (events.isEmpty()) View.GONE else View.VISIBLE
        (requireView().findViewById(R.id.ssvInterview2) as SectionShowCaseView).setActionButtonVisibility(events.size > SectionShowCaseView.SHOWCASE_THRESHOLD)


        (requireView().findViewById(R.id.ssvInterview2) as SectionShowCaseView).setOnActionListener {
            Navigator.navigate().toSectionWithEmptyActivity(activity!!, Section.getSectionFrom(activity!!, Section.SectionIdentifier.EVENT_LIST), null)
        }

        val listener = GenericRecyclerViewAdapter.OnAdapterItemClickListener<Event> {
            it?.let { event -> Navigator.navigate().toEventDetails(event) }
        }
        (requireView().findViewById(R.id.ssvInterview2) as SectionShowCaseView).setLayoutManager(GridLayoutManager(context, 2))
        (requireView().findViewById(R.id.ssvInterview2) as SectionShowCaseView).setAdapter(SectionShowCaseGridAdapter(HomeDataManager.homeResponse.data.events.take(SectionShowCaseView.SHOWCASE_THRESHOLD), listener))
    }
    /**
     * Companies section: a vertical LinearLayoutManager list instead of a grid. The action opens
     * COMPANY_LIST and item taps open company details; the empty, threshold and null-item rules
     * match the events section.
     */
    private fun setupCompanies() {
        val companies = HomeDataManager.homeResponse.data.companies

        (requireView().findViewById(R.id.ssvCompanies) as SectionShowCaseView).visibility = if (companies.isEmpty()) View.GONE else View.VISIBLE
        (requireView().findViewById(R.id.ssvCompanies) as SectionShowCaseView).setActionButtonVisibility(companies.size > SectionShowCaseView.SHOWCASE_THRESHOLD)
        (requireView().findViewById(R.id.ssvCompanies) as SectionShowCaseView).setOnActionListener {
            Navigator.navigate().toSectionWithEmptyActivity(activity!!, Section.getSectionFrom(activity!!, Section.SectionIdentifier.COMPANY_LIST), null)
        }

        val listener = GenericRecyclerViewAdapter.OnAdapterItemClickListener<Company> {
            it?.let { company -> Navigator.navigate().toCompanyDetails(company) }
        }
        (requireView().findViewById(R.id.ssvCompanies) as SectionShowCaseView).setLayoutManager(LinearLayoutManager(context))
        (requireView().findViewById(R.id.ssvCompanies) as SectionShowCaseView).setAdapter(CompaniesRecyclerViewAdapter(HomeDataManager.homeResponse.data.companies.take(SectionShowCaseView.SHOWCASE_THRESHOLD), listener))
    }

    /**
     * Same logic as setupCompanies, applied to ssvCompanies2.
     */
    private fun setupCompanies2() {
        val companies = HomeDataManager.homeResponse.data.companies

        (requireView().findViewById(R.id.ssvCompanies2) as SectionShowCaseView).visibility = if (companies.isEmpty()) View.GONE else View.VISIBLE
        (requireView().findViewById(R.id.ssvCompanies2) as SectionShowCaseView).setActionButtonVisibility(companies.size > SectionShowCaseView.SHOWCASE_THRESHOLD)
        (requireView().findViewById(R.id.ssvCompanies2) as SectionShowCaseView).setOnActionListener {
            Navigator.navigate().toSectionWithEmptyActivity(activity!!, Section.getSectionFrom(activity!!, Section.SectionIdentifier.COMPANY_LIST), null)
        }

        val listener = GenericRecyclerViewAdapter.OnAdapterItemClickListener<Company> {
            it?.let { company -> Navigator.navigate().toCompanyDetails(company) }
        }
        (requireView().findViewById(R.id.ssvCompanies2) as SectionShowCaseView).setLayoutManager(LinearLayoutManager(context))
        (requireView().findViewById(R.id.ssvCompanies2) as SectionShowCaseView).setAdapter(CompaniesRecyclerViewAdapter(HomeDataManager.homeResponse.data.companies.take(SectionShowCaseView.SHOWCASE_THRESHOLD), listener))
    }

    /**
     * Same logic as setupCompanies, applied to ssvCompanies3.
     */
    private fun setupCompanies3() {
        val companies = HomeDataManager.homeResponse.data.companies

        (requireView().findViewById(R.id.ssvCompanies3) as SectionShowCaseView).visibility = if (companies.isEmpty()) View.GONE else View.VISIBLE
        (requireView().findViewById(R.id.ssvCompanies3) as SectionShowCaseView).setActionButtonVisibility(companies.size > SectionShowCaseView.SHOWCASE_THRESHOLD)
        (requireView().findViewById(R.id.ssvCompanies3) as SectionShowCaseView).setOnActionListener {
            Navigator.navigate().toSectionWithEmptyActivity(activity!!, Section.getSectionFrom(activity!!, Section.SectionIdentifier.COMPANY_LIST), null)
        }

        val listener = GenericRecyclerViewAdapter.OnAdapterItemClickListener<Company> {
            it?.let { company -> Navigator.navigate().toCompanyDetails(company) }
        }
        (requireView().findViewById(R.id.ssvCompanies3) as SectionShowCaseView).setLayoutManager(LinearLayoutManager(context))
        (requireView().findViewById(R.id.ssvCompanies3) as SectionShowCaseView).setAdapter(CompaniesRecyclerViewAdapter(HomeDataManager.homeResponse.data.companies.take(SectionShowCaseView.SHOWCASE_THRESHOLD), listener))
    }

    /**
     * Same logic as setupCompanies, applied to ssvCompanies4.
     */
    private fun setupCompanies4() {
        val companies = HomeDataManager.homeResponse.data.companies

        (requireView().findViewById(R.id.ssvCompanies4) as SectionShowCaseView).visibility = if (companies.isEmpty()) View.GONE else View.VISIBLE
        (requireView().findViewById(R.id.ssvCompanies4) as SectionShowCaseView).setActionButtonVisibility(companies.size > SectionShowCaseView.SHOWCASE_THRESHOLD)
        (requireView().findViewById(R.id.ssvCompanies4) as SectionShowCaseView).setOnActionListener {
            Navigator.navigate().toSectionWithEmptyActivity(activity!!, Section.getSectionFrom(activity!!, Section.SectionIdentifier.COMPANY_LIST), null)
        }

        val listener = GenericRecyclerViewAdapter.OnAdapterItemClickListener<Company> {
            it?.let { company -> Navigator.navigate().toCompanyDetails(company) }
        }
        (requireView().findViewById(R.id.ssvCompanies4) as SectionShowCaseView).setLayoutManager(LinearLayoutManager(context))
        (requireView().findViewById(R.id.ssvCompanies4) as SectionShowCaseView).setAdapter(CompaniesRecyclerViewAdapter(HomeDataManager.homeResponse.data.companies.take(SectionShowCaseView.SHOWCASE_THRESHOLD), listener))
    }

    /**
     * Jobs section: a linear list built with JobsRecyclerViewAdapter. The action opens JOB_LIST
     * and item taps open job details; hiding when empty and the threshold check work as in the
     * other sections.
     */
    private fun setupJobs() {
        val jobs = HomeDataManager.homeResponse.data.jobs

        (requireView().findViewById(R.id.ssvJobs) as SectionShowCaseView).visibility = if (jobs.isEmpty()) View.GONE else View.VISIBLE
        (requireView().findViewById(R.id.ssvJobs) as SectionShowCaseView).setActionButtonVisibility(jobs.size > SectionShowCaseView.SHOWCASE_THRESHOLD)
        (requireView().findViewById(R.id.ssvJobs) as SectionShowCaseView).setOnActionListener {
            Navigator.navigate().toSectionWithEmptyActivity(activity!!, Section.getSectionFrom(activity!!, Section.SectionIdentifier.JOB_LIST), null)
        }

        val listener = GenericRecyclerViewAdapter.OnAdapterItemClickListener<Job> {
            it?.let { job -> Navigator.navigate().toJobDetails(job) }
        }
        (requireView().findViewById(R.id.ssvJobs) as SectionShowCaseView).setLayoutManager(LinearLayoutManager(context))
        (requireView().findViewById(R.id.ssvJobs) as SectionShowCaseView).setAdapter(JobsRecyclerViewAdapter(HomeDataManager.homeResponse.data.jobs.take(SectionShowCaseView.SHOWCASE_THRESHOLD), listener))
    }

    /**
     * Same logic as setupJobs, applied to ssvJobs2.
     */
    private fun setupJobs2() {
        val jobs = HomeDataManager.homeResponse.data.jobs

        (requireView().findViewById(R.id.ssvJobs2) as SectionShowCaseView).visibility = if (jobs.isEmpty()) View.GONE else View.VISIBLE
        (requireView().findViewById(R.id.ssvJobs2) as SectionShowCaseView).setActionButtonVisibility(jobs.size > SectionShowCaseView.SHOWCASE_THRESHOLD)
        (requireView().findViewById(R.id.ssvJobs2) as SectionShowCaseView).setOnActionListener {
            Navigator.navigate().toSectionWithEmptyActivity(activity!!, Section.getSectionFrom(activity!!, Section.SectionIdentifier.JOB_LIST), null)
        }

        val listener = GenericRecyclerViewAdapter.OnAdapterItemClickListener<Job> {
            it?.let { job -> Navigator.navigate().toJobDetails(job) }
        }
        (requireView().findViewById(R.id.ssvJobs2) as SectionShowCaseView).setLayoutManager(LinearLayoutManager(context))
        (requireView().findViewById(R.id.ssvJobs2) as SectionShowCaseView).setAdapter(JobsRecyclerViewAdapter(HomeDataManager.homeResponse.data.jobs.take(SectionShowCaseView.SHOWCASE_THRESHOLD), listener))
    }


    /**
     * By now onCreateView has set presenter and returned the root view, so both presenter.create()
     * and the requireView() calls inside setupViews are valid.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The presenter is created before any section is bound, and only once per view creation.
        presenter.create()

        // Sections are bound only here, so a later change to HomeDataManager.homeResponse appears
        // only when the view is created again.
        setupViews()
    }

    /**
     * Each resume is passed on to the presenter; the sections are not rebuilt here.
     */
    override fun onResume() {
        super.onResume()
        // Relies on presenter already being set, which holds because onCreateView runs before the
        // fragment can resume.
        presenter.resume()
    }

    /**
     * Factory for new instances of this fragment.
     */
    companion object {
        @JvmStatic
        fun newInstance() = RecommendedFragment().apply { arguments = Bundle() }
    }
}
