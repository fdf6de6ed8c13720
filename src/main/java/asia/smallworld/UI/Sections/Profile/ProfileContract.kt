/*
 * Defines the MVP contract for the profile screen: the presenter opens follower or following
 * screens and loads a profile by id and token, and the view moves to those screens or shows the
 * profile.
 */
package asia.smallworld.UI.Sections.Profile

import asia.smallworld.Data.model.ResponseModels.ProfileResponse
import asia.smallworld.UI.Base.BasePresenter
import asia.smallworld.UI.Base.BaseView

interface ProfileContract {

    interface Presenter:BasePresenter{
        fun openFollowerActivity()
        fun openFollowingActivity()
        fun getProfile(_id:String,token:String)
    }

    interface View: BaseView<Presenter> {
        fun moveFollower()
        fun moveFollowing()
        fun showProfile(profileResponse: ProfileResponse)
    }

}
