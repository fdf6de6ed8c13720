/*
 * Pairs a presenter type with a view type for option selection; neither adds members to its base
 * interface.
 */
package asia.smallworld.UI.Sections.Resume.OptionsSelection

import asia.smallworld.UI.Base.BasePresenter
import asia.smallworld.UI.Base.BaseView

interface OptionsSeletionActivityContract {

    interface Presenter:BasePresenter{

    }
    interface View: BaseView<Presenter>{

    }
}
