/*
 * Shows another user's profile. It reads a user id from the fragment arguments, asks the presenter
 * for the blocked-user list and the profile, then fills the header, the counts and the follow
 * button when the presenter calls back. A Photos tab and a Blog tab in a ViewPager each get the
 * same bundle holding that id. Follow taps go to the presenter as follow or unfollow requests, and
 * their answers flip is_following locally and redraw the button.
 */
package asia.smallworld.UI.Sections.OtherUserProfile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.viewpager.widget.ViewPager

import asia.smallworld.Data.DataManager
import asia.smallworld.Data.model.Resources.Follow
import asia.smallworld.Data.model.ResponseModels.FollowResponse
import asia.smallworld.Data.model.ResponseModels.ProfileResponse
import asia.smallworld.Data.model.ResponseModels.SuggestionResponse
import asia.smallworld.Managers.BlockedUserDataManager
import asia.smallworld.Managers.UserSessionManager
import asia.smallworld.R
import asia.smallworld.UI.Base.BaseFragment
import asia.smallworld.UI.Sections.Profile.BlogFragment.BlogFragment
import asia.smallworld.UI.Sections.Profile.Follow.FollowerFollowingFragment
import asia.smallworld.UI.Sections.Profile.PhotosFragment.PhotosFragment
import asia.smallworld.UI.Sections.Profile.PhotosFragment.ProfileFragmentsPagerAdapter

import com.bumptech.glide.Glide
import com.example.kotlinpractice.Base.Navigator
import com.google.android.material.tabs.TabLayout

import de.hdodenhof.circleimageview.CircleImageView

