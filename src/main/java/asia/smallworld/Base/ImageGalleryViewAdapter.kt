/*
 * Shows each image URL as a full-page, centre-cropped ImageView in a ViewPager, loading it with
 * Glide. A null list gives zero pages. Each page's ImageView is both the view added to the pager
 * and the key object returned from instantiateItem, which is why isViewFromObject compares the two
 * directly.
 */
package asia.smallworld.Base

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.bumptech.glide.Glide

class ImageGalleryViewAdapter(val context: Context, val images: List<String>?) : PagerAdapter() {

    override fun isViewFromObject(view: View, item: Any): Boolean {
        return view == item as ImageView
    }

    override fun getCount(): Int {
        return images?.size ?: 0
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val imageView = ImageView(context)
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        Glide.with(imageView).load(images?.get(position)).into(imageView)
        (container as ViewPager).addView(imageView, 0)
        return imageView
    }

    override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
        (container as ViewPager).removeView(item as ImageView)
    }
}
