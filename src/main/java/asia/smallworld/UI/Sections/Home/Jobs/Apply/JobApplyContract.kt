/*
 * Pairs the apply screen's view with its presenter; neither side adds members beyond its base.
 */
package asia.smallworld.UI.Sections.Home.Jobs.Apply

import asia.smallworld.UI.Base.BasePresenter
import asia.smallworld.UI.Base.BaseView

interface JobApplyContract {

    interface View : BaseView<JobApplyContract.Presenter>{
    }

    interface Presenter : BasePresenter {
    }

}
