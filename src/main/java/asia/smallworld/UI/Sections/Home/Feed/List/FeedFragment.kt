/*
 * Shows a paged feed list and a strip of suggested users, and sends like, dislike, follow and
 * unfollow taps to the presenter. Once the view exists, setupFeed asks the presenter for feed page
 * 0 and suggestions and hooks paging to the scroll view. The presenter answers through the View
 * callbacks below. current_page, loading and no_more_data decide when the next page is requested.
 * likedItem and indexTOChange hold the item a pending like or follow response applies to.
 */
package asia.smallworld.UI.Sections.Home.Feed.List

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import asia.smallworld.Base.GenericRecyclerViewAdapter
import asia.smallworld.Base.View.Section
import asia.smallworld.Data.DataManager
import asia.smallworld.Data.model.Resources.FeedItem
import asia.smallworld.Data.model.Resources.Follow
import asia.smallworld.Data.model.Resources.Like
import asia.smallworld.Data.model.ResponseModels.DislikeResponse
import asia.smallworld.Data.model.ResponseModels.FeedResponse
import asia.smallworld.Data.model.ResponseModels.FollowResponse
import asia.smallworld.Data.model.ResponseModels.LikeResponse
import asia.smallworld.Data.model.ResponseModels.SuggestionResponse
import asia.smallworld.Data.model.ResponseModels.UserData
import asia.smallworld.Managers.UserSessionManager
import asia.smallworld.R
import asia.smallworld.UI.Base.BaseFragment
import asia.smallworld.UI.Sections.Home.Feed.FeedFragmentContract
import asia.smallworld.UI.Sections.Home.Feed.FeedFragmentPresenter
import asia.smallworld.UI.Sections.Home.Feed.FeedsAdapter
import asia.smallworld.Utility.SpacesItemDecorationLinear
import asia.smallworld.Widgets.SectionShowCaseView
import com.example.kotlinpractice.Base.Navigator

