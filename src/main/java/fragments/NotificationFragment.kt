/*
 * Shows the user's notifications in a list and opens the matching job, company or event detail
 * screen when one is tapped. A presenter built in onCreate is asked to download notifications as
 * soon as onCreateView runs. showNotificationList, the view callback that receives the response,
 * either fills the SmartRecyclerView with a NotificationAdapter or shows that recycler's empty
 * view. Loading state goes to the shared Navigator, and the lifecycle callbacks call the
 * presenter's create and resume in turn.
 */
package fragments

import adapters.NotificationAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import asia.smallworld.Base.GenericRecyclerViewAdapter
import asia.smallworld.Base.View.Section
import asia.smallworld.Data.DataManager
import asia.smallworld.Data.model.Resources.Notification
import asia.smallworld.Data.model.ResponseModels.NotificationResponse
import asia.smallworld.R
import asia.smallworld.UI.Base.BaseFragment
import asia.smallworld.UI.Sections.Home.Company.Detail.CompanyDetailFragment
import asia.smallworld.UI.Sections.Home.Event.Detail.EventDetailFragment
import asia.smallworld.UI.Sections.Home.Jobs.Detail.JobDetailFragment
import asia.smallworld.UI.Sections.Notification.NotificationContract
import asia.smallworld.UI.Sections.Notification.NotificationPresenter
import asia.smallworld.Widgets.SmartRecyclerView
import com.example.kotlinpractice.Base.Navigator

class NotificationFragment:  BaseFragment<NotificationContract.Presenter>(), NotificationContract.View {
    override fun toggleLoading(enable: Boolean) {
        // The indicator is handled by the shared Navigator, not by a view inside this fragment's
        // layout.
        Navigator.navigate().toggleLoading(enable)
    }
    override  lateinit var presenter: NotificationContract.Presenter
    companion object {
         val TAG = NotificationFragment::class.java.simpleName
        @JvmStatic
        fun newInstance() =
                NotificationFragment().apply {
                    arguments = Bundle().apply {
                    }
                }
    }

    private var adapter : NotificationAdapter? = null

    override fun setupViews() {

    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The presenter is built here, before onCreateView calls downloadNotification on it;
        // reading the lateinit property any earlier would throw.
        presenter = NotificationPresenter(this, DataManager(activity))
        arguments?.let {
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The download starts before the layout is inflated. Because showNotificationList reads
        // view!!, its call must come after onCreateView has returned this view.
        presenter.downloadNotification()
        val view = inflater.inflate(R.layout.fragment_notification, container, false)
        rootView = view
        return rootView
    }

    override fun showNotificationList(notificationResponse: NotificationResponse) {
        // An empty data list shows the recycler's empty view and builds no adapter. A non-empty
        // list replaces any earlier adapter with a new one.
        if(!notificationResponse.data.isEmpty()){
            this.adapter = NotificationAdapter(
                    notificationResponse.data,
                    object : GenericRecyclerViewAdapter.OnAdapterItemClickListener<Notification> {
                        override fun onAdapterItemClicked(item: Notification?) {
                            // The type picks the destination. "job", "company" and "events" each
                            // open their detail section, with the item id stored under that detail
                            // fragment's TAG. Any other type does nothing.
                            if(item!!.type == "job") {
                                Bundle().apply {
                                    putString(JobDetailFragment.TAG, item.id)
                                    val section = Section.getSectionFrom(activity!!,Section.SectionIdentifier.JOB_DETAIL)
                                    // Inside apply, this is the Bundle that holds the id, not the
                                    // fragment.
                                    Navigator.navigate().toSectionWithEmptyActivity(section, this)
                                }
                            } else if(item.type == "company"){
                                Bundle().apply {
                                    putString(CompanyDetailFragment.TAG, item.id)
                                    val section = Section.getSectionFrom(activity!!,Section.SectionIdentifier.COMPANY_DETAIL)
                                    Navigator.navigate().toSectionWithEmptyActivity(section, this)
                                }
                            }
                            else if(item.type == "events"){
                                Bundle().apply {
                                    putString(EventDetailFragment.TAG, item.id)
                                    val section = Section.getSectionFrom(activity!!,Section.SectionIdentifier.EVENT_DETAIL)
                                    Navigator.navigate().toSectionWithEmptyActivity(section, this)
                                }
                            }

                        }
                    }

            )
            view!!.findViewById<SmartRecyclerView>(R.id.notificationFragSrvRecyclerView).setAdapter(this.adapter!!)

        }
        else{
            view!!.findViewById<SmartRecyclerView>(R.id.notificationFragSrvRecyclerView
            ).toggleEmptyViewVisibility(true)
        }

    }




    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // presenter.create runs before setupViews, which does nothing in this fragment.
        presenter.create()
        setupViews()
    }

    override fun onResume() {
        super.onResume()
        presenter.resume()
    }


}
