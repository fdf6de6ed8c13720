/*
 * Pairs the events screen's view and presenter: the presenter's eventList requests one page of
 * events, and the view receives the result and a loading flag.
 */
package asia.smallworld.UI.Sections.Home.Events

import asia.smallworld.Data.model.ResponseModels.EventsResponse
import asia.smallworld.UI.Base.BasePresenter
import asia.smallworld.UI.Base.BaseView

interface EventsFragmentContract {

    interface View: BaseView<Presenter> {
        fun showEventsList(response: EventsResponse)
        fun toggleLoading(enable: Boolean)

    }

    interface Presenter: BasePresenter {
        fun eventList(token: String, limit: Int, page: Int)
    }
}
