/*
 * Apply presenter holding its view and data source; create and resume do nothing.
 */
package asia.smallworld.UI.Sections.Home.Jobs.Apply

import asia.smallworld.Data.DataManager

class JobApplyPresenter (val view: JobApplyContract.View, val dataManager: DataManager)
    : JobApplyContract.Presenter {

    override fun create() {
    }

    override fun resume() {
    }


}
