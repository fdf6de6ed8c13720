/*
 * Pager adapter backed by two parallel lists of fragments and titles, kept in step so that index i
 * gives both a page and its title.
 */
package asia.smallworld.UI.Main

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class MainPagerAdapter(manager: FragmentManager) : FragmentPagerAdapter(manager) {

    private val fragmentList = arrayListOf<Fragment>()
    private val titleList = arrayListOf<String>()

    override fun getItem(position: Int): Fragment {
        return fragmentList[position]
    }

    override fun getCount(): Int {
        return fragmentList.size
    }

    fun addFragment(fragment: Fragment, title: String ){
        fragmentList.add(fragment)
        titleList.add(title)
    }

    override fun getPageTitle(position: Int): CharSequence {
        return titleList[position]
    }

    /**
     * The map's iteration order sets the page order, and each key becomes the title of its
     * fragment.
     */
    fun addAllFragments(bottomNavigationFragments: Map<String,Fragment>){
        bottomNavigationFragments.forEach {
            fragmentList.add(it.value)
            titleList.add(it.key)
        }

    }
}
