/*
 * Shows one job's detail screen, filled from a Job passed in the arguments under "bundle" or
 * fetched through the presenter by the id under "job_id". Once a Job is known, initBasicData
 * copies it into the views, the toolbar, the company block, the bookmarked-users row and the
 * related-jobs section. The presenter's callbacks change jobItem's bookmark and follow flags and
 * then redraw only the affected icon or button. jobItem is the shared state, and most handlers
 * dereference it with !!, so it must be set before they run. The presenter is created in
 * onCreateView, and view lookups go through requireView, so data can only be bound after the view
 * exists.
 */
package asia.smallworld.UI.Sections.Home.Jobs.Detail

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import asia.smallworld.R
import asia.smallworld.Base.Data.Model.SmwErrorResponse
import asia.smallworld.Base.GenericRecyclerViewAdapter
import asia.smallworld.Base.OverlapImageModel
import asia.smallworld.Base.View.Section
import asia.smallworld.Data.DataManager
import asia.smallworld.Data.model.RequestModels.ApplyJob
import asia.smallworld.Data.model.Resources.Follow
import asia.smallworld.Data.model.Resources.Job
import asia.smallworld.Data.model.Resources.Resume
import asia.smallworld.Data.model.ResponseModels.ApplyEventResponse
import asia.smallworld.Data.model.ResponseModels.BookmarkResponse
import asia.smallworld.Data.model.ResponseModels.FollowResponse
import asia.smallworld.Data.model.ResponseModels.JobDetailResponse
import asia.smallworld.Managers.FirebaseManager
import asia.smallworld.Managers.UserSessionManager
import asia.smallworld.UI.Base.BaseFragment
import asia.smallworld.UI.Sections.Home.Company.Detail.CompanyDetailFragment
import asia.smallworld.UI.Sections.Home.Jobs.Apply.JobApplyFragment
import asia.smallworld.UI.Sections.Home.JobsRecyclerViewAdapter
import asia.smallworld.UI.Sections.Home.NewsRecyclerViewAdapter
import asia.smallworld.Utility.RecyclerViewClickListener
import asia.smallworld.Utility.SpacesItemDecorationLinear
import asia.smallworld.Utility.Utility
import asia.smallworld.Widgets.ImageGalleryView
import asia.smallworld.Widgets.SectionShowCaseView

import com.bumptech.glide.Glide
import com.example.kotlinpractice.Base.Navigator

import de.hdodenhof.circleimageview.CircleImageView

import org.jetbrains.anko.textColor

/**
 * Acts as the contract's view for presenter callbacks, as the click listener for its own buttons,
 * and as the item-click listener for the bookmarked-users avatar row.
 */
class JobDetailFragment : BaseFragment<JobDetailContract.Presenter>(), JobDetailContract.View, RecyclerViewClickListener, View.OnClickListener {

    override lateinit var presenter: JobDetailContract.Presenter

    /**
     * Passed to OverLapRecyclerViewAdapter along with this fragment as its click listener.
     */
    private val overlapLimit = 2
    /**
     * Negative spacing given to SpacesItemDecorationLinear on the horizontal avatar row.
     */
    private val overlapWidth = -15

    /**
     * Null until it is read from the arguments or replaced by a fetched response; every later
     * handler reads it with !!.
     */
    internal var jobItem: Job? = null
    internal var job_id: String? = null

    /**
     * Built on first access, which happens in setupViews; it casts activity to Context, so it must
     * not be touched before the fragment is attached.
     */
    private val mAdapter: OverLapRecyclerViewAdapter by lazy {
        OverLapRecyclerViewAdapter(activity as Context, this, overlapLimit)
    }

    private var adapter: NewsRecyclerViewAdapter? = null
    /**
     * Saved in onCreateOptionsMenu so the bookmark icon can be redrawn after a presenter callback;
     * setupBookmarkIcon dereferences it with !!.
     */
    private var menu: Menu? = null

    // Related Jobs
    private var ssvJobs: SectionShowCaseView? = null

