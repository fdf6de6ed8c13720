package asia.smallworld.UI.Sections.Profile.PhotosFragment

import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import asia.smallworld.Base.GenericRecyclerViewAdapter
import asia.smallworld.Data.model.Resources.Photo
import asia.smallworld.R
import asia.smallworld.UI.Sections.Profile.ProfileContentAdapter

import com.bumptech.glide.Glide

/**
 * Photo grid of a profile. On the signed-in user's own profile the first cell adds a photo (the
 * listener gets null) and each photo has a menu button that goes to callback.
 */
class PhotosAdapter(
    photos: MutableList<Photo>,
    onAdapterItemClickListener: GenericRecyclerViewAdapter.OnAdapterItemClickListener<Photo>,
    isOwnProfile: Boolean,
    private val callback: AdapterCallBack
) : ProfileContentAdapter<Photo>(photos, onAdapterItemClickListener, isOwnProfile, R.layout.item_photo_add, R.layout.item_photo) {

    interface AdapterCallBack {
        /**
         * The menu button of item was tapped.
         */
        fun callback(item: Photo)
    }

    override fun onMenu(item: Photo) {
        callback.callback(item)
    }

    override fun getAddViewHolder(view: View): RecyclerView.ViewHolder = AddPhotoViewHolder(view)

    override fun getItemViewHolder(view: View): ItemViewHolder = PhotoViewHolder(view)

    inner class AddPhotoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val adapter: PhotosAdapter = this@PhotosAdapter

        init {
            itemView.setOnClickListener(AddPhotoClickListener(this))
        }
    }

    inner class PhotoViewHolder(itemView: View) : ItemViewHolder(itemView, R.id.photoBtnMenu) {

        override fun show(data: Photo) {
            Glide.with(itemView)
                .load(data.imageUrl)
                .into(itemView.findViewById<ImageView>(R.id.photoImg))
        }
    }
}
