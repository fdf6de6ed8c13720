/*
 * Serves pager pages from a list of PagerItem, using each item's fragment as the page and its tag
 * as the title. Neither setData overload calls notifyDataSetChanged, so callers must do so after
 * changing the items.
 */
package asia.smallworld.Base

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import asia.smallworld.Base.Models.PagerItem

open class BasePagerAdapter(fragmentManager: FragmentManager) : FragmentStatePagerAdapter(fragmentManager) {
    private var items = ArrayList<PagerItem>()

    override fun getItem(position: Int): Fragment {
        return items[position].fragment
    }

    override fun getCount(): Int {
        return items.size
    }

    /**
     * Replaces every page with a copy of the given list, so later edits to the caller's list don't
     * reach the pager.
     */
    fun setData(pagerItems: List<PagerItem>) {
        this.items = ArrayList(pagerItems)
    }

    /**
     * Appends one page after the existing ones.
     */
    fun setData(pagerItem: PagerItem) {
        items.add(pagerItem)
    }

    override fun getPageTitle(position: Int): CharSequence {
        return items[position].tag
    }
}
