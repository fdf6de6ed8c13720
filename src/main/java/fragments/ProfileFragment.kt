/*
 * Shows a profile loaded through ProfileContract.Presenter above a tab pager. onCreate reads the
 * own-profile flag and the session user's id, onCreateView creates the presenter, onViewCreated
 * starts it and builds the tabs, and each onResume requests the profile, which returns through
 * showProfile. The name shown there is kept for the follower and following screens; count clicks
 * go through the presenter, while edit and settings navigate directly.
 */
package fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.viewpager.widget.ViewPager

import asia.smallworld.Base.View.Section
import asia.smallworld.Data.DataManager
import asia.smallworld.Data.model.ResponseModels.ProfileResponse
import asia.smallworld.Managers.ProfileDataManager
import asia.smallworld.Managers.UserSessionManager
import asia.smallworld.R
import asia.smallworld.UI.Base.BaseFragment
import asia.smallworld.UI.Sections.Profile.BlogFragment.BlogFragment
import asia.smallworld.UI.Sections.Profile.Follow.FollowerFollowingFragment
import asia.smallworld.UI.Sections.Profile.Information.InformationFragment
import asia.smallworld.UI.Sections.Profile.PhotosFragment.PhotosFragment
import asia.smallworld.UI.Sections.Profile.PhotosFragment.ProfileFragmentsPagerAdapter
import asia.smallworld.UI.Sections.Profile.ProfileContract
import asia.smallworld.UI.Sections.Profile.ProfilePresenter
import asia.smallworld.UI.Sections.Profile.ResumeFragment.ResumeFragment

import com.bumptech.glide.Glide
import com.example.kotlinpractice.Base.Navigator
import com.google.android.material.tabs.TabLayout

import de.hdodenhof.circleimageview.CircleImageView

/**
 * Profile of the signed-in user: picture, name, position, follower and following counts, and
 * tabs with the photos, blogs, resumes and the visa guide. With "isOwnProfile" false the page is
 * read-only: no edit and settings buttons, and only the photo and blog tabs.
 */
