/*
 * create and resume are called from the fragment's lifecycle but have empty bodies, and the view
 * and data manager are only stored.
 */
package asia.smallworld.UI.Sections.Resume.Role

import asia.smallworld.Data.DataManager

class RoleFragmentPresenter(
    val view: RoleFragmentContract.View,
    val dataManager: DataManager): RoleFragmentContract.Presenter {
    override fun create() {

    }

    override fun resume() {

    }

}
