/*
 * Links the profile options sheet to its presenter. The View asks the Presenter to block, unblock,
 * report or reload blocked users, and the Presenter answers through the View's loading, error and
 * per-action response callbacks.
 */
package asia.smallworld.UI.Sections.OtherUserProfile

import asia.smallworld.Data.model.RequestModels.Block
import asia.smallworld.Data.model.ResponseModels.BlockUserResponse

import okhttp3.ResponseBody

interface ProfileOptionsMenuContract {
    interface Presenter {
        fun block(block: Block)
        fun unblock(user_id: String)
        fun report(block: Block)
        fun blockedUser(token: String)

    }

    interface View {
        fun showError(message: String?)
        fun toggleLoading(enable: Boolean)
        fun unblockresponse(response: ResponseBody)
        fun blockresponse(response: BlockUserResponse)
        fun reportresponse(response: BlockUserResponse)

    }
}
