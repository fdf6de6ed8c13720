/*
 * Declares a search presenter and view pair that adds nothing to the base presenter and view
 * contracts.
 */
package asia.smallworld.UI.HomeFragment

import asia.smallworld.UI.Base.BasePresenter
import asia.smallworld.UI.Base.BaseView

interface SearchContract {
    interface Presenter: BasePresenter
    interface View: BaseView<Presenter>
}
