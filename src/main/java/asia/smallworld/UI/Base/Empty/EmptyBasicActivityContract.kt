/*
 * Pairs the view and presenter of the empty activity with nothing beyond the base contracts.
 */
package asia.smallworld.UI.Base.Empty

import asia.smallworld.UI.Base.BasePresenter
import asia.smallworld.UI.Base.BaseView

interface EmptyBasicActivityContract {

    interface View:BaseView<Presenter>

    interface Presenter:BasePresenter

}
