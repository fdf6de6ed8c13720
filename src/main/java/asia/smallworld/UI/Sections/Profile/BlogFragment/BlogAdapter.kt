package asia.smallworld.UI.Sections.Profile.BlogFragment

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import asia.smallworld.Base.GenericRecyclerViewAdapter
import asia.smallworld.Data.model.Resources.Blog
import asia.smallworld.R

import com.bumptech.glide.Glide

/**
 * Blog grid of a profile. On the signed-in user's own profile the first cell writes a new blog
 * (the listener gets null) and each blog has a menu button that goes to callback.
 */
class BlogAdapter(
    private val blogs: MutableList<Blog>,
    onAdapterItemClickListener: GenericRecyclerViewAdapter.OnAdapterItemClickListener<Blog>,
    private val isOwnProfile: Boolean,
    private val callback: AdapterCallBack
) : GenericRecyclerViewAdapter<Blog>(blogs, onAdapterItemClickListener) {

    private val TYPE_ADD = 0
    private val TYPE_BLOG = 1

    interface AdapterCallBack {
        /**
         * The menu button of item was tapped.
         */
        fun callback(item: Blog)
    }

    /**
     * Appends a further page to the list given to the constructor.
     */
    fun updateData(data: List<Blog>) {
        blogs.addAll(data)
    }

    /**
     * Number of cells before the first blog.
     */
    private fun addCellCount(): Int = if (isOwnProfile) 1 else 0

    override fun getItemCount(): Int {
        return blogs.size + addCellCount()
    }

    override fun getItemViewType(position: Int): Int {
        return if (position < addCellCount()) TYPE_ADD else TYPE_BLOG
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is BlogViewHolder) {
            holder.bind(blogs[position - addCellCount()])
        }
    }

    override fun getItemView(parent: ViewGroup, viewType: Int): View {
        val layout = if (viewType == TYPE_ADD) R.layout.item_blog_add else R.layout.item_blog
        return LayoutInflater.from(parent.context).inflate(layout, parent, false)
    }

    override fun getViewHolder(view: View, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == TYPE_ADD) AddBlogViewHolder(view) else BlogViewHolder(view)
    }

    inner class AddBlogViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val adapter: BlogAdapter = this@BlogAdapter

        init {
            itemView.setOnClickListener(AddBlogClickListener(this))
        }
    }

    inner class BlogViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), Binder<Blog> {

        private lateinit var item: Blog
        private val menuButton = itemView.findViewById<ImageView>(R.id.blogBtnMenu)

        init {
            itemView.setOnClickListener {
                listener.onAdapterItemClicked(item)
            }
            menuButton.setOnClickListener {
                callback.callback(item)
            }
            menuButton.visibility = if (isOwnProfile) View.VISIBLE else View.GONE
        }

        override fun bind(data: Blog) {
            item = data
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