class FeedFragment : BaseFragment<FeedFragmentContract.Presenter>() ,
    FeedFragmentContract.View{



    override lateinit var presenter: FeedFragmentContract.Presenter
    private lateinit var feedAdapter: FeedsAdapter
    private var suggestionAdapter: SuggestionAdapter? = null
    private val suggestionList = ArrayList<UserData>()
    private lateinit var linearLayoutManager: LinearLayoutManager
    private val feedList = ArrayList<FeedItem>()
    /**
     * True when a scroll to the bottom may send a request; cleared when one is sent and set again
     * only by a nonempty page.
     */
    private var loading = true
    /**
     * Counts nonempty feed pages received, so it is also the index of the next page to request.
     */
    private var current_page = 0
    private var no_more_data = false
    /**
     * Position in suggestionList of the user whose follow or unfollow is pending; -1 means none,
     * so a response then changes nothing.
     */
    private var indexTOChange = -1
    /**
     * The item whose like or dislike is awaiting a response. A second tap before the response
     * replaces it.
     */
    private var likedItem: FeedItem? = null
    /**
     * Pages the feed as the scroll view reaches its end; added to the window's observer with the
     * view and removed with it.
     */
    private lateinit var scrollListener: ViewTreeObserver.OnScrollChangedListener


    override fun likeresponse(response: LikeResponse) {
      // Only the liked item changes, to the server's count, so the pages already loaded stay.
      likedItem?.isLiked = true
      likedItem?.totalLikes = response.data.likes_count
      // The item's position isn't kept, so every row is rebound.
      feedAdapter.notifyDataSetChanged()
    }

    /**
     * Mirrors likeresponse: the pending item is marked not liked and takes the server's like
     * count.
     */
    override fun dislikeresponse(response: DislikeResponse) {
        likedItem?.isLiked = false
        likedItem?.totalLikes = response.data.likes_count
        feedAdapter.notifyDataSetChanged()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // A new presenter is made each time the view is created.
        presenter = FeedFragmentPresenter(this, DataManager(activity))
        rootView = inflater.inflate(
            R.layout.fragment_feed,
            container,
            false
        )
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }

    override fun onResume() {
        super.onResume()
        presenter.resume()
    }

    override fun onDestroyView() {
        // This runs before super so the view still exists; requireView throws once it is gone.
        requireView().findViewById<NestedScrollView>(R.id.mScrollView).viewTreeObserver.removeOnScrollChangedListener(scrollListener)
        super.onDestroyView()
    }

    override fun setupViews() {

        setupFeed()
        //region suggestionSection
        suggestionAdapter =
            SuggestionAdapter(object : SuggestionAdapter.SuggestionAdapterCallBack {
                override fun callback(item: UserData) {

                    // indexOf matches by equality and gives -1 if the user isn't in the list, and
                    // then the follow response leaves the list unchanged.
                    indexTOChange = suggestionList.indexOf(item)
                        // The user's current state picks the request: a followed user is
                        // unfollowed, any other is followed.
                        if(item.is_following){
                            presenter.unfollow(UserSessionManager.getBearerUserToken(),UserSessionManager.getUserDetails().id!!,"user",item._id,"user")
                        }else {
                            val follow = Follow()
                            follow.following_type = "user"
                            follow.following_id = item._id
                            presenter.follow(UserSessionManager.getBearerUserToken(), follow)
                        }
                    }

            },
                suggestionList.take(SectionShowCaseView.SUGGESTED_USER_THRESHOLD),
                object :GenericRecyclerViewAdapter.OnAdapterItemClickListener<UserData> {
                    override fun onAdapterItemClicked(item: UserData?) {
                        // A tap on the row opens that user's profile; the follow button goes
                        // through the callback above.
                        item?.let { Navigator.navigate().toOtherUserProfile(it._id) }
                    }
                }
            )

        val sectionShowCaseView = requireView().findViewById<SectionShowCaseView>(R.id.ssvFeedUsers)

        val rvUserSectionSuggestion = sectionShowCaseView.findViewById<RecyclerView>(R.id.rvSectionItem)

        rvUserSectionSuggestion.adapter = suggestionAdapter
        //endregion

    }

    private fun setupFeed(){
        linearLayoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.rvFeed).layoutManager = linearLayoutManager

        val currentSpaceBetweenCells = resources.getDimensionPixelSize(R.dimen.margin_component_10dp)
        requireView().findViewById<RecyclerView>(R.id.rvFeed).addItemDecoration(
            SpacesItemDecorationLinear(0,0, currentSpaceBetweenCells,0)
        )

        // A new view starts from the first page, so its list gets its own adapter.
        current_page = 0
        // Feed and suggestions both ask for 10 items; current_page is 0 here, so both get the
        // first page.
        presenter.downloadFeeds(UserSessionManager.getBearerUserToken(), 10, current_page)
        presenter.suggestions(UserSessionManager.getBearerUserToken(), 10,current_page)
        //region feed listener

        // Loads the next page once the scroll view reaches the bottom
        scrollListener = object :
            ViewTreeObserver.OnScrollChangedListener{
            override fun onScrollChanged() {
                if(requireView().findViewById<NestedScrollView>(R.id.mScrollView) != null) {
                    val view =
                        requireView().findViewById<NestedScrollView>(R.id.mScrollView)
                            .getChildAt(requireView().findViewById<NestedScrollView>(R.id.mScrollView).childCount - 1)
                    // This is how far the last child's bottom sits below the visible bottom edge.
                    // Example: child bottom 2000, height 800, scrollY 1200 gives 0 and a request.
                    // scrollY 1199 gives 1 and nothing happens.
                    val diff = (view.bottom - (requireView().findViewById<NestedScrollView>(R.id.mScrollView)
                        .height + requireView().findViewById<NestedScrollView>(R.id.mScrollView).getScrollY()))

                    if (diff == 0) {
                        // Stops duplicate requests while one is in flight and stops any request
                        // after an empty page.
                        if (loading && !no_more_data) {
                            loading = false
                            presenter.downloadFeeds(
                                UserSessionManager.getBearerUserToken(),
                                10,
                                current_page
                            )
                        }
                    }
                }
            }

        }
        requireView().findViewById<NestedScrollView>(R.id.mScrollView).viewTreeObserver.addOnScrollChangedListener(scrollListener)

        //endregion

    }

    override fun onFeedsDownloaded(response: FeedResponse) {
        // An empty page ends paging. loading also stays false, so scrolling sends nothing further.
        if(response.data.isEmpty()){
            no_more_data = true
        }else {
            // current_page is nonzero only after page 0 has built feedAdapter, so the lateinit
            // adapter is set before it is used here.
            if(current_page != 0 ) {
                // Later pages are added to the existing adapter rather than to feedList.
                feedAdapter.updateData(response.data)
                feedAdapter.notifyDataSetChanged()
            }else{
                feedList.clear()
                feedList.addAll(response.data)
                feedAdapter = FeedsAdapter(feedList,object : GenericRecyclerViewAdapter.OnAdapterItemClickListener<FeedItem> {
                    override fun onAdapterItemClicked(item: FeedItem?) {
                       Navigator.navigate().toFeedDeatil(item)
                    }
                },object : FeedsAdapter.FeedAdapterCallBack {
                    override fun callback(item: FeedItem) {
                        // The item is stored before the request so likeresponse or dislikeresponse
                        // can update it.
                        likedItem = item
                        // The current like state picks the request: a liked item is disliked, any
                        // other is liked.
                        if(item.isLiked){
                            presenter.dislike(UserSessionManager.getBearerUserToken(),item.type,item.id)
                        }else{
                            val like = Like(item.id,item.type)
                            presenter.like(UserSessionManager.getBearerUserToken(),like)
                        }
                    }
                })
              requireView().findViewById<RecyclerView>(R.id.rvFeed).adapter = feedAdapter

            }
            loading = true
            // Example: page 0 arrives, current_page becomes 1, and the next bottom scroll requests
            // page 1.
            current_page++

            feedAdapter.setOnContextMenuClickListener(object : FeedsAdapter.OnContextMenuClickListener {
                override fun onContextMenuClick(item: FeedItem) {
                Navigator.navigate().showFeedContextDialog(item)
                }

            })
            // Paging stays open after any nonempty page.
            no_more_data = false
        }

    }


    override fun toggleLoading(enable: Boolean) {
       // The loading indicator is left to the navigator.
       Navigator.navigate().toggleLoading(enable)
    }



    override fun suggestionResponse(response: SuggestionResponse) {
        // The section is shown only when there are suggestions; with none it is hidden.
        if(response.data.isNotEmpty()) {
            requireView().findViewById<SectionShowCaseView>(R.id.ssvFeedUsers).visibility = View.VISIBLE
            requireView().findViewById<SectionShowCaseView>(R.id.ssvFeedUsers).setOnActionListener(object : SectionShowCaseView.OnSectionShowCaseActionListener{
                override fun onSectionShowCaseAction() {
                    // The action opens the full suggestion section in its own activity.
                    Navigator.navigate().toSectionWithEmptyActivity(activity!!,Section.getSectionFrom(activity!!,Section.SectionIdentifier.SUGGESTION))
                }
            })

            suggestionList.clear()
            // The whole response is kept, but the adapter gets only the first
            // SUGGESTED_USER_THRESHOLD entries.
            suggestionList.addAll(response.data)
            suggestionAdapter!!.updateData(suggestionList.take(SectionShowCaseView.SUGGESTED_USER_THRESHOLD))
        }else {
            requireView().findViewById<SectionShowCaseView>(R.id.ssvFeedUsers).visibility = View.GONE
        }
    }

    override fun followResponse(response: FollowResponse) {
        if(indexTOChange!=-1){
            // Only the pending user changes. The index then goes back to -1, so a later response
            // without a tap changes nothing.
            suggestionList[indexTOChange].is_following = true
            suggestionAdapter!!.notifyDataSetChanged()
            indexTOChange = -1
        }
    }

    override fun unollowResponse() {
        if(indexTOChange!=-1){
            // Same as followResponse, but marks the pending user as not followed.
            suggestionList[indexTOChange].is_following = false
            suggestionAdapter!!.notifyDataSetChanged()
            indexTOChange = -1
        }
    }
}
