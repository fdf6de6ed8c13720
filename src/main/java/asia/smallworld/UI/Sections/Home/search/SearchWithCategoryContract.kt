/*
 * Pairs the category search view and presenter, adding no members beyond their base types.
 */
package asia.smallworld.UI.Sections.Home.search

import asia.smallworld.UI.Base.BasePresenter
import asia.smallworld.UI.Base.BaseView

interface SearchWithCategoryContract {
    interface View : BaseView<Presenter> {

    }

    interface Presenter : BasePresenter {

    }
}
