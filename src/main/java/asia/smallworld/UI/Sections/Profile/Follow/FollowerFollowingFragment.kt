/*
 * Hosts the Followers and Following lists of one user in a ViewPager with tabs. onCreate reads the
 * three arguments. onViewCreated builds both child fragments with the same user id and opens the
 * requested tab. onResume sets the toolbar title each time the screen returns to the front.
 */
package asia.smallworld.UI.Sections.Profile.Follow

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.viewpager.widget.ViewPager

import asia.smallworld.Data.DataManager
import asia.smallworld.R
import asia.smallworld.UI.Base.BaseFragment
import asia.smallworld.UI.Sections.Profile.Follow.Follower.FollowerFragment
import asia.smallworld.UI.Sections.Profile.Follow.Following.FollowingFragment
import asia.smallworld.UI.Sections.Profile.PhotosFragment.ProfileFragmentsPagerAdapter

import com.example.kotlinpractice.Base.Navigator
import com.google.android.material.tabs.TabLayout

/**
 * Followers and following of one user, as two tabs. The arguments carry the tab to open
 * (ARG_TARGET_TAB, a Tabs name), the toolbar title (ARG_TITLE) and the user id (ARG_USER_ID).
 */
class FollowerFollowingFragment : BaseFragment<FollowerFollowingContract.Presenter>(),
    FollowerFollowingContract.View {

    /**
     * In tab order.
     */
    enum class Tabs {
        /**
         * Order matters: setupViews uses the ordinal as the pager index, so FOLLOWER opens page 0
         * and FOLLOWING page 1, matching the order the fragments are added.
         */
        FOLLOWER,
        FOLLOWING
    }

    override lateinit var presenter: FollowerFollowingContract.Presenter
    private lateinit var targetTab: Tabs
    private lateinit var title: String
    private lateinit var userId: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // All three arguments are required. A missing one, or a tab string that is not a Tabs
        // name, throws while the fragment is being created.
        val args = arguments!!
        // The tab travels as its enum name.
        targetTab = Tabs.valueOf(args.getString(ARG_TARGET_TAB)!!)
        title = args.getString(ARG_TITLE)!!
        userId = args.getString(ARG_USER_ID)!!
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        presenter = FollowerFollowingPresenter(this, DataManager(activity))
        rootView = inflater.inflate(R.layout.fragment_follower_following, container, false)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter.create()
        setupViews()
    }

    override fun onResume() {
        super.onResume()
        presenter.resume()
        // Set on every resume, so the title comes back after another screen has changed it.
        Navigator.navigate().appToolBarService.setTitle(title)
    }

    override fun setupViews() {
        // Both tabs get the user id under ARG_USER_ID.
        val bundle = Bundle()
        // The same Bundle object is passed as arguments to both child fragments.
        bundle.putString(ARG_USER_ID, userId)

        // childFragmentManager ties the two pages to this fragment's lifetime.
        val adapter = ProfileFragmentsPagerAdapter(childFragmentManager)
        adapter.addFragment(
            FollowerFragment.newInstance(bundle),
            getString(R.string.label_followers)
        )
        adapter.addFragment(
            FollowingFragment.newInstance(bundle),
            getString(R.string.label_following)
        )

        val viewPager = requireView().findViewById<ViewPager>(R.id.followerFollowingViewPager)
        viewPager.adapter = adapter
        requireView().findViewById<TabLayout>(R.id.followerFollowingTabLayout).setupWithViewPager(viewPager)
        // Set after the adapter is attached, so the page exists when it is selected.
        viewPager.currentItem = targetTab.ordinal
    }

    companion object {
        const val ARG_TARGET_TAB = "target_tab"
        const val ARG_TITLE = "title"
        const val ARG_USER_ID = "user_id"

        fun newInstance(bundle: Bundle?): FollowerFollowingFragment {
            val fragment = FollowerFollowingFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
