/*
 * Presenter for the category search screen, holding the view and data manager it was built with.
 */
package asia.smallworld.UI.Sections.Home.search

import asia.smallworld.Data.DataManager

class SearchWithCategeoryPresenter(val view: SearchWithCategoryContract.View, val dataManager: DataManager) : SearchWithCategoryContract.Presenter {
    override fun create() {

    }

    override fun resume() {

    }
}
