// Stands in for the Kotlin Android Extensions generated view properties of layout activity_news.
package kotlinx.android.synthetic.main.activity_news

import android.app.Activity
import android.widget.TextView

import androidx.viewpager.widget.ViewPager

import asia.smallworld.R

import kotlinx.android.synthetic.main.findViewOrNull

val Activity.banners_viewpager: ViewPager get() = findViewOrNull(R.id.banners_viewpager)
val Activity.count: TextView get() = findViewOrNull(R.id.count)
