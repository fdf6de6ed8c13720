/*
 * Presenter holding the view and a DataManager; create and resume have empty bodies, so calling
 * them has no effect.
 */
package asia.smallworld.UI.Sections.Resume.OptionsSelection

import asia.smallworld.Data.DataManager

class OptionsSelectionActivityPresenter (val view: OptionsSeletionActivityContract.View,
                                         val dataManager: DataManager
): OptionsSeletionActivityContract.Presenter {


    override fun create() {

    }

    override fun resume() {
    }

}
