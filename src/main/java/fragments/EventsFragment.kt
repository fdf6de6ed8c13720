/*
 * Shows a paged list of events in a SortRecyclerView and lets an EventsFragmentPresenter do the
 * fetching. The presenter reports back through showEventsList and toggleLoading. onCreateView
 * creates the presenter and calls setupViews, which adds item spacing, the sort action and the
 * scroll pager but requests nothing. The first page is requested in onResume. Paging state is
 * current_page, loading and no_more_data, and it is reset on every resume, so coming back to the
 * screen reloads from page 0. Taps on an event open its details through Navigator.
 */
package fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity

import asia.smallworld.Base.GenericRecyclerViewAdapter
import asia.smallworld.Data.DataManager
import asia.smallworld.Data.model.Resources.Event
import asia.smallworld.Data.model.ResponseModels.EventsResponse
import asia.smallworld.GenericSpaceItemDecorator
import asia.smallworld.Managers.UserSessionManager
import asia.smallworld.R
import asia.smallworld.UI.Base.BaseFragment
import asia.smallworld.UI.Sections.Home.Events.EventsFragmentContract
import asia.smallworld.UI.Sections.Home.Events.EventsFragmentPresenter
import asia.smallworld.UI.Sections.Home.EventsListRecyclerViewAdapter
import asia.smallworld.Widgets.SortRecyclerView

import com.example.kotlinpractice.Base.Navigator

class EventsFragment : BaseFragment<EventsFragmentContract.Presenter>(), EventsFragmentContract.View {
    /**
     * True when the pager may ask for the next page; cleared while a request is pending and set
     * again by a non-empty reply.
     */
    private var loading = true

    /**
     * Zero-based index of the last page requested; it is sent with a fixed page size of 10.
     */
    private var current_page = 0

    /**
     * Set by an empty reply so that scrolling stops requesting pages; cleared on resume and by
     * each non-empty reply.
     */
    private var no_more_data = false
    override lateinit var presenter: EventsFragmentContract.Presenter
    private lateinit var adapter: EventsListRecyclerViewAdapter
    private lateinit var srvEvents: SortRecyclerView

    companion object {
        fun newInstance(bundle: Bundle?): EventsFragment{
            val fragment = EventsFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        presenter = EventsFragmentPresenter(this, DataManager(activity as AppCompatActivity))
        val view = inflater.inflate(R.layout.fragment_events, container,false)
        rootView = view
        setupViews()
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        presenter.resume()
        loading = true
        // Going back to page 0 before the request makes showEventsList build a new adapter instead
        // of appending, so each resume shows a fresh first page of 10.
        current_page = 0
        no_more_data = false
        presenter.eventList(UserSessionManager.getBearerUserToken(),10, current_page)

    }

    override fun setupViews() {
        srvEvents = rootView.findViewById(R.id.srvEvents)
        val padding = resources.getDimensionPixelSize(R.dimen.dimen_10dp)
       // Spaces the items apart using the 10dp dimension converted to pixels.
       srvEvents.addItemDecoration(GenericSpaceItemDecorator(0,0, padding,0))
        srvEvents.setOnActionListener(object : SortRecyclerView.OnSrvSortClickedListener {
                override fun onSortSelected() {
                  Navigator.navigate().showSortDialog()
                }

            })

        // loading is read on each scroll, so no page is requested while one is on its way.
        srvEvents.pagination({ loading }, object  : SortRecyclerView.OnPagingListner{
           override fun nextPageApICall() {
                if (!no_more_data) {
                    loading = false
                    // Trace: after page 0 arrives, a scroll clears loading and requests page 1; a
                    // reply with items is appended and sets loading again, while an empty reply
                    // sets no_more_data.
                    current_page++
                    presenter.eventList(UserSessionManager.getBearerUserToken(), 10, current_page)
                }
            }

        })

    }



    override fun showEventsList(response: EventsResponse){
       // A null or empty list ends paging and leaves the adapter and the loading flag as they
       // were.
       if (response.data.isNullOrEmpty()) {
            no_more_data = true
        } else {
            val listener = object : GenericRecyclerViewAdapter.OnAdapterItemClickListener<Event> {
                override fun onAdapterItemClicked(item: Event?) {
                    item?.let {
                        Navigator.navigate().toEventDetails(item)
                    }

                }

            }

            // The first page, or no adapter yet, gets a fresh adapter; later pages are appended
            if (current_page==0 || !this::adapter.isInitialized) {
                adapter= EventsListRecyclerViewAdapter(response.data,  listener)
                srvEvents.setAdapter(adapter)
            }else{
                adapter.updateData(response.data)
                adapter.notifyDataSetChanged()
            }
            loading = true
            no_more_data = false

        }
    }

    override fun toggleLoading(enable: Boolean) {
        Navigator.navigate().toggleLoading(enable)
    }


}
