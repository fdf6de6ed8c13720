/*
 * Declares the presenter and view roles for the search filter screen, adding nothing to their
 * bases.
 */
package asia.smallworld.UI.Sections.Search.SearchFilter

import asia.smallworld.UI.Base.BasePresenter
import asia.smallworld.UI.Base.BaseView

interface SearchFilterContract {

    interface Presenter: BasePresenter {

    }

    interface View:BaseView<Presenter> {

    }
}
