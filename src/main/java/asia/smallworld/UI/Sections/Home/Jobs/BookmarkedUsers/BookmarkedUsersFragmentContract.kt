/*
 * Pairs the bookmarked users view with its presenter, adding nothing to the base types.
 */
package asia.smallworld.UI.Sections.Home.Jobs.BookmarkedUsers

import asia.smallworld.UI.Base.BasePresenter
import asia.smallworld.UI.Base.BaseView

interface BookmarkedUsersFragmentContract {

    interface View : BaseView<Presenter>{
    }
    interface Presenter : BasePresenter {
    }

}
