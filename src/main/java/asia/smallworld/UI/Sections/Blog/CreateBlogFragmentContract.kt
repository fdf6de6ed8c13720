/*
 * Pairs the blog-editing screen with its presenter: the presenter creates or updates a blog post,
 * and the view receives the resulting PhotoResponse and switches its loading indicator.
 */
package asia.smallworld.UI.Sections.Blog

import asia.smallworld.Data.model.RequestModels.Blog
import asia.smallworld.Data.model.ResponseModels.PhotoResponse
import asia.smallworld.UI.Base.BasePresenter
import asia.smallworld.UI.Base.BaseView

interface CreateBlogFragmentContract {

    interface View : BaseView<Presenter>{
          fun onBlogCreated(response: PhotoResponse)
          fun toggleLoading(enable: Boolean)
    }

    interface Presenter : BasePresenter{
        /**
         * A null photo, the default, sends the post without an image.
         */
        fun createBlog(name: String, description: String, accessToken: String, photo: String? = null)
        fun updateBlog(token:String, blog_id:String, blog: Blog)
    }
}
