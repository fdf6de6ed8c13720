/*
 * Defines the MVP contract for a user's blog list: the presenter loads one page of blogs by token,
 * user id, page size and page index, and the view shows the response and toggles loading.
 */
package asia.smallworld.UI.Sections.Profile.BlogFragment

import asia.smallworld.Data.model.ResponseModels.BlogsResponseModel
import asia.smallworld.UI.Base.BasePresenter
import asia.smallworld.UI.Base.BaseView

interface BlogContract {

    interface Presenter:BasePresenter{
        fun blogsList(token: String, userId: String, limit: Int, page: Int)
    }

    interface View: BaseView<Presenter> {
        fun showblogsList(response: BlogsResponseModel)
        fun toggleLoading(enable: Boolean)
    }

}
