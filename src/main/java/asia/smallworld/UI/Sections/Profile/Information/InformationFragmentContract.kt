/*
 * Declares the information screen's view and presenter with nothing beyond the base contracts.
 */
package asia.smallworld.UI.Sections.Profile.Information

import asia.smallworld.UI.Base.BasePresenter
import asia.smallworld.UI.Base.BaseView

interface InformationFragmentContract {

        interface View: BaseView<Presenter>


        interface Presenter: BasePresenter
}
