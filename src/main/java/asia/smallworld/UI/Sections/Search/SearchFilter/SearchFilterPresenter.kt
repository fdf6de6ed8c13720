/*
 * Keeps the search filter view and its data manager; its create and resume hooks do nothing.
 */
package asia.smallworld.UI.Sections.Search.SearchFilter

import asia.smallworld.Data.DataManager

class SearchFilterPresenter(val view: SearchFilterContract.View,
                            val dataManager: DataManager): SearchFilterContract.Presenter {
    override fun create() {
    }

    override fun resume() {
    }
}
