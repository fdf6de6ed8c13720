/*
 * Picks one of two root layouts by LayoutStyle, inflates it into this coordinator layout, and
 * keeps its app bar, toolbar, search bar, loading view and bottom navigation as fields. Because
 * layoutStyle has no default, every generated constructor requires it.
 */
package com.example.kotlinpractice.Base

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import asia.smallworld.R
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.bottomnavigation.BottomNavigationView

class MainView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0, layoutStyle:
LayoutStyle
) :
    CoordinatorLayout(context, attrs, defStyle) {
    enum class LayoutStyle {
        BOTTOM_NAVIGATION_AND_SEARCH, SEARCH_BAR_ONLY
    }

    val appBar: AppBarLayout
    private val toolbar: Toolbar
    val searchView: CardView
    private var containerCancel: LinearLayout? = null
    val loadingView: LinearLayout
    /**
     * Nullable, so a layout without this view leaves the field null instead of failing.
     */
    val bottomNavigation: BottomNavigationView?

    private var showBottomNav = false


    init {

        when(layoutStyle){
            LayoutStyle.BOTTOM_NAVIGATION_AND_SEARCH ->{
                inflate(context, R.layout.view_main_bottom_navigation_and_search, this)
            }
            LayoutStyle.SEARCH_BAR_ONLY ->{
                inflate(context, R.layout.view_main_search_bar_only, this)
            }
        }

        // These lookups run after inflation. The non-null fields expect whichever layout was
        // inflated to contain these ids.
        searchView = findViewById(R.id.mainViewSearchBar)
        appBar = findViewById(R.id.mainViewAppBar)
        bottomNavigation= findViewById(R.id.mainViewBottomNavigation)
        loadingView = findViewById(R.id.mainViewLoadingLayout)
        toolbar = findViewById(R.id.mainViewToolbar)
    }

    /**
     * Gives callers read-only access to the private toolbar.
     */
    fun getToolBar(): Toolbar {
        return toolbar
    }
}
