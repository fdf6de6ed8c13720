/*
 * Declares the screen contract for showing one job: the View receives a fetched job, bookmark and
 * follow results, apply results, errors and loading changes, and the Presenter exposes the
 * matching requests. Each Presenter request takes the caller's token and reports back only through
 * these View callbacks.
 */
package asia.smallworld.UI.Sections.Home.Jobs.Detail

import asia.smallworld.Base.Data.Model.SmwErrorResponse
import asia.smallworld.Data.model.RequestModels.ApplyJob
import asia.smallworld.Data.model.Resources.Follow
import asia.smallworld.Data.model.ResponseModels.ApplyEventResponse
import asia.smallworld.Data.model.ResponseModels.BookmarkResponse
import asia.smallworld.Data.model.ResponseModels.FollowResponse
import asia.smallworld.Data.model.ResponseModels.JobDetailResponse
import asia.smallworld.UI.Base.BasePresenter
import asia.smallworld.UI.Base.BaseView

interface JobDetailContract {
    interface View : BaseView<Presenter> {
        /**
         * Receives the whole error object, whereas most failures in the presenter go through
         * showError with only the message text.
         */
        fun onError(smwError: SmwErrorResponse)
        fun onjobDetailFetched(response: JobDetailResponse)
        fun onBookmarked(response: BookmarkResponse)
        /**
         * Takes no argument, so it is also called when a delete fails with the "deleted" error.
         */
        fun onBookmarkRemoved()
        fun onJobApplied(response: ApplyEventResponse)
        fun followResponse(response: FollowResponse)
        fun unollowResponse()
        /**
         * Called with true before each request and false once it finishes, so the screen can show
         * and hide a busy state.
         */
        fun toggleLoading(enable: Boolean)

    }

    interface Presenter : BasePresenter {
        fun jobDetail(job_id: String, userToken: String)
        fun bookmark(item_id: String, token: String)
        fun deleteBookmark(item_id: String, token: String)
        fun applyJob(applyJob: ApplyJob, userToken: String)
        fun follow(token: String, follow: Follow)
        /**
         * All four ids and types identify the follow link to remove, and the token goes first, as
         * in follow.
         */
        fun unfollow(
            token: String,
            follower_id: String,
            follower_type: String,
            following_id: String,
            following_type: String
        )


    }
}
