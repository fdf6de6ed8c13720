/*
 * Shows one event in detail: images, title, dates, address, a map image, the organizing company
 * with a follow button, and a grid of related events. The event arrives either whole, as a
 * serialized Event under "bundle", or as an id under TAG, in which case it is fetched by id.
 * onEventDetailFetched stores the fetched event and runs setupViews again. Clicks on follow, the
 * company row and join go to the presenter or Navigator. followResponse and unollowResponse flip
 * the cached isFollowing flag, which decides what the next follow click sends.
 */
package asia.smallworld.UI.Sections.Home.Event.Detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager

import asia.smallworld.Base.GenericRecyclerViewAdapter
import asia.smallworld.Base.View.Section
import asia.smallworld.Data.DataManager
import asia.smallworld.Data.model.RequestModels.ApplyEvent
import asia.smallworld.Data.model.Resources.Event
import asia.smallworld.Data.model.Resources.Follow
import asia.smallworld.Data.model.ResponseModels.ApplyEventResponse
import asia.smallworld.Data.model.ResponseModels.EventDetailResponse
import asia.smallworld.Data.model.ResponseModels.FollowResponse
import asia.smallworld.Managers.UserSessionManager
import asia.smallworld.R
import asia.smallworld.UI.Base.BaseFragment
import asia.smallworld.UI.Sections.Home.Company.Detail.CompanyDetailFragment
import asia.smallworld.UI.Sections.Home.SectionShowCaseGridAdapter
import asia.smallworld.Utility.Utility
import asia.smallworld.Widgets.SectionShowCaseView

import com.bumptech.glide.Glide
import com.example.kotlinpractice.Base.Navigator

import kotlinx.android.synthetic.main.fragment_event_detail.*

import org.jetbrains.anko.textColor

