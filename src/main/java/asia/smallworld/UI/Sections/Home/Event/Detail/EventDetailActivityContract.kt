/*
 * Declares the event detail screen's view and presenter contract. The presenter handles follow,
 * unfollow, joining an event and loading event details. The view receives loading toggles and the
 * result of each call.
 */
package asia.smallworld.UI.Sections.Home.Event.Detail

import asia.smallworld.Data.model.RequestModels.ApplyEvent
import asia.smallworld.Data.model.Resources.Follow
import asia.smallworld.Data.model.ResponseModels.ApplyEventResponse
import asia.smallworld.Data.model.ResponseModels.EventDetailResponse
import asia.smallworld.Data.model.ResponseModels.FollowResponse
import asia.smallworld.UI.Base.BasePresenter
import asia.smallworld.UI.Base.BaseView

interface EventDetailActivityContract {
    interface View : BaseView<Presenter> {
        fun toggleLoading(enable: Boolean)
        fun followResponse(response: FollowResponse)
        fun unollowResponse()
        fun onEventDetailFetched(response: EventDetailResponse)
        fun onEventJoined(applyEventResponse: ApplyEventResponse)
    }

    interface Presenter : BasePresenter {
        fun follow(token: String, follow: Follow)
        fun unfollow(token: String, follower_id: String, follower_type: String, following_id: String,
                     following_type: String)
        /**
         * Takes a prepared ApplyEvent request body with the user's token; the server's
         * ApplyEventResponse later reaches the view through onEventJoined.
         */
        fun applyEvent(applyEvent: ApplyEvent, userToken: String)
        fun eventDetail(event_id: String, userToken: String)
    }
}