class OtherUserProfile : BaseFragment<OtherProfileContract.Presenter>(), OtherProfileContract.View,
    View.OnClickListener{

    /**
     * Created in onViewCreated and destroyed in onDestroyView, so presenter calls belong to one
     * view lifetime.
     */
    override lateinit var presenter: OtherProfileContract.Presenter
    /**
     * Set only in onProfileDataFetched. Follow taps, follower/following taps and the options menu
     * read it, so they do nothing until the profile has loaded.
     */
    lateinit var profileResponse : ProfileResponse

    companion object {
        val TAG = OtherUserProfile::class.java.simpleName
        const val USER_ID = "user_id"

        /**
         * The bundle becomes the fragment arguments, which onCreate reads for USER_ID. A null
         * bundle, or one without that key, leaves userId null.
         */
        fun newInstance(bundle: Bundle?): OtherUserProfile{
            return OtherUserProfile().apply {
                arguments = bundle
            }
        }
    }

    /**
     * Joins with one space, so "Ana" and "Lee" give "Ana Lee". Only callers that have checked that
     * profileResponse is loaded may use it.
     */
    private fun getFullName(): String{
        return (profileResponse.data.firstName + ' ' + profileResponse.data.lastName)
    }

    /**
     * If this stays null, getProfile is never called and the profile never loads, so taps and the
     * options menu stay inert.
     */
    private var userId: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            userId = it.getString(USER_ID)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,savedInstanceState: Bundle?): View? {

        // Needed so that onCreateOptionsMenu and onOptionsItemSelected are called for this
        // fragment.
        setHasOptionsMenu(true)
        return inflater.inflate(R.layout.fragment_other_user_profile, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        presenter =
            OtherProfilePresenter(this, DataManager(activity))
        // The blocked list is requested before the profile, but the answers can arrive in either
        // order. blockedUsersResponse updates isblocked only once the profile exists, and
        // onProfileDataFetched reads the cached list for the other order.
        presenter.blockedUser(UserSessionManager.getBearerUserToken())


        // Tabs, pager and click listeners are wired before the profile request, so they exist when
        // its answer fills the header.
        setupViews()

        userId?.let { userId ->
            presenter.getProfile(userId, UserSessionManager.getBearerUserToken())
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
        presenter.destroy()
    }

    override fun onProfileDataFetched(profileResponse: ProfileResponse) {
        this.profileResponse = profileResponse

        // Mark the profile as blocked when its user is in the cached blocked list
        profileResponse.data.isblocked = BlockedUserDataManager.getSuggestionResponse().data.any { it._id == userId }

        // The toolbar title uses the same first-plus-last-name form as getFullName.
        Navigator.navigate().appToolBarService.setTitle(profileResponse.data.firstName + " " + profileResponse.data.lastName)

        // The placeholder drawable shows until the user image has loaded.
        Glide.with(activity!!)
            .load(profileResponse.data.profile.userImage)
            .placeholder(R.drawable.ic_profile_placeholder)
            .into(requireView().findViewById(R.id.other_profile_img_dp) as CircleImageView)


        requireView().findViewById<TextView>(R.id.other_profile_txt_name).text =
            profileResponse.data.firstName + " " + profileResponse.data.lastName
        // Counts are shown exactly as the server sent them.
        requireView().findViewById<TextView>(R.id.other_profile_txt_count_following).text =
            profileResponse.data.profile.following.toString()
        requireView().findViewById<TextView>(R.id.other_profile_txt_count_follower).text =
            profileResponse.data.profile.followers.toString()

        // Draws the button from the freshly loaded is_following flag.
        setupFollowButton()
    }

    override fun setupViews() {

        // Tabs are added in the same order as the adapter pages below, Photo first and then Blog.
        requireView().findViewById<TabLayout>(R.id.other_profile_tab_layout).addTab(
            requireView().findViewById<TabLayout>(R.id.other_profile_tab_layout).newTab().setText(getString(R.string.profile_tab_title_photo))
        )

        requireView().findViewById<TabLayout>(R.id.other_profile_tab_layout).addTab(
            requireView().findViewById<TabLayout>(R.id.other_profile_tab_layout).newTab().setText(
                getString(R.string.profile_tab_title_blog))
        )

        val adapter =
            ProfileFragmentsPagerAdapter(childFragmentManager)

        val bundle = Bundle()
        // Both child fragments share this one bundle under the key "bundle", and userId may be
        // null here.
        bundle.putSerializable("bundle", userId)

        adapter.addFragment(
            PhotosFragment.newInstace(bundle),
            getString(R.string.profile_tab_title_photo)
        )

        adapter.addFragment(BlogFragment.newInstace(bundle), getString(R.string.profile_tab_title_blog))

        requireView().findViewById<ViewPager>(R.id.other_profile_view_pager).adapter = adapter

        // Links the tabs to the pager so that choosing a tab changes page and swiping changes the
        // selected tab.
        requireView().findViewById<TabLayout>(R.id.other_profile_tab_layout).setupWithViewPager(requireView().findViewById(R.id.other_profile_view_pager))

        // This fragment handles all three clicks, and onClick tells them apart by comparing the
        // tapped view.
        requireView().findViewById<Button>(R.id.other_profile_btn_follow).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.other_profile_follower).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.other_profile_following).setOnClickListener(this)

    }

    private fun setupFollowButton() {
        // A follow answer that comes after the screen was left has no button to redraw.
        if (view == null) return
        // While following, the button shows the solid capsule with white text and the "following"
        // label. Otherwise it shows the other capsule with primary-colored text and "follow".
        if (profileResponse.data.is_following) {
            requireView().findViewById<Button>(R.id.other_profile_btn_follow).background =
                resources.getDrawable(R.drawable.ic_bg_btn_capsule_primary_solid)
            requireView().findViewById<Button>(R.id.other_profile_btn_follow).text =
                getString(R.string.following)
            requireView().findViewById<Button>(R.id.other_profile_btn_follow).setTextColor(
                resources.getColor(R.color.white)
            )
        } else {
            requireView().findViewById<Button>(R.id.other_profile_btn_follow).background =
                resources.getDrawable(R.drawable.ic_bg_btn_capsule_primary)
            requireView().findViewById<Button>(R.id.other_profile_btn_follow).text =
                getString(R.string.follow)
            requireView().findViewById<Button>(R.id.other_profile_btn_follow).setTextColor(
                resources.getColor(R.color.colorPrimary)
            )
        }
    }

    override fun toggleLoading(enable: Boolean) {
        Navigator.navigate().toggleLoading(enable)
    }

    override fun followResponse(response: FollowResponse) {
        // Only the local flag changes and the follower count label is not touched, so it keeps the
        // loaded number until the profile is fetched again.
        profileResponse.data.is_following = true
        setupFollowButton()
    }

    override fun unollowResponse() {
        // Mirrors followResponse: flips the local flag back and redraws the button.
        profileResponse.data.is_following = false
        setupFollowButton()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.option_menu, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.options -> {
                // Before the profile loads the tap is swallowed, and returning true still marks
                // the item as handled.
                if (!::profileResponse.isInitialized) return true
                val bundle = Bundle()
                // The whole profile, including the isblocked flag set on load, goes to the bottom
                // sheet under the key "bundle".
                bundle.putSerializable("bundle", profileResponse)

                ProfileOptionsMenuBottomSheet().apply {
                    setOnDismissListener { }
                    arguments = bundle
                }.show(activity!!.supportFragmentManager, ProfileOptionsMenuBottomSheet.TAG)
                return true
            }
        }

        // Other items return false so the default menu handling can run.
        return false
    }

    override fun blockedUsersResponse(response: SuggestionResponse) {
        if (::profileResponse.isInitialized) {
            // Example: with ids "a" and "b" in the list and userId "b", isblocked becomes true.
            // With an empty list it becomes false.
            profileResponse.data.isblocked = response.data.any { it._id == userId }
        }
    }

    override fun onClick(view: View) {
        if (!::profileResponse.isInitialized) return
        // Each branch looks its view up again by id and compares it with the tapped view.
        when (view) {
            requireView().findViewById<Button>(R.id.other_profile_btn_follow) -> {
                if (profileResponse.data.is_following) {
                    // The arguments are the token, the signed-in user's id, the type "user", the
                    // shown profile's id and the type "user" again. The answer comes back through
                    // unollowResponse.
                    presenter.unfollow(
                        UserSessionManager.getBearerUserToken(),
                        UserSessionManager.getUserDetails().id!!,
                        "user",
                        profileResponse.data.id,
                        "user"
                    )
                } else {
                    // The follow request carries only the target type and id, and its answer
                    // arrives in followResponse.
                    val follow = Follow()
                    follow.following_type = "user"
                    follow.following_id = profileResponse.data.id
                    presenter.follow(UserSessionManager.getBearerUserToken(), follow)
                }
            }

            requireView().findViewById<TextView>(R.id.other_profile_follower) -> {
                // A loaded profile means a userId was given.
                Navigator.navigate().toFollowerFollowing(FollowerFollowingFragment.Tabs.FOLLOWER, getFullName(),userId!!)
            }

            requireView().findViewById<TextView>(R.id.other_profile_following) -> {
                // Same as the follower branch, but it opens the FOLLOWING tab.
                Navigator.navigate().toFollowerFollowing(FollowerFollowingFragment.Tabs.FOLLOWING, getFullName(),userId!!)

            }
        }

    }

}