class EventDetailFragment : BaseFragment<EventDetailActivityContract.Presenter>(), EventDetailActivityContract.View,
    View.OnClickListener {

    /**
     * The event on screen; every click handler and callback reads it, so touching it before it is
     * set throws UninitializedPropertyAccessException.
     */
    private lateinit var eventItem: Event
    /**
     * Set either from the TAG argument or from eventItem.id; both the first fetch and the
     * related-events fetch send it.
     */
    private lateinit var event_id: String
    private lateinit var navigator: Navigator

    override lateinit var presenter: EventDetailActivityContract.Presenter

    /**
     * The "bundle" key wins: the early return skips the id lookup, so when both keys are present
     * event_id is filled later by handleIntents from the event itself.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (arguments != null) {
            if (arguments!!.containsKey("bundle")) {
                eventItem = arguments!!.getSerializable("bundle") as Event
                return
            }
        }

        if (arguments != null) {
            if (arguments!!.containsKey(TAG)) {
                // The !! throws if the TAG key is present but maps to null.
                event_id = arguments!!.getString(TAG)!!
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView=  inflater.inflate((R.layout.fragment_event_detail), container, false)
        // The presenter and navigator are built here, so they exist before onViewCreated and
        // setupViews use them; a recreated view gets a new presenter.
        presenter = EventDetailActivityPresenter(this, DataManager(activity as AppCompatActivity?))
        navigator = Navigator.navigate()
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Reads the Event again and, unlike onCreate, also copies its id into event_id.
        handleIntents()
        // With only an id argument eventItem is still unset, so nothing is drawn now; the views
        // are filled when onEventDetailFetched runs setupViews.
        if (this::eventItem.isInitialized){
            setupViews()
        }else{
            presenter.eventDetail(event_id, UserSessionManager.getBearerUserToken())
        }
    }

    private fun handleIntents() {
        if (arguments != null) {
            if (arguments!!.containsKey("bundle")) {
                this.eventItem = (arguments!!.getSerializable("bundle") as Event)
                this.event_id = eventItem.id
            }
        }
    }

    /**
     * Requires eventItem; it can run twice for one event, first from the arguments and again after
     * the related-events fetch.
     */
    override fun setupViews() {
        eventDetailIgv.setData(eventItem.images)

        navigator.appToolBarService.setTitle(eventItem.title)
        eventDetailEventTitle.text = eventItem.title

        eventDetailCompanyName.text = eventItem.createdBy.name

        eventDetailEventDate.text = Utility.parseDate((eventItem.startDate))

        eventDetailEventLocation.text = eventItem.createdBy.location

        eventDetailDescription.text = eventItem.description

        eventDetailPtvTime.text =
            Utility.parseDate(eventItem.startDate) + "~" + Utility.parseDate((eventItem.endDate))
        eventDetailPtvPlace.text = eventItem.address

        // Index 1 of coordinates is passed first and index 0 second; a null coordinates list
        // passes two nulls, and a failed load shows the map placeholder.
        Glide.with(this.activity!!)
            .load(Utility.getGoogleStaticMapUrl(eventItem.coordinates?.get(1), eventItem.coordinates?.get(0)))
            .error(R.drawable.img_map_placeholder)
            .into(eventDetailImgEventMap)

        evetDetailCompanyFollowContainer.setOnClickListener(this)
        join_btn.setOnClickListener(this)

        Glide.with(this.activity!!).load(eventItem.createdBy.icon).into(eventDetailImgCompanyLogo)

        eventDetailTxtCompanyName.text = eventItem.createdBy.name

        eventDetailTxtCompanyProperties.text = eventItem.createdBy.industryType

        // The button style mirrors the cached isFollowing flag, which onClick also reads to choose
        // between follow and unfollow.
        if (eventItem.createdBy.isFollowing) {
            follow.background = resources.getDrawable(R.drawable.ic_bg_btn_capsule_primary_solid)
            follow.setText(getString(R.string.following))
            follow.textColor = resources.getColor(R.color.white)
        } else {
            follow.background = resources.getDrawable(R.drawable.ic_bg_btn_capsule_primary)
            follow.setText(getString(R.string.follow))
            follow.textColor = resources.getColor(R.color.colorPrimary)
        }
        follow.setOnClickListener(this)

        // An Event without related_events is fetched again by id. The response replaces eventItem
        // and calls setupViews again, so the views are filled twice. onEventDetailFetched gives a
        // fetched event without the list an empty one, so it is fetched only once.
        if (eventItem.related_events != null) {
            this.setupRelatedEventsList()
        } else {
            presenter.eventDetail(event_id, UserSessionManager.getBearerUserToken())
        }
    }
    
    private fun setupRelatedEventsList(){

        // related_events is non-null here because setupViews only calls this method after checking
        // it.
        ssvEvents.visibility = if(eventItem.related_events!!.isEmpty()) View.GONE else View.VISIBLE

        // The grid shows at most SHOWCASE_THRESHOLD items, so the action button appears only when
        // some are left out. For example, with 7 related events and a threshold of 4, the button
        // shows and the grid holds the first 4.
        ssvEvents.setActionButtonVisibility(eventItem.related_events!!.size > SectionShowCaseView.SHOWCASE_THRESHOLD)
        ssvEvents.setOnActionListener(object: SectionShowCaseView.OnSectionShowCaseActionListener{
            override fun onSectionShowCaseAction() {
                // Opens the full event list section with no arguments.
                Navigator.navigate().toSectionWithEmptyActivity(this@EventDetailFragment.activity!!, Section.getSectionFrom(this@EventDetailFragment.activity!!, Section.SectionIdentifier.EVENT_LIST), null
                )
            }
        })

        // action listener
        val itemClickListener = object : GenericRecyclerViewAdapter.OnAdapterItemClickListener<Event>{
            override fun onAdapterItemClicked(item: Event?) {
                if(item != null) {
                    // Opens the detail screen again for the tapped related event; null items are
                    // ignored.
                    Navigator.navigate().toEventDetails(item)
                }
            }
        }

        ssvEvents.setLayoutManager(GridLayoutManager(this.context, 2))
        ssvEvents.setAdapter(
            SectionShowCaseGridAdapter(
                eventItem.related_events!!.take(SectionShowCaseView.SHOWCASE_THRESHOLD),
                itemClickListener
            )
        )
    }

    override fun toggleLoading(enable: Boolean) {
        Navigator.navigate().toggleLoading(enable)
    }

    /**
     * Replacing a missing related_events with an empty list makes the setupViews run that follows
     * take the list branch, so each event is fetched at most once more.
     */
    override fun onEventDetailFetched(response: EventDetailResponse) {
        eventItem = response.data
        if (eventItem.related_events == null) eventItem.related_events = listOf()

        if (this::eventItem.isInitialized){
            this.setupViews()
        }
    }

    override fun onClick(view: View?) {
        // The !! throws on a null view; ids not matched below are ignored.
        when (view!!.id) {
            R.id.follow -> {
                // if following already. Unfollow. Else follow
                if (eventItem.createdBy.isFollowing) {
                    // Sends the current user as follower of type "user" and the event's company as
                    // target of type "company"; the !! throws if the session user has no id.
                    presenter.unfollow(
                        UserSessionManager.getBearerUserToken(),
                        UserSessionManager.getUserDetails().id!!,
                        "user",
                        eventItem.createdBy.id,
                        "company"
                    )
                }
                else {
                    val followRequest = Follow()
                    followRequest.following_type = "company"
                    followRequest.following_id = eventItem.createdBy.id
                    presenter.follow(UserSessionManager.getBearerUserToken(), followRequest)
                }
            }
            // Opens the company detail section, passing the company id under
            // CompanyDetailFragment.TAG.
            R.id.evetDetailCompanyFollowContainer -> {
                val bundle = Bundle()
                bundle.putString(CompanyDetailFragment.TAG, eventItem.createdBy.id)
                Navigator.navigate().toSection(
                    Section.getSectionFrom(this.activity!!,
                        Section.SectionIdentifier.COMPANY_DETAIL
                    ),
                    bundle
                )
            }

            R.id.join_btn -> {
                // Applies to this event with the status string "Active"; the outcome is shown by
                // onEventJoined.
                val eventRequest = ApplyEvent(eventItem.id, "Active")
                presenter.applyEvent(eventRequest, UserSessionManager.getBearerUserToken())
            }
        }
    }

    /**
     * The flag and style change only here, not on click, so the button keeps its old state until
     * this response arrives.
     */
    override fun followResponse(response: FollowResponse) {
        eventItem.createdBy.isFollowing = true
        follow.background = resources.getDrawable(R.drawable.ic_bg_btn_capsule_primary_solid)
        follow.setText(getString(R.string.common_btn_following))
        follow.textColor = resources.getColor(R.color.white)
    }

    /**
     * Mirrors followResponse: after this the next follow click sends a follow request instead of
     * an unfollow.
     */
    override fun unollowResponse() {
        eventItem.createdBy.isFollowing = false
        follow.background = resources.getDrawable(R.drawable.ic_bg_btn_capsule_primary)
        follow.setText(getString(R.string.common_btn_follow))
        follow.textColor = resources.getColor(R.color.colorPrimary)
    }

    /**
     * The dialog shows the server's message and cannot be cancelled by back or by tapping outside;
     * only OK closes it.
     */
    override fun onEventJoined(response: ApplyEventResponse) {
        val alertDialogBuilder = AlertDialog.Builder(this.activity!!)
        alertDialogBuilder.setMessage(response.message)
            .setCancelable(false)
            .setPositiveButton(
                getString(R.string.common_btn_ok)
            ) { dialog, _ ->
                dialog.dismiss()
            }
        val alertDialog: AlertDialog = alertDialogBuilder.create()
        alertDialog.setTitle(getString(R.string.join_event))
        alertDialog.show()
    }

    companion object {
        /**
         * Also the argument key under which an event id is passed.
         */
        val TAG = "event_id"
        /**
         * The bundle should hold either an Event under "bundle" or an id under TAG. With neither,
         * or a null bundle, event_id stays unset and onViewCreated throws when it reads it.
         */
        fun newInstance(bundle: Bundle?): EventDetailFragment{
            return EventDetailFragment().apply {
                arguments = bundle
            }
        }
    }
}
