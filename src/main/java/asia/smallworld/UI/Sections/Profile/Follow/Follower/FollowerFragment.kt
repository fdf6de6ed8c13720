/*
 * Loads the followers list and handles follow and unfollow taps. setupViews builds a
 * FollowerAdapter over followerList and requests the list, and onFollowerListFetched refills that
 * list in place. A follow-button tap records the row in indexToChange and calls follow or unfollow
 * on the presenter. followResponse or unollowResponse then flips that row's isFollowing and
 * redraws only that row.
 */
package asia.smallworld.UI.Sections.Profile.Follow.Follower

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import asia.smallworld.Base.GenericRecyclerViewAdapter
import asia.smallworld.Data.DataManager
import asia.smallworld.Data.model.Resources.Follow
import asia.smallworld.Data.model.Resources.FollowerItem
import asia.smallworld.Data.model.ResponseModels.FollowResponse
import asia.smallworld.Data.model.ResponseModels.FollowerResponse
import asia.smallworld.Managers.UserSessionManager
import asia.smallworld.R
import asia.smallworld.UI.Base.BaseFragment
import asia.smallworld.UI.Sections.Profile.Follow.FollowerFollowingFragment
import asia.smallworld.Widgets.SmartRecyclerView

import com.example.kotlinpractice.Base.Navigator

/**
 * Followers tab: the users following the user whose id comes under
 * FollowerFollowingFragment.ARG_USER_ID. Each row can be followed back or unfollowed.
 */
class FollowerFragment : BaseFragment<FollowerContract.Presenter>(), FollowerContract.View {

    override lateinit var presenter: FollowerContract.Presenter
    private lateinit var userId: String
    private lateinit var adapter: FollowerAdapter
    private val followerList = ArrayList<FollowerItem>()
    /**
     * Index in followerList of the row whose follow or unfollow awaits a response, or -1.
     */
    private var indexToChange = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Throws if the arguments or the user id are missing; FollowerFollowingFragment supplies
        // both when it builds this tab.
        userId = arguments!!.getString(FollowerFollowingFragment.ARG_USER_ID)!!
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        presenter = FollowerPresenter(this, DataManager(activity))
        rootView = inflater.inflate(R.layout.fragment_follow_list, container, false)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }

    override fun setupViews() {
        adapter = FollowerAdapter(
            followerList,
            object : GenericRecyclerViewAdapter.OnAdapterItemClickListener<FollowerItem> {
                override fun onAdapterItemClicked(item: FollowerItem?) {
                    // A null item is ignored; otherwise the tapped follower's profile opens.
                    item?.let { Navigator.navigate().toOtherUserProfile(it.id) }
                }
            },
            object : FollowerAdapter.FollowerAdapterCallBack {
                override fun callback(item: FollowerItem) {
                    // indexOf compares with equals and gives -1 when the item is not in the list;
                    // in that case the response changes no row. Only one pending row is held, so a
                    // second tap before the first response replaces it.
                    indexToChange = followerList.indexOf(item)
                    if (item.isFollowing) {
                        presenter.unfollow(
                            UserSessionManager.getBearerUserToken(),
                            UserSessionManager.getUserDetails().id!!,
                            "user",
                            item.id,
                            "user"
                        )
                    } else {
                        val follow = Follow()
                        follow.following_type = "user"
                        follow.following_id = item.id
                        presenter.follow(UserSessionManager.getBearerUserToken(), follow)
                    }
                }
            })

        val recyclerView = requireView().findViewById<SmartRecyclerView>(R.id.followSrvList)
        recyclerView.setEmptyViewTitle(getString(R.string.follow_list_empty_followers))
        recyclerView.setAdapter(adapter)

        // Requested on each view creation, so coming back to this tab after its view was destroyed
        // reloads the list.
        presenter.fetchFollowersList(userId, UserSessionManager.getBearerUserToken())
    }

    override fun onFollowerListFetched(response: FollowerResponse) {
        // Cleared and refilled in place because the adapter holds this same list object.
        followerList.clear()
        followerList.addAll(response.data)
        adapter.notifyDataSetChanged()
        requireView().findViewById<SmartRecyclerView>(R.id.followSrvList)
            .toggleEmptyViewVisibility(followerList.isEmpty())
    }

    override fun followResponse(response: FollowResponse) {
        // -1 means no row is tracked, so the response is ignored. The index is reset afterwards,
        // so a repeated response does not touch the row again.
        if (indexToChange != -1) {
            followerList[indexToChange].isFollowing = true
            adapter.notifyItemChanged(indexToChange)
            indexToChange = -1
        }
    }

    override fun unollowResponse() {
        if (indexToChange != -1) {
            followerList[indexToChange].isFollowing = false
            adapter.notifyItemChanged(indexToChange)
            indexToChange = -1
        }
    }

    override fun toggleLoading(enable: Boolean) {
        Navigator.navigate().toggleLoading(enable)
    }

    companion object {
        fun newInstance(bundle: Bundle?): FollowerFragment {
            val fragment = FollowerFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
