/*
 * Pairs the language-certification view and presenter types on the shared base view and presenter
 * interfaces.
 */
package asia.smallworld.UI.Sections.Resume.LanguageCertification

import asia.smallworld.UI.Base.BasePresenter
import asia.smallworld.UI.Base.BaseView

interface LanguageCerticationContract {
    interface View : BaseView<Presenter>
    interface Presenter : BasePresenter
}
