package asia.smallworld.UI.Sections.Profile.BlogFragment

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import asia.smallworld.Base.GenericRecyclerViewAdapter
import asia.smallworld.Data.model.Resources.Blog
import asia.smallworld.R
import asia.smallworld.UI.Sections.Profile.ProfileContentAdapter

import com.bumptech.glide.Glide

/**
 * Blog grid of a profile. On the signed-in user's own profile the first cell writes a new blog
 * (the listener gets null) and each blog has a menu button that goes to callback.
 */
class BlogAdapter(
    blogs: MutableList<Blog>,
    onAdapterItemClickListener: GenericRecyclerViewAdapter.OnAdapterItemClickListener<Blog>,
    isOwnProfile: Boolean,
    private val callback: AdapterCallBack
) : ProfileContentAdapter<Blog>(blogs, onAdapterItemClickListener, isOwnProfile, R.layout.item_blog_add, R.layout.item_blog) {

    interface AdapterCallBack {
        /**
         * The menu button of item was tapped.
         */
        fun callback(item: Blog)
    }

    override fun onMenu(item: Blog) {
        callback.callback(item)
    }

    override fun getAddViewHolder(view: View): RecyclerView.ViewHolder = AddBlogViewHolder(view)

    override fun getItemViewHolder(view: View): ItemViewHolder = BlogViewHolder(view)

    inner class AddBlogViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val adapter: BlogAdapter = this@BlogAdapter

        init {
            itemView.setOnClickListener(AddBlogClickListener(this))
        }
    }

    inner class BlogViewHolder(itemView: View) : ItemViewHolder(itemView, R.id.blogBtnMenu) {

        override fun show(data: Blog) {
            itemView.findViewById<TextView>(R.id.blogTxtName).text = data.name
            itemView.findViewById<TextView>(R.id.blogTxtDescription).text = data.description

            // A blog without a picture shows its text only.
            val image = itemView.findViewById<ImageView>(R.id.blogImg)
            if (data.imageUrl.isEmpty()) {
                image.visibility = View.GONE
            } else {
                image.visibility = View.VISIBLE
                Glide.with(itemView).load(data.imageUrl).into(image)
            }
        }
    }
}
