/*
 * Shows whom one user follows and lets the signed-in user unfollow entries from that list.
 * onCreate reads the user id from the arguments, onCreateView builds the presenter, and
 * onViewCreated runs setupViews, which builds the adapter over followingList and asks the
 * presenter for the list. The presenter answers through onFollowingListFetched, unollowResponse
 * and toggleLoading. followingList is the one list the adapter reads, so it is only changed in
 * place, and indexToChange links an unfollow request to the row it later updates.
 */
package asia.smallworld.UI.Sections.Profile.Follow.Following

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import asia.smallworld.Base.GenericRecyclerViewAdapter
import asia.smallworld.Base.View.Section
import asia.smallworld.Data.DataManager
import asia.smallworld.Data.model.Resources.FollowingItem
import asia.smallworld.Data.model.ResponseModels.FollowingResponse
import asia.smallworld.Managers.UserSessionManager
import asia.smallworld.R
import asia.smallworld.UI.Base.BaseFragment
import asia.smallworld.UI.Sections.Home.Company.Detail.CompanyDetailFragment
import asia.smallworld.UI.Sections.Profile.Follow.FollowerFollowingFragment
import asia.smallworld.Widgets.SmartRecyclerView

import com.example.kotlinpractice.Base.Navigator

/**
 * Following tab: the users and companies followed by the user whose id comes under
 * FollowerFollowingFragment.ARG_USER_ID. Rows the signed-in user follows can be unfollowed.
 */
class FollowingFragment : BaseFragment<FollowingContract.Presenter>(), FollowingContract.View {

    override lateinit var presenter: FollowingContract.Presenter
    private lateinit var userId: String
    private lateinit var adapter: FollowingAdapter
    private val followingList = ArrayList<FollowingItem>()
    /**
     * Index in followingList of the row whose unfollow awaits a response, or -1.
     */
    private var indexToChange = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Throws if the arguments or the id are missing, so the bundle given to newInstance must
        // hold ARG_USER_ID.
        userId = arguments!!.getString(FollowerFollowingFragment.ARG_USER_ID)!!
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Made here, before onViewCreated, because setupViews calls it straight away.
        presenter = FollowingPresenter(this, DataManager(activity))
        rootView = inflater.inflate(R.layout.fragment_follow_list, container, false)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }

    override fun setupViews() {
        adapter = FollowingAdapter(
            followingList,
            object : GenericRecyclerViewAdapter.OnAdapterItemClickListener<FollowingItem> {
                override fun onAdapterItemClicked(item: FollowingItem?) {
                    item?.let { openDetail(it) }
                }
            },
            object : FollowingAdapter.FollowingAdapterCallBack {
                override fun callback(item: FollowingItem) {
                    // Found by equality, and -1 if absent, which makes unollowResponse do nothing.
                    // Only one index is kept, so a second tap before the first answer arrives
                    // replaces it.
                    indexToChange = followingList.indexOf(item)
                    // Sends the signed-in user's id with the type "user", then the row's id and
                    // type.
                    presenter.unfollow(
                        UserSessionManager.getBearerUserToken(),
                        UserSessionManager.getUserDetails().id!!,
                        "user",
                        item.id,
                        item.type
                    )
                }
            })

        val recyclerView = requireView().findViewById<SmartRecyclerView>(R.id.followSrvList)
        recyclerView.setEmptyViewTitle(getString(R.string.follow_list_empty_following))
        recyclerView.setAdapter(adapter)

        // Asks for the list of userId, which can belong to a user other than the signed-in one.
        presenter.fetchFollowingList(userId, UserSessionManager.getBearerUserToken())
    }

    /**
     * A company opens its detail screen, which loads it by id; a user opens their profile.
     */
    private fun openDetail(item: FollowingItem) {
        if (item.type == "company") {
            val bundle = Bundle()
            bundle.putString(CompanyDetailFragment.TAG, item.id)
            val section = Section.getSectionFrom(activity!!, Section.SectionIdentifier.COMPANY_DETAIL)
            Navigator.navigate().toSectionWithEmptyActivity(section, bundle)
        } else {
            Navigator.navigate().toOtherUserProfile(item.id)
        }
    }

    override fun onFollowingListFetched(response: FollowingResponse) {
        // Cleared and refilled instead of replaced, because the adapter holds this same list
        // instance.
        followingList.clear()
        followingList.addAll(response.data)
        adapter.notifyDataSetChanged()
        // Shows the empty view, with the title set in setupViews, when the response holds no
        // items.
        requireView().findViewById<SmartRecyclerView>(R.id.followSrvList)
            .toggleEmptyViewVisibility(followingList.isEmpty())
    }

    override fun unollowResponse() {
        if (indexToChange != -1) {
            // The row stays in the list. Rebinding it with isFollowing false hides its button.
            followingList[indexToChange].isFollowing = false
            adapter.notifyItemChanged(indexToChange)
            // Reset so that a later answer without a new tap changes nothing.
            indexToChange = -1
        }
    }

    override fun toggleLoading(enable: Boolean) {
        // Loading is shown by the navigator, not by this fragment's own views.
        Navigator.navigate().toggleLoading(enable)
    }

    companion object {
        fun newInstance(bundle: Bundle?): FollowingFragment {
            val fragment = FollowingFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
