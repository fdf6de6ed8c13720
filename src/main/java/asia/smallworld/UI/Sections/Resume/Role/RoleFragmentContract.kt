/*
 * Pairs the role screen's view and presenter, adding nothing beyond BaseView and BasePresenter.
 */
package asia.smallworld.UI.Sections.Resume.Role

import asia.smallworld.UI.Base.BasePresenter
import asia.smallworld.UI.Base.BaseView

interface RoleFragmentContract {
    interface View : BaseView<Presenter>

    interface Presenter: BasePresenter
}
