/*
 * Defines both sides of the self-introduction screen: the view toggles loading and learns when an
 * update has finished, and the presenter sends the update.
 */
package asia.smallworld.UI.Sections.Resume.SelfIntroduction

import asia.smallworld.Data.model.Resources.AboutSelf
import asia.smallworld.UI.Base.BasePresenter
import asia.smallworld.UI.Base.BaseView

interface SelfIntroductionFragmentContract{
    interface View : BaseView<Presenter>{
        fun onUpdated()
        fun toggleLoading(enable: Boolean)
    }

    interface Presenter : BasePresenter {
        fun updateAboutSelfInResume(token: String, resumeId: String, aboutself: AboutSelf)
    }
}
