/*
 * Shows a paged list of suggested users and lets the user follow or unfollow each one. Setup
 * requests page zero with a limit of ten through the presenter and wires the recycler view's
 * paging callback, which asks for the next page while more data may exist. The presenter's replies
 * come back through suggestionResponse, followResponse and unollowResponse, which update the
 * shared suggestionList, the paging flags and the adapter. A follow tap records the tapped user's
 * index so that the later reply can flip that entry's is_following flag.
 */
package asia.smallworld.UI.Sections.Home.Suggestion

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import asia.smallworld.Base.GenericRecyclerViewAdapter
import asia.smallworld.Data.DataManager
import asia.smallworld.Data.model.Resources.Follow
import asia.smallworld.Data.model.ResponseModels.FollowResponse
import asia.smallworld.Data.model.ResponseModels.SuggestionResponse
import asia.smallworld.Data.model.ResponseModels.UserData
import asia.smallworld.Managers.UserSessionManager
import asia.smallworld.R
import asia.smallworld.UI.Base.BaseFragment
import asia.smallworld.UI.Sections.Home.Feed.List.SuggestionAdapter
import asia.smallworld.Widgets.SmartRecyclerView
import com.example.kotlinpractice.Base.Navigator

/**
 * A simple [Fragment] subclass.
 * Use the [SuggestionFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class SuggestionFragment : BaseFragment<SuggestionFragmentContract.Presenter>(),
    SuggestionFragmentContract.View {

    /**
     * Set when a page comes back empty, and blocks further page requests until a non-empty page
     * arrives.
     */
    private var no_more_data = false
    /**
     * Read by the recycler view's paging callback; cleared while a next-page request is pending
     * and set again after a non-empty page.
     */
    private var loading = true
    private var current_page = 0
    override lateinit var presenter: SuggestionFragmentContract.Presenter

    private var suggestionAdapter: SuggestionAdapter? = null
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The presenter is built here, so it exists before setupViews runs from onViewCreated.
        presenter = SuggestionFragmentPresenter(this, DataManager(activity))
        rootView = inflater.inflate(R.layout.fragment_suggestion, container, false)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }

    override fun onResume() {
        super.onResume()
        presenter.resume()
        Navigator.navigate().appToolBarService.setTitle(getString(R.string.fragment_title_suggestion))
    }

    override fun toggleLoading(enable: Boolean) {
        Navigator.navigate().toggleLoading(enable)
    }

    override fun setupViews() {
        val limit = 10
        // current_page starts at zero, so the reply to this first request takes the replace branch
        // in suggestionResponse.
        presenter.suggestions(UserSessionManager.getBearerUserToken(), limit, current_page)
        view!!.findViewById<SmartRecyclerView>(R.id.srvSuggestions).pagination({ loading }, object :
            SmartRecyclerView.OnPagingListner {
            override fun nextPageApICall() {
                if (!no_more_data) {
                    loading = false
                    // Pages advance by one per request, e.g. 0 then 1 then 2, each asking for ten
                    // items.
                    current_page++
                    presenter.suggestions(UserSessionManager.getBearerUserToken(), limit, current_page)
                }
            }
        })
        // The adapter starts with at most the first four entries the list holds at this point.
        suggestionAdapter = SuggestionAdapter(suggestionAdapterCallback,
            suggestionList.take(4), object :
                GenericRecyclerViewAdapter.OnAdapterItemClickListener<UserData> {
                override fun onAdapterItemClicked(item: UserData?) {
                    Navigator.navigate().toOtherUserProfile(item!!._id)
                }
            })
        view!!.findViewById<SmartRecyclerView>(R.id.srvSuggestions).setAdapter(suggestionAdapter!!)
    }

    private var indexTOChange = -1
    override fun suggestionResponse(response: SuggestionResponse) {
        if (response.data.isEmpty()) {
            no_more_data = true
        } else {
            // Later pages append to suggestionList, while page zero replaces its contents.
            if (current_page != 0) {
                suggestionList.addAll(response.data)
                suggestionAdapter!!.updateData(response.data)
                suggestionAdapter!!.notifyDataSetChanged()
            } else {
                suggestionList.clear()
                suggestionList.addAll(response.data)
                suggestionAdapter!!.updateData(response.data)
                suggestionAdapter?.notifyDataSetChanged()
            }
            // Re-enables paging and clears the end marker once a page has data.
            loading = true
            no_more_data = false
        }
    }

    private val suggestionList = ArrayList<UserData>()
    private val suggestionAdapterCallback =
        object : SuggestionAdapter.SuggestionAdapterCallBack {
            override fun callback(item: UserData) {
                // indexOf relies on equality, so an item not in the list gives -1 and the reply is
                // then ignored. Only one pending index is kept, so a second tap before the reply
                // replaces it.
                indexTOChange = suggestionList.indexOf(item)
                if (item.is_following) {
                    // Unfollow passes the signed-in user's id as the follower, with both sides
                    // typed as user.
                    presenter.unfollow(
                        UserSessionManager.getBearerUserToken(),
                        UserSessionManager.getUserDetails().id!!,
                        "user",
                        item._id,
                        "user"
                    )
                } else {
                    val follow = Follow()
                    follow.following_type = "user"
                    follow.following_id = item._id
                    presenter.follow(UserSessionManager.getBearerUserToken(), follow)
                }
            }
        }

    override fun followResponse(response: FollowResponse) {
        // Applies the result to the remembered entry, then resets the index so that a stray reply
        // changes nothing.
        if (indexTOChange != -1) {
            suggestionList[indexTOChange].is_following = true
            suggestionAdapter?.notifyDataSetChanged()
            indexTOChange = -1
        }
    }

    override fun unollowResponse() {
        if (indexTOChange != -1) {
            suggestionList[indexTOChange].is_following = false
            suggestionAdapter?.notifyDataSetChanged()
            indexTOChange = -1
        }
    }

    companion object {
        /**
         * Stores the given bundle, which may be null, as the fragment's arguments.
         */
        fun newInstance(bundle: Bundle?): SuggestionFragment {
            val fragment = SuggestionFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
