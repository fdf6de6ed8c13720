package asia.smallworld.UI.Sections.Profile.PhotosFragment

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import asia.smallworld.Base.GenericRecyclerViewAdapter
import asia.smallworld.Data.model.Resources.Photo
import asia.smallworld.R

import com.bumptech.glide.Glide

/**
 * Photo grid of a profile. On the signed-in user's own profile the first cell adds a photo (the
 * listener gets null) and each photo has a menu button that goes to callback.
 */
class PhotosAdapter(
    private val photos: MutableList<Photo>,
    onAdapterItemClickListener: GenericRecyclerViewAdapter.OnAdapterItemClickListener<Photo>,
    private val isOwnProfile: Boolean,
    private val callback: AdapterCallBack
) : GenericRecyclerViewAdapter<Photo>(photos, onAdapterItemClickListener) {

    private val TYPE_ADD = 0
    private val TYPE_PHOTO = 1

    interface AdapterCallBack {
        /**
         * The menu button of item was tapped.
         */
        fun callback(item: Photo)
    }

    /**
     * Appends a further page to the list given to the constructor.
     */
    fun updateData(data: List<Photo>) {
        photos.addAll(data)
    }

    /**
     * Number of cells before the first photo.
     */
    private fun addCellCount(): Int = if (isOwnProfile) 1 else 0

    override fun getItemCount(): Int {
        return photos.size + addCellCount()
    }

    override fun getItemViewType(position: Int): Int {
        return if (position < addCellCount()) TYPE_ADD else TYPE_PHOTO
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is PhotoViewHolder) {
            holder.bind(photos[position - addCellCount()])
        }
    }

    override fun getItemView(parent: ViewGroup, viewType: Int): View {
        val layout = if (viewType == TYPE_ADD) R.layout.item_photo_add else R.layout.item_photo
        return LayoutInflater.from(parent.context).inflate(layout, parent, false)
    }

    override fun getViewHolder(view: View, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == TYPE_ADD) AddPhotoViewHolder(view) else PhotoViewHolder(view)
    }

    inner class AddPhotoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val adapter: PhotosAdapter = this@PhotosAdapter

        init {
            itemView.setOnClickListener(AddPhotoClickListener(this))
        }
    }

    inner class PhotoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), Binder<Photo> {

        private lateinit var item: Photo
        private val menuButton = itemView.findViewById<ImageView>(R.id.photoBtnMenu)

        init {
            itemView.setOnClickListener {
                listener.onAdapterItemClicked(item)
            }
            menuButton.setOnClickListener {
                callback.callback(item)
            }
            menuButton.visibility = if (isOwnProfile) View.VISIBLE else View.GONE
        }

        override fun bind(data: Photo) {
            item = data
            Glide.with(itemView)
                .load(data.imageUrl)
                .into(itemView.findViewById<ImageView>(R.id.photoImg))
        }
    }
}