class ProfileFragment : BaseFragment<ProfileContract.Presenter>(), ProfileContract.View,
    View.OnClickListener {

    /**
     * Assigned in onCreateView, which runs before onViewCreated and onResume use it.
     */
    override lateinit var presenter: ProfileContract.Presenter
    /**
     * Read once in setupViews, so changing it later neither rebuilds the tabs nor shows the
     * buttons.
     */
    private var isOwnProfile = false
    /**
     * Taken only from the session, whatever the arguments hold, so every tab and request uses the
     * signed-in user.
     */
    private lateinit var userId: String
    /**
     * Title of the follower/following screen; filled once the profile arrives.
     */
    private var fullName = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The PROFILE section may come without arguments; that is the read-only page.
        isOwnProfile = arguments?.getBoolean(ARG_IS_OWN_PROFILE) == true
        userId = UserSessionManager.getUserDetails().id!!
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Made here rather than in onCreate, so each newly created view gets a new presenter.
        presenter = ProfilePresenter(this, DataManager(activity))
        rootView = inflater.inflate(R.layout.fragment_profile, container, false)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // create() runs before the tabs exist and before the first getProfile in onResume.
        presenter.create()
        setupViews()
    }

    override fun onResume() {
        super.onResume()
        presenter.resume()
        // Reloaded on every resume, so changes made in the edit screens show on return.
        presenter.getProfile(userId, UserSessionManager.getBearerUserToken())
    }

    override fun setupViews() {
        // The tabs read the user id under "bundle".
        val bundle = Bundle()
        bundle.putSerializable("bundle", userId)

        val adapter = ProfileFragmentsPagerAdapter(childFragmentManager)
        // Photos and blog come first in both modes, keeping their tab positions; the own profile
        // adds two more, four tabs against two.
        adapter.addFragment(PhotosFragment.newInstace(bundle), getString(R.string.profile_tab_title_photo))
        adapter.addFragment(BlogFragment.newInstace(bundle), getString(R.string.profile_tab_title_blog))
        if (isOwnProfile) {
            adapter.addFragment(ResumeFragment.newInstace(bundle), getString(R.string.section_title_resume))
            adapter.addFragment(InformationFragment.newInstace(bundle), getString(R.string.section_title_information))
        }

        val viewPager = requireView().findViewById<ViewPager>(R.id.profileViewPager)
        viewPager.adapter = adapter
        requireView().findViewById<TabLayout>(R.id.profileTabLayout).setupWithViewPager(viewPager)

        requireView().findViewById<View>(R.id.profileFollowerContainer).setOnClickListener(this)
        requireView().findViewById<View>(R.id.profileFollowingContainer).setOnClickListener(this)

        val editButton = requireView().findViewById<Button>(R.id.profileBtnEditProfile)
        val settingButton = requireView().findViewById<ImageView>(R.id.profileBtnSetting)
        editButton.setOnClickListener(this)
        settingButton.setOnClickListener(this)
        // GONE buttons take neither space nor clicks, so the listeners set above stay unused on
        // the read-only page.
        editButton.visibility = if (isOwnProfile) View.VISIBLE else View.GONE
        settingButton.visibility = if (isOwnProfile) View.VISIBLE else View.GONE
    }

    override fun showProfile(profileResponse: ProfileResponse) {
        val data = profileResponse.data
        // Stays empty until the first response, so opening the follower screens earlier passes an
        // empty title.
        fullName = data.firstName + " " + data.lastName

        requireView().findViewById<TextView>(R.id.profileTxtName).text = fullName
        requireView().findViewById<TextView>(R.id.profileTxtPosition).text = data.profile.position
        requireView().findViewById<TextView>(R.id.profileTxtFollowerCount).text =
            data.profile.followers.toString()
        requireView().findViewById<TextView>(R.id.profileTxtFollowingCount).text =
            data.profile.following.toString()

        // Tied to this fragment, so the load is cancelled with it; the placeholder shows until the
        // picture arrives.
        Glide.with(this)
            .load(data.profile.userImage)
            .placeholder(R.drawable.ic_profile_placeholder)
            .into(requireView().findViewById<CircleImageView>(R.id.profileImgUser))
    }

    override fun moveFollower() {
        Navigator.navigate().toFollowerFollowing(FollowerFollowingFragment.Tabs.FOLLOWER, fullName, userId)
    }

    override fun moveFollowing() {
        Navigator.navigate().toFollowerFollowing(FollowerFollowingFragment.Tabs.FOLLOWING, fullName, userId)
    }

    /**
     * Ids other than these four fall through the when and do nothing.
     */
    override fun onClick(view: View?) {
        when (view!!.id) {
            R.id.profileFollowerContainer -> presenter.openFollowerActivity()
            R.id.profileFollowingContainer -> presenter.openFollowingActivity()
            // The edit screen reads the profile shown here under "bundle".
            R.id.profileBtnEditProfile -> Navigator.navigate().toSectionWithEmptyActivity(
                Section.getSectionFrom(activity!!, Section.SectionIdentifier.EDIT_PROFILE),
                Bundle().apply { putSerializable("bundle", ProfileDataManager.getProfileResponse()) }
            )
            R.id.profileBtnSetting -> Navigator.navigate().toSectionWithEmptyActivity(
                Section.getSectionFrom(activity!!, Section.SectionIdentifier.SETTING)
            )
        }
    }

    companion object {
        val TAG: String = ProfileFragment::class.java.simpleName
        /**
         * A caller wanting the editable page passes true under this key to newInstance.
         */
        const val ARG_IS_OWN_PROFILE = "isOwnProfile"

        /**
         * A null bundle is allowed and gives the read-only page, since the flag then reads false.
         */
        fun newInstance(bundle: Bundle?): ProfileFragment {
            val fragment = ProfileFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
