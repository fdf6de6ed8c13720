/*
 * Declares an empty view and presenter pair for the recommended section, built on shared base
 * types.
 */
package asia.smallworld.UI.Sections.Home.Recomended

import asia.smallworld.UI.Base.BasePresenter
import asia.smallworld.UI.Base.BaseView

interface RecommendFragmentContract {
    interface View : BaseView<Presenter> {

    }

    interface Presenter : BasePresenter {

    }
}
