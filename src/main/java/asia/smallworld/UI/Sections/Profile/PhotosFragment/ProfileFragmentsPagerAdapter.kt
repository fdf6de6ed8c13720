/*
 * Backs a ViewPager with two parallel lists, one of fragments and one of titles, so index i in
 * each list describes the same page. FragmentStatePagerAdapter then reads them by position through
 * getItem, getCount and getPageTitle.
 */
package asia.smallworld.UI.Sections.Profile.PhotosFragment

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

class ProfileFragmentsPagerAdapter(manager: FragmentManager) :
    FragmentStatePagerAdapter(manager) {

    private val fragment_list: ArrayList<Fragment> = ArrayList()
    private val fragment_title_list: ArrayList<String> = ArrayList()

    override fun getItem(position: Int): Fragment {
        return fragment_list[position]
    }

    override fun getCount(): Int {
        return fragment_list.size
    }

    /**
     * Appends to both lists together, which keeps them the same length so getPageTitle never
     * indexes past its list.
     */
    fun addFragment(fragment: Fragment, title: String) {
        fragment_list.add(fragment)
        fragment_title_list.add(title)
    }
    override fun getPageTitle(position: Int): CharSequence {
        return fragment_title_list[position]
    }
}
