/*
 * Bookmarked users presenter that keeps its view and data source; its create and resume hooks do
 * nothing.
 */
package asia.smallworld.UI.Sections.Home.Jobs.BookmarkedUsers

import asia.smallworld.Data.DataManager

class BookmarkedUsersFragmentPresenter (val view: BookmarkedUsersFragmentContract.View, val dataManager: DataManager)
    : BookmarkedUsersFragmentContract.Presenter {

    override fun create() {
    }

    override fun resume() {
    }


}
