/*
 * Wraps the follow, unfollow, blocked-user, like and dislike calls of dataManager.apiService. Each
 * function passes the token first, runs the request on a new thread and delivers the result on the
 * Android main thread. Results go to the caller's SmwResponseObserver, which also handles errors
 * and disposal, since nothing is returned.
 */
package asia.smallworld.Managers

import asia.smallworld.Base.Data.Network.SmwResponseObserver
import asia.smallworld.Data.DataManager
import asia.smallworld.Data.model.Resources.Follow
import asia.smallworld.Data.model.Resources.Like
import asia.smallworld.Data.model.ResponseModels.DislikeResponse
import asia.smallworld.Data.model.ResponseModels.FollowResponse
import asia.smallworld.Data.model.ResponseModels.LikeResponse
import asia.smallworld.Data.model.ResponseModels.SuggestionResponse
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import okhttp3.ResponseBody

object UserDataManager {
    /**
     * Sends the Follow body with the token; the reply arrives as a FollowResponse.
     */
    fun follow(dataManager: DataManager, token: String, follow:Follow,subscriber: SmwResponseObserver<FollowResponse>) {
        dataManager.apiService.follow(token,follow)
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(subscriber)
    }

    /**
     * The follower and following ids and types go to the API in that order, and the raw
     * ResponseBody is delivered untouched.
     */
    fun unfollow(dataManager: DataManager, token: String,follower_id:String,follower_type:String, following_id:String,following_type:String, smwResponseObserver: SmwResponseObserver<ResponseBody>) {
        dataManager.apiService.unfollow(token,follower_id,follower_type,following_id,following_type)
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(smwResponseObserver)
    }



    /**
     * Fetches blocked users as a SuggestionResponse; callers can keep it in
     * BlockedUserDataManager.
     */
    fun blockedUsers(dataManager: DataManager, token: String, smwResponseObserver: SmwResponseObserver<SuggestionResponse>) {
        dataManager.apiService.blockedusers(token)
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(smwResponseObserver)
    }



    fun like(dataManager: DataManager, token: String, like: Like, smwResponseObserver: SmwResponseObserver<LikeResponse>) {
        dataManager.apiService.like(token,like)
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(smwResponseObserver)
    }

    /**
     * Removes a like by type and id; the order of the arguments must match the apiService
     * signature.
     */
    fun dislike(dataManager: DataManager, token: String, type:String,id:String, smwResponseObserver: SmwResponseObserver<DislikeResponse>) {
        dataManager.apiService.dislike(token,type, id)
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(smwResponseObserver)
    }

}
