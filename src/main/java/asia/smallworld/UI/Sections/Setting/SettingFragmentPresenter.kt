/*
 * Holds the settings view and a DataManager; the create and resume bodies are empty.
 */
package asia.smallworld.UI.Sections.Setting

import asia.smallworld.Data.DataManager

class SettingFragmentPresenter(val view: SettingFragmentContract.View,
                               val dataManager: DataManager):
        SettingFragmentContract.Presenter{
    override fun create() {

    }

    override fun resume() {

    }
}
