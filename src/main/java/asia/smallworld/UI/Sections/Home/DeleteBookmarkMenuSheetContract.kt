/*
 * Pairs the delete-bookmark sheet's view callbacks with the single presenter call that deletes a
 * bookmark by item id and token.
 */
package asia.smallworld.UI.Sections.Home

interface DeleteBookmarkMenuSheetContract {
    interface View {
        fun showError(message: String?)
        fun onBookmarkRemoved()
        fun toggleLoading(enable: Boolean)
    }

    interface Presenter {
        fun deleteBookmark(item_id: String, token: String)
    }
}