    companion object {
        /**
         * Argument key for the job id string, read in onCreate.
         */
        val TAG = "job_id"

        /**
         * A null bundle leaves arguments unset, so jobItem and job_id both stay null and no data
         * is ever bound.
         */
        fun newInstace(bundle: Bundle?): JobDetailFragment {
            return JobDetailFragment().apply {
                arguments = bundle
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The nullable cast makes a missing "bundle" key yield null instead of throwing.
        arguments?.let {
            // job_id is set only when the caller passed an id, as a notification does; the fetch
            // in onCreateView then loads the job.
            jobItem = it.getSerializable("bundle") as Job?
            job_id = it.getString(TAG)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_job_detail, container, false)
        // The presenter is created here, so any presenter call made before onCreateView would hit
        // an uninitialised lateinit.
        presenter = JobDetailPresenter(this, DataManager(this@JobDetailFragment.activity))

        // The fetch result arrives in onjobDetailFetched, which binds the views once the response
        // comes back.
        if (job_id != null)
            presenter.jobDetail(job_id!!, UserSessionManager.getBearerUserToken())

        // Without this, onCreateOptionsMenu and onPrepareOptionsMenu never run and the bookmark
        // item never appears.
        setHasOptionsMenu(true)

        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs before setupViews so that jobItem from the arguments is in place when setupViews
        // checks it.
        handleIntents()
        setupViews()
    }

    private fun handleIntents() {
        arguments?.let {
            if (it.containsKey("bundle")) {
                jobItem = it.getSerializable("bundle") as Job
            }
        }
    }

    /**
     * When no Job is known yet, binding waits for onjobDetailFetched, which calls initBasicData
     * itself.
     */
    override fun setupViews() {
        adapter = NewsRecyclerViewAdapter(activity!!)

        requireView().findViewById<Button>(R.id.jobApplyButton).setOnClickListener(this)

        ssvJobs = rootView.findViewById(R.id.ssvJobs) as SectionShowCaseView

        val rvBookmarkedUsers = requireView().findViewById<RecyclerView>(R.id.jobDetailRvBookmarkedUsers)
        rvBookmarkedUsers.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        rvBookmarkedUsers.addItemDecoration(SpacesItemDecorationLinear(overlapWidth))
        rvBookmarkedUsers.adapter = mAdapter

        if (jobItem != null)
            initBasicData()

    }

    private fun initBasicData() {
        // Basic data for job.
        requireView().findViewById<TextView>(R.id.jobDetailTitle).text = jobItem!!.title
        requireView().findViewById<TextView>(R.id.jobDetailCompanyName).text = jobItem!!.company.name
        requireView().findViewById<TextView>(R.id.jobDetailExpireDate).text = Utility.parseDate(jobItem!!.expiryDate)
        requireView().findViewById<TextView>(R.id.jobDetailTxtCandidateCount).text = jobItem!!.appliedCount.toString()
        // Builds one empty placeholder model per bookmark, so bookmarkedCount 5 gives five items,
        // and 0 gives an empty row.
        mAdapter.setItems(List(jobItem!!.bookmarkedCount) { OverlapImageModel() })
        requireView().findViewById<TextView>(R.id.jobDetailCompanyLocation).text = jobItem!!.company.location
        requireView().findViewById<TextView>(R.id.jobDetailDescription).text = jobItem!!.description
        // With members 50 this shows "1 ~ 50" followed directly by the plus-members string
        // resource.
        requireView().findViewById<TextView>(R.id.jobDetailCompanyEmpCount).text = "1 ~ " + jobItem!!.company.members + getString(R.string.common_ph_plus_members)
        // parseDouble throws NumberFormatException when netWorth is not numeric text, and the
        // second argument 0 is passed on to roundSalaryRange.
        requireView().findViewById<TextView>(R.id.jobDetailCompanyNewWorth).text = Utility.roundSalaryRange(java.lang.Double.parseDouble(jobItem!!.company.netWorth), 0)
        requireView().findViewById<TextView>(R.id.eventDetailPtvTime).text = Utility.parseDate(jobItem!!.expiryDate)
        requireView().findViewById<TextView>(R.id.eventDetailPtvPlace).text = jobItem!!.address
        // Element 1 of coordinates is passed first and element 0 second; if coordinates is null,
        // both arguments are null.
        Glide.with(activity!!)
                .load(Utility.getGoogleStaticMapUrl(jobItem!!.coordinates?.get(1), jobItem!!.coordinates?.get(0)))
                .placeholder(R.drawable.img_map_placeholder)
                .into(requireView().findViewById<ImageView>(R.id.jobDetailImgMap))

        // Container Company
        requireView().findViewById<RelativeLayout>(R.id.container_Company).setOnClickListener(this@JobDetailFragment)

        // Company Data

        Glide.with(activity!!)
                .load(jobItem!!.company.icon)
                .into(requireView().findViewById<CircleImageView>(R.id.eventDetailImgCompanyLogo))


        requireView().findViewById<TextView>(R.id.eventDetailTxtCompanyName).text = jobItem!!.company.name
        requireView().findViewById<TextView>(R.id.eventDetailTxtCompanyProperties).text = jobItem!!.company.industryType

        setupFollowButton()

        requireView().findViewById<TextView>(R.id.follow).setOnClickListener(this@JobDetailFragment)

        initCarouselBanners()

        setupToolBar()

        // When the passed Job carries no related jobs, the job is requested again by id, and the
        // response runs initBasicData a second time with the fetched data.
        if (jobItem!!.related_jobs != null) {
            setupRelatedJobsList()
        } else {
            presenter.jobDetail(jobItem!!.id, UserSessionManager.getBearerUserToken())
        }
    }

    private fun setupToolBar() {
        Navigator.navigate().appToolBarService.setTitle(jobItem!!.title)
    }

    override fun onClick(view: View?) {
        // Dispatches on the three views registered with this listener: the company container, the
        // follow text and the apply button.
        when (view!!.id) {
            // Container Company
            R.id.container_Company -> {
                val bundle = Bundle()
                bundle.putString(CompanyDetailFragment.TAG, jobItem!!.company.id)
                // Opens the company detail section with the company id stored under
                // CompanyDetailFragment.TAG.
                val activityToStart = Section.getSectionFrom(activity!!, Section.SectionIdentifier.COMPANY_DETAIL)
                Navigator.navigate().toSection(activityToStart, bundle)
            }

            // Follow or Following
            R.id.follow -> {
                // The flag changes only in followResponse or unollowResponse, so each tap acts on
                // the last state the server confirmed.
                if (jobItem!!.company.isFollowing) {

                    // Already following: unfollow
                    presenter.unfollow(UserSessionManager.getBearerUserToken(), UserSessionManager.getUserDetails().id!!, "user", jobItem!!.company.id, "company")
                } else {
                    // Only the following type and id are set here; the presenter sends this with
                    // the bearer token.
                    val follow = Follow()
                    follow.following_type = "company"
                    follow.following_id = jobItem!!.company.id
                    presenter.follow(UserSessionManager.getBearerUserToken(), follow)
                }
            }

            // Apply Job
            R.id.jobApplyButton -> {
                // The application is sent once a resume is chosen on the apply screen.
                JobApplyFragment.setOnResumeChosenListener(object : JobApplyFragment.OnResumeChosenListener {
                    override fun onResumeChosen(resume: Resume) {
                        // The application carries only the job id and the "active" string
                        // resource.
                        val applyJob = ApplyJob(jobItem!!.id, getString(R.string.active))
                        presenter.applyJob(applyJob, UserSessionManager.getBearerUserToken())
                    }
                })
                // The listener above is registered before navigation, so it is already in place
                // when the apply screen reports a choice.
                Navigator.navigate().toSection(Section.getSectionFrom(activity!!, Section.SectionIdentifier.APPLY_JOB), null)
            }
        }
    }

    /**
     * Any avatar of the users who bookmarked this job opens their list.
     */
    override fun onNormalItemClicked(adapterPosition: Int) {
        Navigator.navigate().toBookmarkedUsers()
    }

    /**
     * Numbered and plain avatars lead to the same screen.
     */
    override fun onNumberedItemClick(adapterPosition: Int) {
        Navigator.navigate().toBookmarkedUsers()
    }

    /**
     * Carousel banner
     */
    private fun initCarouselBanners() {
        // Without a cover image, the gallery is hidden instead of being left empty.
        if (jobItem!!.company.coverImage != null) {
            requireView().findViewById<ImageGalleryView>(R.id.jobDetailIgv).setData(jobItem!!.company.coverImage!!)
        } else {
            requireView().findViewById<ImageGalleryView>(R.id.jobDetailIgv).visibility = View.GONE
        }
    }

    /**
     * Related Jobs Section behavior.
     */
    private fun setupRelatedJobsList() {
        // An empty related_jobs list hides the whole section.
        ssvJobs?.visibility = if (jobItem!!.related_jobs.isEmpty()) {
            View.GONE
        } else {
            View.VISIBLE
        }

        // The "more" action shows only when related_jobs has more entries than the list displays;
        // the adapter gets at most SHOWCASE_THRESHOLD items through take.
        ssvJobs?.setActionButtonVisibility(jobItem!!.related_jobs.size > SectionShowCaseView.SHOWCASE_THRESHOLD)

        ssvJobs?.setOnActionListener(object : SectionShowCaseView.OnSectionShowCaseActionListener {
            override fun onSectionShowCaseAction() {
                // Opens the general job list section, not a list filtered to this job.
                Navigator.navigate().toSectionWithEmptyActivity(
                        activity!!, Section.getSectionFrom(activity!!, Section.SectionIdentifier.JOB_LIST),
                        null)
            }
        })


        // init adapter
        val onAdapterItemClickListener: GenericRecyclerViewAdapter.OnAdapterItemClickListener<Job> = object : GenericRecyclerViewAdapter.OnAdapterItemClickListener<Job> {
            override fun onAdapterItemClicked(item: Job?) {
                if (item != null) {
                    // Tapping a related job opens another detail screen for that Job object.
                    Navigator.navigate().toJobDetails(item)
                }
            }
        }
        ssvJobs?.setLayoutManager(LinearLayoutManager(context))
        ssvJobs?.setAdapter(JobsRecyclerViewAdapter(jobItem!!.related_jobs.take(SectionShowCaseView.SHOWCASE_THRESHOLD), onAdapterItemClickListener))
    }

    override fun toggleLoading(enable: Boolean) {
        Navigator.navigate().toggleLoading(enable)
    }

    /**
     * Replaces any Job passed in the arguments; null data leaves the screen as it was.
     */
    override fun onjobDetailFetched(response: JobDetailResponse) {
        this.jobItem = response.data
        if (jobItem != null)
            initBasicData()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.bookmark_menu, menu)
        super.onCreateOptionsMenu(menu, inflater)
        // Kept for setupBookmarkIcon, which runs both here through onPrepareOptionsMenu and after
        // bookmark callbacks.
        this.menu = menu
    }

    override fun onPrepareOptionsMenu(menu: Menu?) {
        super.onPrepareOptionsMenu(menu)
        // Runs each time the menu is prepared, so the icon follows jobItem's current isBookmarked
        // value.
        setupBookmarkIcon()
    }

    /**
     * Item 0 is taken to be the bookmark entry inflated from bookmark_menu; with no jobItem the
     * icon keeps its inflated default.
     */
    private fun setupBookmarkIcon() {
        if(jobItem != null) {
            if (jobItem!!.isBookmarked)
                menu!!.getItem(0).icon = ContextCompat.getDrawable(activity!!, R.drawable.ic_white_bookmark_solid)
            else
                menu!!.getItem(0).icon = ContextCompat.getDrawable(activity!!, R.drawable.ic_bookmark_border_black_24dp)
        }
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Deletes or adds the bookmark according to the current flag, which changes only in
            // onBookmarkRemoved or onBookmarked.
            R.id.bookmark -> {

                if (jobItem!!.isBookmarked)
                    presenter.deleteBookmark(jobItem!!.id, UserSessionManager.getBearerUserToken())
                else
                    presenter.bookmark(jobItem!!.id, UserSessionManager.getBearerUserToken())
                return true
            }
        }
        // Returning false lets other handlers process items this fragment does not own.
        return false
    }

