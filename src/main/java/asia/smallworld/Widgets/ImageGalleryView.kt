/*
 * Shows a list of image URLs in a ViewPager together with a "current/total" counter. setData
 * installs a new adapter for the list and sets the counter to the first page. It then adds a page
 * listener that rewrites the counter whenever another page is selected.
 */
package asia.smallworld.Widgets

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager.widget.ViewPager

import asia.smallworld.Base.ImageGalleryViewAdapter
import asia.smallworld.R

class ImageGalleryView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {
    init {
        inflate(context, R.layout.view_image_gallery, this)
    }

    fun setData(images: List<String>?) {
        val imagesViewPagerAdapter = ImageGalleryViewAdapter(
            getContext(),
            images
        )
        findViewById<ViewPager>(R.id.imageGalleryViewViewPager).adapter =imagesViewPagerAdapter
        // The counter is one-based, so with 5 images it starts at "1/5".
        findViewById<TextView>(R.id.imageGalleryViewCounter).text= "1/${images?.size}"

        findViewById<ViewPager>(R.id.imageGalleryViewViewPager)
            .addOnPageChangeListener(object : ViewPager.OnPageChangeListener {

                override fun onPageScrollStateChanged(state: Int) {
                }

                override fun onPageScrolled(position: Int,
                                            positionOffset: Float,
                                            positionOffsetPixels: Int
                ) {
                }

                override fun onPageSelected(position: Int) {
                    // The position is zero-based, so selecting the third of 4 pages (position 2)
                    // shows "3/4".
                    findViewById<TextView>(R.id.imageGalleryViewCounter).text= "${position + 1}/${images?.size}"
                }
            })

    }
}
