package asia.smallworld.UI.Sections.Profile.PhotosFragment

import android.view.View

/**
 * Bound to the add-photo cell; it forwards clicks to the adapter's shared item listener.
 */
internal class AddPhotoClickListener(private val holder:PhotosAdapter.AddPhotoViewHolder): View.OnClickListener {

    // A null item tells the listener to open the photo picker
    override fun onClick(view: View?) {
        holder.adapter.listener.onAdapterItemClicked(null)

    }

}
