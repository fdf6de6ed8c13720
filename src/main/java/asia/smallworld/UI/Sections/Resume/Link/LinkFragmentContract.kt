/*
 * Pairs the link form's presenter and view: the presenter sends create or update requests with a
 * bearer token, and the view shows loading and hears when a save succeeded.
 */
package asia.smallworld.UI.Sections.Resume.Link

import asia.smallworld.Data.model.RequestModels.CreateLinkRequest
import asia.smallworld.UI.Base.BasePresenter
import asia.smallworld.UI.Base.BaseView

interface LinkFragmentContract {

    interface Presenter : BasePresenter {

        fun onCreateLink(bearerUserToken: String, linkRequest: CreateLinkRequest)

        fun updateLink(bearerUserToken: String, link_id: String, linkRequest: CreateLinkRequest)
    }

    interface View : BaseView<Presenter> {
        fun toggleLoading(enable: Boolean)
        fun onLinkAdded()
    }
}
