/*
 * Supplies ViewPager pages that each show one solid colour from the colors array, one page per
 * entry. instantiateItem inflates a page, paints its image view and adds it to the container
 * itself, while destroyItem removes that same view; isViewFromObject matches by identity because
 * the page view also serves as the page's key object.
 */
package asia.smallworld.UI.Sections.Home

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import asia.smallworld.R

class CarouselPagerAdapter(internal var context: Activity, internal var colors: Array<String>) : PagerAdapter() {
    private val mLayoutInflater: LayoutInflater

    init {
        mLayoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        // The cast requires the page layout's root to be a LinearLayout; any other root type
        // throws ClassCastException here.
        return view === `object` as LinearLayout
    }

    override fun getCount(): Int {
        return colors.size
    }

    override fun destroyItem(container: View, position: Int, `object`: Any) {
        (container as ViewPager).removeView(`object` as View)
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {

        val itemView = mLayoutInflater.inflate(R.layout.layout_news_pager, container, false)

        val imageView = itemView.findViewById<ImageView>(R.id.floormapIV)
        // parseColor throws IllegalArgumentException for any entry it cannot read as a colour.
        imageView.setBackgroundColor(Color.parseColor(colors[position]))
        container.addView(itemView)

        return itemView
    }
}