    override fun onBookmarkRemoved() {
        // Sets the local flag only after the presenter reports success, then redraws the icon to
        // match.
        jobItem!!.isBookmarked = false
        setupBookmarkIcon()
    }

    override fun onBookmarked(response: BookmarkResponse) {
        jobItem!!.isBookmarked = true
        setupBookmarkIcon()
    }

    override fun onJobApplied(response: ApplyEventResponse) {

        val builder = AlertDialog.Builder(activity as Context)
        // Not cancelable, so OK is the only way to close the dialog, and pressing it always sends
        // the initial message.
        builder.setMessage(response.message).setCancelable(
                false
        )
                .setPositiveButton(getString(R.string.common_btn_ok),
                        DialogInterface.OnClickListener { dialog, _ ->

                            // Sends the initial message for this job once the user confirms.
                            FirebaseManager.sendInitialMessage(jobItem!!)

                            dialog.dismiss()
                        })
        //Creating dialog box
        val alert = builder.create()
        alert.setTitle(getString(R.string.apply_job))
        alert.show()
    }

    override fun followResponse(response: FollowResponse) {
        // Marks the company as followed only after the server confirms, then restyles the button.
        jobItem!!.company.isFollowing = true
        setupFollowButton()
    }

    override fun unollowResponse() {
        jobItem!!.company.isFollowing = false
        setupFollowButton()
    }

    override fun onError(smwError: SmwErrorResponse) {
        // Shows the server's error message; no local flag is changed, so the icons keep their
        // previous state.
        showError(smwError.message)
    }

    private fun setupFollowButton() {

        // The followed state gets the solid capsule with white text, and the unfollowed state gets
        // the outlined capsule with primary-coloured text.
        if (jobItem!!.company.isFollowing) {
            requireView().findViewById<TextView>(R.id.follow).background = resources.getDrawable(R.drawable.ic_bg_btn_capsule_primary_solid)
            requireView().findViewById<TextView>(R.id.follow).text = getString(R.string.following)
            requireView().findViewById<TextView>(R.id.follow).textColor = resources.getColor(R.color.white)
        } else {
            requireView().findViewById<TextView>(R.id.follow).background = resources.getDrawable(R.drawable.ic_bg_btn_capsule_primary)
            requireView().findViewById<TextView>(R.id.follow).text = getString(R.string.follow)
            requireView().findViewById<TextView>(R.id.follow).textColor = resources.getColor(R.color.colorPrimary)
        }
    }


}
