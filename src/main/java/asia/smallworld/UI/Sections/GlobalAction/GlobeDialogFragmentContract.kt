/*
 * Links the globe dialog and its presenter: the presenter creates a resume for a user and uploads
 * a photo, and the view receives the results and loading state.
 */
package asia.smallworld.UI.Sections.GlobalAction

import asia.smallworld.Data.model.Resources.User
import asia.smallworld.Data.model.ResponseModels.ResumeResponse
import asia.smallworld.UI.Base.BasePresenter
import asia.smallworld.UI.Base.BaseView

interface GlobeDialogFragmentContract {

    interface View : BaseView<Presenter>{
          fun onNewResumeCreated(response: ResumeResponse)
          fun uploadCompleted()
          fun toggleLoading(enable: Boolean)
    }

    interface Presenter : BasePresenter{
        fun createNewResume(userToken: String, user: User)
        fun uploadPicture(photo: String, accessToken: String)
    }
}
