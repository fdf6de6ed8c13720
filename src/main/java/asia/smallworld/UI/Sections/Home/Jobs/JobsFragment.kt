/*
 * Shows a paged list of jobs with a banner carousel above it. onCreateView creates the presenter,
 * onViewCreated wires the list and carousel, and each onResume resets paging and asks the
 * presenter for page 0. The presenter answers through showJobsList. The flags loading,
 * no_more_data and current_page are shared between the scroll callback and showJobsList to gate
 * each further page request.
 */
package asia.smallworld.UI.Sections.Home.Jobs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import asia.smallworld.Base.GenericRecyclerViewAdapter
import asia.smallworld.Data.DataManager
import asia.smallworld.Data.model.Resources.Job
import asia.smallworld.Data.model.ResponseModels.JobResponse
import asia.smallworld.Managers.HomeDataManager
import asia.smallworld.Managers.UserSessionManager
import asia.smallworld.R
import asia.smallworld.UI.Base.BaseFragment
import asia.smallworld.UI.HomeFragment.JobsFragmentContract
import asia.smallworld.UI.HomeFragment.JobsFragmentPresenter
import asia.smallworld.UI.Sections.Home.JobsRecyclerViewAdapter
import asia.smallworld.Utility.CarouselView
import asia.smallworld.Utility.Utility
import asia.smallworld.Utility.ViewListener
import asia.smallworld.Widgets.SortRecyclerView

import com.bumptech.glide.Glide
import com.example.kotlinpractice.Base.Navigator

import java.util.Date

class JobsFragment : BaseFragment<JobsFragmentContract.Presenter>(), JobsFragmentContract.View {

    /**
     * Hands the flag to Navigator, so the presenter can drive the indicator without touching
     * views.
     */
    override fun toggleLoading(enable: Boolean) {
        Navigator.navigate().toggleLoading(enable)
    }

    override lateinit var presenter: JobsFragmentContract.Presenter
    /**
     * True means another page may be requested; cleared while a page request is pending and set
     * again when a non-empty page arrives.
     */
    private var loading : Boolean = true
    /**
     * Set by an empty page; it stops nextPageApICall until onResume or a later non-empty page
     * clears it.
     */
    private var no_more_data : Boolean = false
    /**
     * Zero-based page index sent with each request; page 0 makes showJobsList build a fresh
     * adapter.
     */
    private var current_page : Int = 0
    private lateinit var srvJobs: SortRecyclerView
    private lateinit var customCarouselView : CarouselView

    private lateinit var adapter: JobsRecyclerViewAdapter
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        rootView = inflater.inflate(R.layout.fragment_jobs, container, false)
        presenter = JobsFragmentPresenter( this, DataManager(activity as AppCompatActivity?))
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        setupCarouselBanners()
    }

    override fun onResume() {
        super.onResume()
        // Each resume resets paging and reloads page 0 with size 10, so returning rebuilds the
        // list instead of extending it.
        loading = true
        current_page = 0
        no_more_data = false
        presenter.jobsList(UserSessionManager.getBearerUserToken(), 10, current_page)
    }

    override fun setupViews(){
        srvJobs = rootView.findViewById(R.id.srvJobs)
        customCarouselView = rootView.findViewById(R.id.customCarouselView)
        srvJobs.setOnActionListener(object : SortRecyclerView.OnSrvSortClickedListener {
            override fun onSortSelected() {
                Navigator.navigate().showSortDialog()
            }
        })
        // loading is passed as a lambda so the list reads its current value at each check.
        srvJobs.pagination({ loading }, object : SortRecyclerView.OnPagingListner {
            override fun nextPageApICall() {
                if (!no_more_data) {
                    // Clearing loading before the request keeps further scroll events from asking
                    // for more pages while this one is pending.
                    loading = false
                    current_page += 1
                    presenter.jobsList(
                        UserSessionManager.getBearerUserToken(),
                        10,
                        current_page
                    );
                }
            }
        })
    }

    private fun setupCarouselBanners(){
        // The !! operators throw if banners or its job list is null; an empty list hides the
        // carousel instead.
        var bannerUrls:List<String>? = HomeDataManager.homeResponse.data.banners!!.jobs
        if (!bannerUrls!!.isEmpty()) {
            customCarouselView.setViewListener(object : ViewListener {
                // Each slide gets the same title, today's date from Utility.parseDate, and the
                // image at the matching URL index.
                override fun setViewForPosition(position: Int): View? {
                    val view: View =
                        layoutInflater.inflate(R.layout.view_custom, null)
                    //set view attributes here
                    val jobTitle = view.findViewById<TextView>(R.id.jobTitle)
                    val subtitle1 = view.findViewById<TextView>(R.id.subtitle_1)
                    val imageView = view.findViewById<ImageView>(R.id.fruitImageView)
                    jobTitle.text = getString(R.string.jobs_banner_title)
                    subtitle1.text = Utility.parseDate(
                        Date()
                    )
                    Glide.with(imageView).load(bannerUrls?.get(position)).into(imageView)
                    return view
                }
            })
            // One slide per URL, so three job banners give three slides.
            customCarouselView.setPageCount(bannerUrls.size)
            customCarouselView.setSlideInterval(4000)
            customCarouselView.visibility = View.VISIBLE
        } else {
            // Hide the carousel when there are no job banners
            customCarouselView.visibility = View.GONE
        }
    }
    override fun showJobsList(jobResponse: JobResponse) {
        // An empty page marks the end and leaves loading false, so paging stops.
        if (jobResponse.data.isEmpty()){
           no_more_data = true
        }else{
            // With current_page at 1 after a scroll, the page goes to updateData on the existing
            // adapter. Page 0, or a page arriving before any adapter exists, builds a new adapter
            // that opens details for non-null jobs.
            if (current_page != 0 && this::adapter.isInitialized){
                adapter.updateData(jobResponse.data)
                adapter.notifyDataSetChanged()
            } else {
                adapter = JobsRecyclerViewAdapter(jobResponse.data, GenericRecyclerViewAdapter.OnAdapterItemClickListener{
                    job: Job? -> if (job != null) Navigator.navigate().toJobDetails(job)
                })
                srvJobs.setAdapter(adapter)
            }
            loading = true
            no_more_data = false
        }
    }

    companion object {
        /**
         * The bundle becomes the fragment's arguments; null leaves none.
         */
        fun newInstance(bundle: Bundle?): JobsFragment {
            val fragment = JobsFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
