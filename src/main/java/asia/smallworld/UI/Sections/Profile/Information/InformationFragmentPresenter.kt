/*
 * Presenter for the information screen; both lifecycle hooks are empty, and the list content comes
 * from the adapter.
 */
package asia.smallworld.UI.Sections.Profile.Information

import asia.smallworld.Data.DataManager

class InformationFragmentPresenter(val view: InformationFragmentContract.View, val dataManager: DataManager): InformationFragmentContract.Presenter{


    override fun resume() {
    }

    override fun create() {
    }
}
