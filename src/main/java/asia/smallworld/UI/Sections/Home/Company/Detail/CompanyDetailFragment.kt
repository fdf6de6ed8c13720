/*
 * Shows a company profile with its name, follower counts, member count, description, sector,
 * website, logo, a horizontal list of open jobs and a follow button. The company arrives either as
 * a serialized Company under the "bundle" argument, which setupViews draws as soon as the view
 * exists, or as an id under "company_id". With only an id, onCreateView asks the presenter for
 * details, and onCompanyDetailFetched stores the result and calls setupViews again. Follow,
 * unfollow and bookmark actions go through the presenter. Its callbacks then update companyItem
 * and redraw the follow button, or fetch the company again.
 */
package asia.smallworld.UI.Sections.Home.Company.Detail

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import asia.smallworld.Base.GenericRecyclerViewAdapter
import asia.smallworld.Data.DataManager
import asia.smallworld.Data.model.Resources.Company
import asia.smallworld.Data.model.Resources.Follow
import asia.smallworld.Data.model.Resources.Job
import asia.smallworld.Data.model.ResponseModels.CompanyDetailResponse
import asia.smallworld.Data.model.ResponseModels.FollowResponse
import asia.smallworld.Managers.UserSessionManager
import asia.smallworld.R
import asia.smallworld.UI.Base.BaseFragment
import asia.smallworld.Utility.LayoutedTextView

import com.bumptech.glide.Glide
import com.example.kotlinpractice.Base.Navigator

import de.hdodenhof.circleimageview.CircleImageView

/**
 * Besides the view contract, it handles clicks on the follow button and the "view more" text, and
 * it takes bookmark toggles from HiringJobsAdapter.
 */
