/*
 * Defines the view and presenter types for the news list screen, with no members of their own.
 */
package asia.smallworld.UI.Sections.Home.News.List

import asia.smallworld.UI.Base.BasePresenter
import asia.smallworld.UI.Base.BaseView

interface NewsListContract {
    interface View : BaseView<Presenter>

    interface Presenter : BasePresenter
}
