/*
 * Defines the view and presenter pair for a profile photo list: the presenter loads pages and
 * registers uploaded photo URLs, and the view shows results and loading state.
 */
package asia.smallworld.UI.Sections.Profile.PhotosFragment

import asia.smallworld.Data.model.ResponseModels.PhotosResponseModel
import asia.smallworld.UI.Base.BasePresenter
import asia.smallworld.UI.Base.BaseView

interface PhotosContract {


    interface View : BaseView<Presenter> {

        fun showphotosList(response: PhotosResponseModel)
        fun uploadCompleted()
        fun toggleLoading(enable:Boolean)


    }

    interface Presenter : BasePresenter {

        fun photosList(token: String,userId: String,limit: Int,page:Int)
        fun uploadPicture(photo: String,accessToken: String)

    }



}
