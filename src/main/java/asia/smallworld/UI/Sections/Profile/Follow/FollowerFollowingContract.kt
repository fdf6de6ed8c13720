/*
 * Declares a view and presenter pair that adds nothing to the base contracts.
 */
package asia.smallworld.UI.Sections.Profile.Follow

import asia.smallworld.UI.Base.BasePresenter
import asia.smallworld.UI.Base.BaseView

interface FollowerFollowingContract {

    interface View: BaseView<Presenter>
    interface Presenter : BasePresenter

}
