/*
 * Shows one feed item and lets the user like or unlike it. The fragment builds its presenter and
 * item view in onCreateView, reads the item from its arguments, and then binds it. A tap on the
 * item goes to the presenter, whose response callbacks update the item's like state and count and
 * rebind the view. Loading is shown through the navigator while a request runs.
 */
package asia.smallworld.UI.Sections.Home.Feed.Detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity

import asia.smallworld.Base.GenericRecyclerViewAdapter
import asia.smallworld.Data.DataManager
import asia.smallworld.Data.model.Resources.FeedItem
import asia.smallworld.Data.model.Resources.Like
import asia.smallworld.Data.model.ResponseModels.BlogResponse
import asia.smallworld.Data.model.ResponseModels.DislikeResponse
import asia.smallworld.Data.model.ResponseModels.LikeResponse
import asia.smallworld.Managers.UserSessionManager
import asia.smallworld.R
import asia.smallworld.UI.Base.BaseFragment
import asia.smallworld.Widgets.FeedItemView

import com.example.kotlinpractice.Base.Navigator

class FeedDetailFragment : BaseFragment<FeedDetailContract.Presenter>(), FeedDetailContract.View {

    override lateinit var presenter: FeedDetailContract.Presenter
    /**
     * Set in handleIntents and changed in place by the like and dislike callbacks; it must be set
     * before setupViews runs.
     */
    private lateinit var feedItem : FeedItem
    private lateinit var feedItemView : FeedItemView

    /**
     * Marks the item liked and takes the server's like count, then rebinds so the view shows both.
     */
    override fun likeresponse(response: LikeResponse) {
        feedItem.isLiked = true
        feedItem.totalLikes = response.data.likes_count
        setupViews()
    }

    override fun dislikeresponse(response: DislikeResponse) {
        feedItem.isLiked = false
        feedItem.totalLikes = response.data.likes_count
        setupViews()
    }

    override fun setupViews() {
        feedItemView.setData(feedItem, object : GenericRecyclerViewAdapter.OnAdapterItemClickListener<FeedItem> {
            override fun onAdapterItemClicked(item: FeedItem?) {
                item?.apply {
                    // The current like state picks the request: a liked item is unliked by type
                    // and id, and otherwise a Like built from the same id and type is sent.
                    if(isLiked) {
                        presenter.dislike(UserSessionManager.getBearerUserToken(), type, id)
                    } else {
                        val like = Like(id, type)
                        presenter.like(UserSessionManager.getBearerUserToken(), like)
                    }
                }
            }
        })
    }

    override fun onResume() {
        super.onResume()
        Navigator.navigate().appToolBarService.setTitle(getString(R.string.section_title_feed_detail))
    }

    companion object {
        fun newInstance(bundle: Bundle?) : FeedDetailFragment {
            val fragment = FeedDetailFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        presenter = FeedDetailPresenter(this, DataManager(activity as AppCompatActivity))
        feedItemView = FeedItemView(container!!.context)
        return feedItemView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs before setupViews, since binding reads the lateinit feedItem and would throw if it
        // were unset.
        handleIntents()
        setupViews()
    }

    private fun handleIntents() {
        feedItem = arguments?.getSerializable("bundle") as FeedItem
    }

    override fun toggleLoading(enable: Boolean) {
        Navigator.navigate().toggleLoading(enable)
    }

    override fun blogResponse(response: BlogResponse) {
        TODO("not implemented")
    }

}
