/*
 * Sends blog create and update requests through the data manager's API service and reports back to
 * the view. Both calls run the request on a new thread and deliver the result on the Android main
 * thread. On success they hide loading and hand the PhotoResponse to the view; a server error only
 * hides loading.
 */
package asia.smallworld.UI.Sections.Blog

import asia.smallworld.Base.Data.Model.SmwErrorResponse
import asia.smallworld.Base.Data.Network.SmwResponseObserver
import asia.smallworld.Data.DataManager
import asia.smallworld.Data.model.RequestModels.Blog
import asia.smallworld.Data.model.ResponseModels.PhotoResponse
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class CreateBlogFragmentPresenter(
        val view: CreateBlogFragmentContract.View,
        val dataManager: DataManager
): CreateBlogFragmentContract.Presenter {

    override fun updateBlog(token: String, blog_id: String, blog: Blog) {
        // An update sends the blog id alongside the Blog body and reuses the creation callback, so
        // the view cannot tell an update from a new post.
        dataManager.apiService.blog(token, blog_id,blog)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : SmwResponseObserver<PhotoResponse>(){
                    override fun onResponse(response: PhotoResponse) {
                        view.toggleLoading(false)
                        view.onBlogCreated(response)
                    }

                    override fun onServerError(smwError: SmwErrorResponse) {
                        view.toggleLoading(false)
                    }

                })
    }

    /**
     * The null default for the image comes from the contract's declaration, because an override
     * cannot restate a default value.
     */
    override fun createBlog(name: String, description: String, token: String, image_url: String?) {
        // A post without a photo is sent with an empty image_url.
        val blog = Blog(image_url ?: "", name, description)

        dataManager.apiService.blog(token, blog)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : SmwResponseObserver<PhotoResponse>(){
                    override fun onResponse(response: PhotoResponse) {
                        view.toggleLoading(false)
                        view.onBlogCreated(response)
                    }

                    override fun onServerError(smwError: SmwErrorResponse) {
                        view.toggleLoading(false)
                    }

                })
    }

    override fun create() {

    }

    override fun resume() {

    }

}
