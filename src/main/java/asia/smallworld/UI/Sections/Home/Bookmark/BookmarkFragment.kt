/*
 * Shows a user's bookmarked jobs in a paged list. The fragment builds its presenter and asks it
 * for a page whenever the fragment resumes, the list scrolls for more, or the delete sheet closes.
 * The presenter answers through onBookmarkFetched. The fields current_page, loading and
 * no_more_data are shared between those triggers and that callback, so any reload must set
 * current_page to 0 before it requests.
 */
package asia.smallworld.UI.Sections.Home.Bookmark

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import asia.smallworld.Base.GenericRecyclerViewAdapter
import asia.smallworld.Data.DataManager
import asia.smallworld.Data.model.Resources.Job
import asia.smallworld.Data.model.ResponseModels.BookmarkListResponse
import asia.smallworld.Data.model.ResponseModels.Data
import asia.smallworld.Managers.UserSessionManager
import asia.smallworld.R
import asia.smallworld.UI.Base.BaseFragment
import asia.smallworld.UI.Sections.Home.Data.BookmarkAdapter
import asia.smallworld.UI.Sections.Home.DeleteBookmarkMenuBottomSheet
import asia.smallworld.Widgets.SmartRecyclerView

import com.example.kotlinpractice.Base.Navigator

import kotlinx.android.synthetic.main.fragment_bookmark.*

class BookmarkFragment : BaseFragment<BookmarkContract.Presenter>(), BookmarkContract.View,
    BookmarkAdapter.BookmarkAdapterCallback {

    // Page index last requested. At 0 the list is rebuilt with a fresh adapter instead of being
    // extended, which is why every reload resets it first.
    private var current_page = 0
    // Set when a fetch returns no rows, which stops scroll paging until a later fetch returns rows
    // again.
    private var no_more_data = false
    // Created only by a page-0 fetch that has rows; later pages reuse it.
    private lateinit var adapter: BookmarkAdapter
    override lateinit var presenter: BookmarkContract.Presenter
    // Read by the pagination lambda. It turns false when a next-page request starts and back to
    // true only after a fetch that returns rows.
    private var loading = true

    override fun toggleLoading(enable: Boolean) {
        Navigator.navigate().toggleLoading(enable)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Built on each view creation, so a recreated view gets a presenter bound to this
        // fragment; onViewCreated then calls its create().
        presenter = BookmarkPresenter(this, DataManager(activity))
        rootView = inflater.inflate(R.layout.fragment_bookmark, container, false)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter.create()
        setupViews()
    }

    override fun setupViews() {
        // The loading flag is passed as a lambda, so the list reads its current value each time it
        // decides whether to ask for the next page.
        srvRecyclerView.pagination({ loading }, object : SmartRecyclerView.OnPagingListner {
            override fun nextPageApICall() {
                // Example: after the page-0 load, the first scroll trigger moves current_page to 1
                // and requests page 1 with 10 rows. loading stays false until that answer brings
                // rows.
                if (!no_more_data) {
                    loading = false
                    current_page += 1
                    presenter.bookmarkList(
                        UserSessionManager.getBearerUserToken(),
                        UserSessionManager.getUserDetails().id!!,
                        10,
                        current_page
                    )
                }
            }
        })
    }

    override fun onBookmarkFetched(response: BookmarkListResponse) {
        // An empty page marks the end of the data and stops paging. The empty view shows only when
        // page 0 itself came back empty.
        if (!response.data.isEmpty()) {
            // Clicking a row opens the job details for that row's job.
            val onItemClickListener: GenericRecyclerViewAdapter.OnAdapterItemClickListener<Data?> =
                object : GenericRecyclerViewAdapter.OnAdapterItemClickListener<Data?> {
                    override fun onAdapterItemClicked(item: Data?) {
                        Navigator.navigate().toJobDetails(item!!.job)
                    }
                }
            // Later pages go to the existing adapter. Page 0 replaces the adapter, so the list
            // starts over with only these rows.
            if (current_page != 0) {
                adapter.updateData(response.data)
                adapter.notifyDataSetChanged()
            } else {
                adapter = BookmarkAdapter(this, response.data, onItemClickListener)
                srvRecyclerView.setAdapter(adapter)
            }
            srvRecyclerView.toggleEmptyViewVisibility(false)
            loading = true
            no_more_data = false
        } else {
            no_more_data = true
            if (current_page == 0) {
                srvRecyclerView.toggleEmptyViewVisibility(true)
            }
        }
    }


    override fun onResume() {
        super.onResume()
        presenter.resume()
        // Runs on every resume, including first display, and reloads the list from its first page,
        // so bookmarks changed meanwhile show and none is listed twice.
        current_page = 0
        presenter.bookmarkList(
            UserSessionManager.getBearerUserToken(),
            UserSessionManager.getUserDetails().id!!,
            10,
            current_page
        )
    }

    // Called by the adapter with a job. It opens the delete-bookmark sheet and passes that job in
    // its arguments under the key "bundle".
    override fun callback(item: Job) {
        val bundle = Bundle()
        bundle.putSerializable("bundle", item)
        val bottomSheetFragment = DeleteBookmarkMenuBottomSheet()
        // Reloads the list from its first page whenever the sheet closes, whatever was chosen in it.
        bottomSheetFragment.setOnDismissListener(DialogInterface.OnDismissListener {
            current_page = 0
            presenter.bookmarkList(
                UserSessionManager.getBearerUserToken(),
                UserSessionManager.getUserDetails().id!!,
                10,
                current_page

            )
        })
        bottomSheetFragment.setArguments(bundle)
        // The fragment must be attached when this runs, because activity is forced non-null.
        bottomSheetFragment.show(
            activity!!.supportFragmentManager,
            DeleteBookmarkMenuBottomSheet.TAG
        )
    }
}
