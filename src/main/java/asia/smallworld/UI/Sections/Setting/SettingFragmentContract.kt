/*
 * Pairs the settings view with its presenter; neither adds members beyond the base types.
 */
package asia.smallworld.UI.Sections.Setting

import asia.smallworld.UI.Base.BasePresenter
import asia.smallworld.UI.Base.BaseView

interface SettingFragmentContract {

    interface View: BaseView<Presenter>

    interface Presenter: BasePresenter
}
