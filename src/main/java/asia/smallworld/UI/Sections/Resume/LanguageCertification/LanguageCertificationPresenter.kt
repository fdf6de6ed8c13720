/*
 * Presenter for the language-certification screen whose create and resume hooks do nothing; it
 * only holds the view and DataManager.
 */
package asia.smallworld.UI.Sections.Resume.LanguageCertification

import asia.smallworld.Data.DataManager

class LanguageCertificationPresenter(
    val view: LanguageCerticationContract.View,
    val dataManager: DataManager
):LanguageCerticationContract.Presenter {
    override fun create() {

    }
    override fun resume() {

    }
}