class CompanyDetailFragment : BaseFragment<CompanyDetailContract.Presenter>(), CompanyDetailContract.View,
    View.OnClickListener, HiringJobsAdapter.JobBookmarkInterface {
    override lateinit var presenter: CompanyDetailContract.Presenter
    private lateinit var companyItem: Company
    private lateinit var hiringJobsAdapter: HiringJobsAdapter
    /**
     * Tracks whether the description is expanded and is flipped only in onClick. It is nullable
     * but only ever given false or true, so the `!!` in onClick holds.
     */
    private var expand: Boolean? = false
    /**
     * Set from the arguments when only an id is passed, or from companyItem.id in setupViews.
     * Reading it before either has happened throws, because it is lateinit.
     */
    private lateinit var company_id: String

    companion object {
        val TAG = "company_id"
        /**
         * The bundle is used as the arguments unchanged. A null bundle leaves both companyItem and
         * company_id unset, so nothing is fetched or drawn.
         */
        fun newInstance(bundle: Bundle?): CompanyDetailFragment {

            val fragment = CompanyDetailFragment()
            fragment.arguments = bundle
            return fragment
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The "bundle" key is checked first, so if both keys are present the id is ignored and no
        // fetch happens.
        if (arguments != null && arguments!!.containsKey("bundle")) {
            companyItem = arguments!!.getSerializable("bundle") as Company
        } else if(arguments!=null && arguments!!.containsKey(TAG)){
            company_id= arguments!!.getString(TAG)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        rootView = inflater.inflate(R.layout.fragment_company_detail, container, false)
        // The presenter must be built here, because onViewCreated calls presenter.create() right
        // after this method.
        presenter = CompanyDetailPresenter(this, DataManager(activity as AppCompatActivity))
        // The isInitialized check makes only the id path fetch. A Company passed in the arguments
        // is drawn without a network call.
        if(this::company_id.isInitialized)
            presenter.companyDetail(company_id,UserSessionManager.getBearerUserToken())

        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter.create()
        handleIntents()
        setupViews()
    }

    /**
     * Reads the arguments again in the same way as onCreate, so both fields end up matching the
     * current arguments.
     */
    private fun handleIntents() {
        if (arguments != null && arguments!!.containsKey("bundle")) {
            companyItem = arguments!!.getSerializable("bundle") as Company
        } else if(arguments!=null && arguments!!.containsKey(TAG)){
            company_id= arguments!!.getString(TAG)
        }
    }

    @SuppressLint("SetTextI18n")
    override fun setupViews() {
        // On the id path this is false the first time, and the screen stays blank until
        // onCompanyDetailFetched sets companyItem and calls this again.
        if (this::companyItem.isInitialized) {

            // Takes the id from the loaded company, so follow and refetch calls use the same id as
            // the data on screen.
            company_id = companyItem.id

            requireView().findViewById<TextView>(R.id.companyDetailCompanyNameText).text =
                companyItem.name
            requireView().findViewById<TextView>(R.id.companyDetailFollowingCountText).text =
                "${companyItem.following}"
            requireView().findViewById<TextView>(R.id.companyDetailFollowerCountText).text =
                "${companyItem.followers}"
            requireView().findViewById<TextView>(R.id.companyDetailEmployesText).text =
                "${companyItem.members}${this@CompanyDetailFragment.getString(R.string.common_ph_plus_members)}"
            requireView().findViewById<LayoutedTextView>(R.id.companyDetailDescriptionText).text =
                companyItem.vision
            requireView().findViewById<TextView>(R.id.companyDetailSectorText).text =
                companyItem.industryType

            setupFollowButton()

            requireView().findViewById<TextView>(R.id.companyDetailFollowButton)
                .setOnClickListener(this)

            requireView().findViewById<TextView>(R.id.companyDetailUrlText).text =
                companyItem.website

            Glide.with(activity!!).load(companyItem.icon)
                .into(requireView().findViewById<CircleImageView>(R.id.companyDetailImage))

            // Opens job details for the tapped job and ignores a null item.
            var listener = object : GenericRecyclerViewAdapter.OnAdapterItemClickListener<Job> {
                override fun onAdapterItemClicked(item: Job?) {
                    item?.let { Navigator.navigate().toJobDetails(it) }
                }
            }

            // A null job list hides the hiring section. An empty list also hides it, but the
            // adapter is still built and the post count reads "0".
            if (companyItem.jobs != null) {
                requireView().findViewById<TextView>(R.id.companyDetailPostText).text =
                    companyItem.jobs!!.size.toString()
                if (companyItem.jobs!!.isEmpty()) {
                    requireView().findViewById<View>(R.id.companyDetailHiringContainer).visibility =
                        View.GONE
                }
                hiringJobsAdapter =
                    HiringJobsAdapter(
                        this@CompanyDetailFragment,
                        activity!!,
                        companyItem.jobs,
                        listener
                    )

                val layoutManager = LinearLayoutManager(activity!!, LinearLayoutManager.HORIZONTAL, false)
                requireView().findViewById<RecyclerView>(R.id.companyDetailHiringRecycler).layoutManager =
                    layoutManager
                requireView().findViewById<RecyclerView>(R.id.companyDetailHiringRecycler).adapter =
                    hiringJobsAdapter

                requireView().findViewById<TextView>(R.id.companyDetailPostText).text =
                    companyItem.jobs!!.size.toString()
            } else
                requireView().findViewById<View>(R.id.companyDetailHiringContainer).visibility =
                    View.GONE

            // lineCount is known only after layout, so whether "view more" shows is decided in
            // this callback rather than right after the text is set.
            requireView().findViewById<LayoutedTextView>(R.id.companyDetailDescriptionText)
                .setOnLayoutListener(object : LayoutedTextView.OnLayoutListener {
                    override fun onLayouted(view: TextView) {
                        // Offer "view more" only when the description exceeds five lines
                        if (view.lineCount > 5)
                            requireView().findViewById<TextView>(R.id.companyDetailDescriptionViewMoreText).visibility =
                                View.VISIBLE
                        else
                            requireView().findViewById<TextView>(R.id.companyDetailDescriptionViewMoreText).visibility =
                                View.GONE

                    }

                })

            requireView().findViewById<TextView>(R.id.companyDetailDescriptionViewMoreText)
                .setOnClickListener(this)

            setupToolBar()
        }
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.companyDetailDescriptionViewMoreText -> {
                // Expanding animates maxLines to 40 over 100 ms and shows the up arrow. Collapsing
                // animates back to 5, the same limit that decides whether "view more" shows.
                if (!expand!!) {
                    expand = true
                    ObjectAnimator.ofInt(
                        requireView().findViewById<LayoutedTextView>(R.id.companyDetailDescriptionText),
                        "maxLines", 40
                    )
                        .setDuration(100).start()

                    requireView().findViewById<TextView>(R.id.companyDetailDescriptionViewMoreText)
                        .setCompoundDrawablesWithIntrinsicBounds(
                            0,
                            0,
                            0,
                            R.drawable.ic_keyboard_arrow_up_black_24dp
                        )
                } else {
                    expand = false
                    ObjectAnimator.ofInt(
                        requireView().findViewById<LayoutedTextView>(R.id.companyDetailDescriptionText),
                        "maxLines", 5
                    )
                        .setDuration(100).start()

                    requireView().findViewById<TextView>(R.id.companyDetailDescriptionViewMoreText)
                        .setCompoundDrawablesWithIntrinsicBounds(
                            0,
                            0,
                            0,
                            R.drawable.ic_keyboard_arrow_down_black_24dp
                        )
                }
            }
            R.id.companyDetailFollowButton -> {
                // isFollowing picks unfollow or follow. The button does not change here, only when
                // the presenter calls followResponse or unollowResponse.
                if (companyItem.isFollowing)
                    presenter.unfollow(
                        UserSessionManager.getBearerUserToken(), UserSessionManager.getUserDetails().id!!,
                        "user", company_id, "company"
                    )
                else{
                    val follow = Follow()
                    follow.following_type = "company"
                    follow.following_id = company_id
                    presenter.follow(
                        UserSessionManager.getBearerUserToken(),follow)
                }
            }

        }
    }

    private fun setupToolBar() {
        Navigator.navigate().appToolBarService.setTitle(companyItem.name)
    }


    override fun onResume() {
        super.onResume()
        // Lets the presenter react each time the screen returns to the foreground.
        presenter.resume()
    }


    override fun toggleLoading(enable: Boolean) {
        Navigator.navigate().toggleLoading(enable)
    }

    /**
     * Replaces the whole company and reruns setupViews, which rebinds every view, builds a new
     * jobs adapter and attaches the listeners again.
     */
    override fun onCompanyDetailFetched(response: CompanyDetailResponse) {
        companyItem = response.data
        setupViews()
    }

    /**
     * bookmarked is the job's current state: true removes the bookmark and false adds one.
     */
    override fun callback(job_id: String, bookmarked: Boolean) {
        if (bookmarked) {
            presenter.deleteBookmark(job_id, UserSessionManager.getBearerUserToken())
        } else {
            presenter.bookmark(job_id, UserSessionManager.getBearerUserToken())
        }
    }

    /**
     * Fetching the company again after a bookmark change reloads its jobs, and through
     * onCompanyDetailFetched the whole screen is drawn again.
     */
    override fun onBookmarked() {

        presenter.companyDetail(company_id,UserSessionManager.getBearerUserToken())
    }

    override fun followResponse(response: FollowResponse) {
        // Sets the flag locally without reading anything from the response.
        companyItem.isFollowing = true
        setupFollowButton()

    }

    override fun unollowResponse() {
        companyItem.isFollowing = false
        setupFollowButton()
    }

    /**
     * Following shows a solid primary capsule with white "following" text. Otherwise it shows a
     * capsule background with "follow" text in the primary color.
     */
    private fun setupFollowButton() {
        if (companyItem.isFollowing) {
            requireView().findViewById<TextView>(R.id.companyDetailFollowButton).background =
                resources.getDrawable(R.drawable.ic_bg_btn_capsule_primary_solid)
            requireView().findViewById<TextView>(R.id.companyDetailFollowButton).text =
                getString(R.string.following)
            requireView().findViewById<TextView>(R.id.companyDetailFollowButton)
                .setTextColor(resources.getColor(R.color.white))
        } else {
            requireView().findViewById<TextView>(R.id.companyDetailFollowButton).background =
                resources.getDrawable(R.drawable.ic_bg_btn_capsule_primary)
            requireView().findViewById<TextView>(R.id.companyDetailFollowButton).text =
                getString(R.string.follow)
            requireView().findViewById<TextView>(R.id.companyDetailFollowButton)
                .setTextColor(resources.getColor(R.color.colorPrimary))
        }
    }


}
