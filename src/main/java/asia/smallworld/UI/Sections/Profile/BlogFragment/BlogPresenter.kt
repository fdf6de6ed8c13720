/*
 * Fetches one page of a user's blogs through the data manager's API service and hands either the
 * response or the server error's message to the blog view. The request runs on a new thread, and
 * its callbacks are delivered on the Android main thread so they can update the view directly.
 * create and resume do nothing. The subscription is not kept, so the request runs to completion.
 */
package asia.smallworld.UI.Sections.Profile.BlogFragment

import asia.smallworld.Base.Data.Model.SmwErrorResponse
import asia.smallworld.Base.Data.Network.SmwResponseObserver
import asia.smallworld.Data.DataManager
import asia.smallworld.Data.model.ResponseModels.BlogsResponseModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class BlogPresenter(private val view: BlogContract.View, val dataManager: DataManager) : BlogContract.Presenter {

    override fun create() {

    }

    override fun resume() {


    }

    override fun blogsList(token: String, userId: String, limit: Int, page: Int) {
        dataManager.apiService.blog(token, userId, limit, page)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        object : SmwResponseObserver<BlogsResponseModel>() {
                            override fun onResponse(response: BlogsResponseModel) {

                                view.showblogsList(response)
                            }

                            override fun onServerError(smwError: SmwErrorResponse) {
                                view.showError(smwError.message)
                            }
                        })
    }

}
