/*
 * Keeps one shared instance that drives the screen's toolbar through the navigator that
 * getNavigator returns. A title goes either to the action bar title or to a centered TextView
 * inside the toolbar, and setTitle blanks the centered one. Show, hide and restore are handed to
 * the navigator's post instead of running directly. restoreActionBar runs once, when the instance
 * is first created.
 */
package com.example.kotlinpractice.Base

import android.annotation.SuppressLint
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.appcompat.widget.Toolbar
import asia.smallworld.R

class AppToolBarService {

    private var defaultTitle: CharSequence? = null
    companion object {
        private var instance: AppToolBarService? = null
        fun getInstance(): AppToolBarService {
            // The instance is created on the first request and reused after that.
            if (instance == null) instance = AppToolBarService()
            return instance as AppToolBarService
        }
    }

    init{
        restoreActionBar()
    }

    protected fun getNavigator(): Navigator {
        return Navigator.INSTANCE
    }

    fun setTitle(title: CharSequence) {
        // Blanking the centered text first leaves only the action bar title visible.
        setCenterTitle("")
        getNavigator().supportActionBar?.title = title
    }

    fun setCenterTitle(title: CharSequence) {
        setToolbarTitle(getNavigator().toolbar,title)
    }

    fun setCenterTitle(@StringRes resID: Int) {
        setToolbarTitle(getNavigator().toolbar,getNavigator().resource!!.getString(resID))
    }

    private fun setToolbarTitle(toolbar: Toolbar, title: CharSequence) {
        val txtCenterTitle = toolbar.findViewById(R.id.mainViewTxtCenterTitle) as TextView
        txtCenterTitle.text = title
        // Clearing the toolbar's own title keeps it from showing beside the centered text.
        toolbar.title = ""
    }

    @SuppressLint("RestrictedApi")
    fun restoreActionBar() {
        getNavigator().post(Runnable {
            getNavigator().supportActionBar?.run {
                show()
                invalidateOptionsMenu()
            }
        })
    }

    fun show() {
        getNavigator().post(Runnable { getNavigator().supportActionBar?.show() })
    }

    fun hide() {
        getNavigator().post(Runnable { getNavigator().supportActionBar?.hide() })
    }

    val isShowing: Boolean
        get() = getNavigator().supportActionBar?.isShowing ?: false

    fun showBackArrow(enable: Boolean) {
        if (enable) enableBackArrow() else disableBackArrow()
    }

    fun enableBackArrow() {
        // Both resource and supportActionBar must be set; otherwise the non-null assertions throw.
        val resource = getNavigator().resource!!
        val upArrow: Drawable =
            resource.getDrawable(R.drawable.ic_back)
        // The back icon is tinted white before it becomes the up indicator.
        upArrow.setColorFilter(resource.getColor(R.color.white), PorterDuff.Mode.SRC_ATOP)
        getNavigator().supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        getNavigator().supportActionBar!!.setHomeAsUpIndicator(upArrow)
    }

    fun disableBackArrow() {
        getNavigator().supportActionBar!!.setDisplayHomeAsUpEnabled(false)
    }


}
