/*
 * Shows a user's blogs in a paging list, asking the presenter for ten per page and adding pages as
 * the user scrolls. The user id comes from the fragment arguments, and the first page is requested
 * while the views are set up; becoming visible again reloads from page zero. The fields
 * current_page, loading and no_more_data are shared by the scroll callback, showblogsList and
 * setUserVisibleHint to steer paging. Tapping a blog opens its feed detail, a null item opens blog
 * creation, and the adapter callback opens a bottom sheet for the chosen blog.
 */
package asia.smallworld.UI.Sections.Profile.BlogFragment

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import asia.smallworld.Base.GenericRecyclerViewAdapter
import asia.smallworld.Base.View.Section
import asia.smallworld.Data.DataManager
import asia.smallworld.Data.model.Resources.Blog
import asia.smallworld.Data.model.Resources.FeedItem
import asia.smallworld.Data.model.ResponseModels.BlogsResponseModel
import asia.smallworld.Managers.UserSessionManager
import asia.smallworld.R
import asia.smallworld.UI.Base.BaseFragment
import asia.smallworld.UI.Sections.Profile.ProfileBottomSheet
import asia.smallworld.Widgets.PagingRecyclerview
import com.example.kotlinpractice.Base.Navigator

class BlogFragment: BaseFragment<BlogContract.Presenter>(), BlogContract.View {


    private lateinit var adapter: BlogAdapter
    /**
     * Zero-based page index sent with every request; showblogsList checks it against zero to
     * choose between replacing the list and adding to it.
     */
    private var current_page: Int = 0
    /**
     * Set once an empty page arrives, after which scroll-triggered requests are skipped; only a
     * non-empty page clears it again.
     */
    private var no_more_data: Boolean = false
    private lateinit var blogRV: PagingRecyclerview
    /**
     * Read by the paging list through a lambda; it goes false when a next page is requested and
     * back to true only when a non-empty page is shown, so it stays false after an empty page.
     */
    private var loading: Boolean = true
    private val blogList = ArrayList<Blog>()
    private lateinit var user_id: String

    override fun toggleLoading(enable: Boolean) {
        Navigator.navigate().toggleLoading(enable)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            if (it.containsKey("bundle")) {
                // newInstace must carry the user id as a String under "bundle"; otherwise user_id
                // stays uninitialised and setupViews throws when it reads it.
                user_id = it.getSerializable("bundle") as String
            }
        }
    }

    companion object {
        fun newInstace(bundle: Bundle?): BlogFragment {
            val fragment = BlogFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    override lateinit var presenter: BlogContract.Presenter
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        presenter = BlogPresenter( this, DataManager(activity as AppCompatActivity) )
        rootView = inflater.inflate(R.layout.fragment_blog, container, false)!!
        setupViews()

        return rootView
    }

    override fun setupViews() {
        blogRV = rootView.findViewById(R.id.blogRV)
        presenter.blogsList(UserSessionManager.getBearerUserToken(), user_id, 10, current_page)
        blogRV.pagination({ loading }, object : PagingRecyclerview.OnPagingListner {
            override fun nextPageApICall() {
                // Example: page 2 comes back empty, so no_more_data becomes true and later scrolls
                // send nothing until a reload of page 0 returns blogs.
                if (!no_more_data) {
                    loading = false
                    current_page++
                    presenter.blogsList(UserSessionManager.getBearerUserToken(), user_id, 10, current_page)
                }

            }

        })
        val listner = object : GenericRecyclerViewAdapter.OnAdapterItemClickListener<Blog> {
            override fun onAdapterItemClicked(item: Blog?) {
                // Copies the blog fields into a FeedItem of type "blog" so the feed detail screen
                // can show it.
                if (item != null){
                    val feed = FeedItem()
                    feed.id = item.id
                    feed.description = item.description
                    feed.imageUrl = item.imageUrl
                    feed.type = "blog"
                    feed.name = item.name
                    feed.user.id = item.userId
                    Navigator.navigate().toFeedDeatil(feed)
                }else {
                    // no item means the "add blog" entry was clicked
                    val section = Section.getSectionFrom(context!!, Section.SectionIdentifier.CREATEBLOG)
                    Navigator.navigate().toSectionWithEmptyActivity(section)
                }
            }

        }

        val adappterCallBack = object :BlogAdapter.AdapterCallBack{

            // Opens ProfileBottomSheet with the blog passed under the same "bundle" key; the
            // dismiss listener does nothing.
            override fun callback(item: Blog) {
                val extras = Bundle()
                extras.putSerializable("bundle", item)
                val sheet = ProfileBottomSheet()
                val onDismissListener = DialogInterface.OnDismissListener {}
                sheet.setOnDismissListener(onDismissListener)
                sheet.arguments = extras
                sheet.show(activity!!.supportFragmentManager, ProfileBottomSheet.TAG)
            }
        }
        // The third argument is true only when the logged-in user's id equals this profile's
        // user_id.
        adapter = if (UserSessionManager.getUserDetails().id.equals(user_id)) {
            BlogAdapter(blogList, listner, true,adappterCallBack)
        } else {
            BlogAdapter(blogList, listner, false,adappterCallBack)
        }
        blogRV.setAdapter(adapter)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter.create()
    }

    override fun onResume() {
        super.onResume()
        presenter.resume()
    }

    override fun showblogsList(response: BlogsResponseModel) {
        // An empty page only marks the end; the list and the loading flag are left unchanged.
        if (response.data.isEmpty()) {
            no_more_data = true
        } else {
            // Page zero replaces blogList outright, so a reload after becoming visible does not
            // repeat entries; later pages go through adapter.updateData.
            if (current_page == 0) {
                blogList.clear()
                blogList.addAll(response.data)
                adapter.notifyDataSetChanged()
            } else {
                adapter.updateData(response.data)
                adapter.notifyDataSetChanged()
            }
            loading = true
            no_more_data = false
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // The visibility hint can arrive before onCreateView assigns presenter, hence the
        // isInitialized check; only the first page is fetched again.
        if (isVisibleToUser && this::presenter.isInitialized){
            loading = true
            current_page = 0
            presenter.blogsList(UserSessionManager.getBearerUserToken(), user_id, 10, current_page)
        }

    }
}
