/*
 * Pages the onboarding slides in a ViewPager. getCount sizes the pager from pages. instantiateItem
 * inflates a slide for a position, fills its title and description and adds it to the container.
 * destroyItem removes that slide again.
 */
package asia.smallworld.UI.Sections.AppTutorialAndLogin

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.viewpager.widget.PagerAdapter

import asia.smallworld.R

/**
 * One onboarding slide per TutorialPageContent.
 */
class SliderAdapter(private val context: Context, private val pages: List<TutorialPageContent>) : PagerAdapter() {

    override fun getCount(): Int {
        return pages.size
    }

    /**
     * instantiateItem returns the page view itself as the page key.
     */
    override fun isViewFromObject(view: View, item: Any): Boolean {
        return view === item
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val page = pages[position]
        val itemView = LayoutInflater.from(context).inflate(R.layout.layout_tutorial_slide, container, false)
        itemView.findViewById<TextView>(R.id.tutorialSlideTxtTitle).text = page.title
        itemView.findViewById<TextView>(R.id.tutorialSlideTxtDescription).text = page.description
        // The PagerAdapter contract requires instantiateItem to add the page to the container
        // itself, and inflate was told not to.
        container.addView(itemView)
        return itemView
    }

    override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
        container.removeView(item as View)
    }
}
