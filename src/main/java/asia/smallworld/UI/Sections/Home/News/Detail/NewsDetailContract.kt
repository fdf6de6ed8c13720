/*
 * Defines the view and presenter types for the news detail screen; neither adds members to its
 * base interface.
 */
package asia.smallworld.UI.Sections.Home.News.Detail

import asia.smallworld.UI.Base.BasePresenter
import asia.smallworld.UI.Base.BaseView

interface NewsDetailContract {
    interface View : BaseView<Presenter>

    interface Presenter : BasePresenter
}
