/*
 * Contract linking the add-project view and presenter; neither interface adds members beyond its
 * base.
 */
package asia.smallworld.UI.Sections.Resume.AddProject

import asia.smallworld.UI.Base.BasePresenter
import asia.smallworld.UI.Base.BaseView

interface AddProjectFragmentContract
{
    interface View : BaseView<Presenter>
    {

    }

    interface Presenter : BasePresenter
    {

    }
}
