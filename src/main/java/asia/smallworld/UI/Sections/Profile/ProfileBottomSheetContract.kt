/*
 * Defines the contract for the profile bottom sheet: the presenter deletes a photo, resume or blog
 * by id, and the view toggles loading and hears of the deletion.
 */
package asia.smallworld.UI.Sections.Profile

import asia.smallworld.UI.Base.BasePresenter
import asia.smallworld.UI.Base.BaseView

interface ProfileBottomSheetContract {

    interface Presenter: BasePresenter {
        fun deletePhoto(token:String, photo_id:String)
        fun deleteResume(token:String, resume_id:String)
        fun deleteBlog(token:String,blog_id:String)
    }

    interface View:BaseView<Presenter>{
        fun toggleLoading(enable: Boolean)
        fun itemDeleted(itemId:String?)
    }

}
