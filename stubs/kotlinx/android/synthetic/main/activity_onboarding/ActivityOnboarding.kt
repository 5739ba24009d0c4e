// Stand-in for the kotlin-android-extensions synthetic accessors of layout/activity_onboarding.xml.
package kotlinx.android.synthetic.main.activity_onboarding

import android.app.Activity
import android.widget.Button

import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout

import tmg.drivingtutor.R

/**
 * Unlike plugin accessors, these never cache and throw on missing views.
 */
val Activity.btnNext: Button get() = findViewById<Button>(R.id.btnNext)!!
val Activity.btnPrevious: Button get() = findViewById<Button>(R.id.btnPrevious)!!
val Activity.tabDots: TabLayout get() = findViewById<TabLayout>(R.id.tabDots)!!
val Activity.vpMain: ViewPager get() = findViewById<ViewPager>(R.id.vpMain)!!
