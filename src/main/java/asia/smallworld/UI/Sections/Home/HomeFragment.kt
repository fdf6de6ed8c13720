package asia.smallworld.UI.Sections.Home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.viewpager.widget.ViewPager

import asia.smallworld.Base.BasePagerAdapter
import asia.smallworld.Base.Models.PagerItem
import asia.smallworld.Data.DataManager
import asia.smallworld.Data.model.Resources.TokenModel
import asia.smallworld.Managers.UserSessionManager
import asia.smallworld.R
import asia.smallworld.UI.Base.BaseFragment
import asia.smallworld.UI.Sections.Home.Bookmark.BookmarkFragment
import asia.smallworld.UI.Sections.Home.Feed.List.FeedFragment
import asia.smallworld.UI.Sections.Home.Recomended.RecommendedFragment

import com.google.android.material.tabs.TabLayout
import com.google.firebase.FirebaseApp
import com.google.firebase.iid.FirebaseInstanceId

/**
 * Home tab of MainActivity: the recommended dashboard, the feed and the bookmarked jobs as swipeable
 * tabs. On creation it registers this device's push token with the user's profile.
 */
class HomeFragment : BaseFragment<HomeFragmentContract.Presenter?>(), HomeFragmentContract.View {

    override var presenter: HomeFragmentContract.Presenter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        presenter = HomeFragmentPresenter(this, DataManager(activity))
        rootView = inflater.inflate(R.layout.fragment_home, container, false)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter?.create()
        setupViews()
        sendDeviceToken()
    }

    override fun onResume() {
        super.onResume()
        presenter?.resume()
    }

    override fun setupViews() {
        // Child fragment manager, so the pages live and die with this tab.
        val adapter = BasePagerAdapter(childFragmentManager)
        adapter.setData(listOf(
            PagerItem(RecommendedFragment.newInstance(), getString(R.string.home_tab_title_recommended)),
            PagerItem(FeedFragment(), getString(R.string.home_tab_title_feed)),
            PagerItem(BookmarkFragment(), getString(R.string.home_tab_title_bookmark))
        ))

        val viewPager = requireView().findViewById<ViewPager>(R.id.homeViewPager)
        viewPager.adapter = adapter
        requireView().findViewById<TabLayout>(R.id.homeTabLayout).setupWithViewPager(viewPager)
    }

    /**
     * Sends the push token to the user's profile, so the server can reach this device. A build
     * without a configured Firebase app has no token to send.
     */
    private fun sendDeviceToken() {
        if (FirebaseApp.getApps(requireContext()).isEmpty()) return

        FirebaseInstanceId.getInstance().instanceId.addOnSuccessListener { result ->
            presenter?.updateProfile(
                UserSessionManager.getBearerUserToken(),
                UserSessionManager.getUserDetails().id!!,
                TokenModel(result.token, DEVICE_OS_ANDROID)
            )
        }
    }

    companion object {
        val TAG: String = HomeFragment::class.java.simpleName

        /**
         * deviceOS value sent with the token for Android devices.
         */
        const val DEVICE_OS_ANDROID = 1

        @JvmStatic
        fun newInstance() = HomeFragment().apply { arguments = Bundle() }
    }
}
