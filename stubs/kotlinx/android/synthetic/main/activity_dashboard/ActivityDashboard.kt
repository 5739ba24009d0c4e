// Stand-in for the kotlin-android-extensions synthetic accessors of layout/activity_dashboard.xml.
package kotlinx.android.synthetic.main.activity_dashboard

import android.app.Activity
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import com.google.android.material.bottomnavigation.BottomNavigationView

import tmg.drivingtutor.R

/**
 * Each read calls findViewById again and throws NullPointerException through !! when the id is
 * absent, whereas kotlin-android-extensions caches found views per activity and yields null for a
 * missing one.
 */
val Activity.bnvMain: BottomNavigationView get() = findViewById<BottomNavigationView>(R.id.bnvMain)!!
val Activity.btnBottomSheetSignInLogin: Button get() = findViewById<Button>(R.id.btnBottomSheetSignInLogin)!!
val Activity.btnBottomSheetSignInLogout: Button get() = findViewById<Button>(R.id.btnBottomSheetSignInLogout)!!
val Activity.btnCloseAfterNew: Button get() = findViewById<Button>(R.id.btnCloseAfterNew)!!
val Activity.imgBookTest: ImageButton get() = findViewById<ImageButton>(R.id.imgBookTest)!!
val Activity.imgBottomSheetSignInIcon: ImageView get() = findViewById<ImageView>(R.id.imgBottomSheetSignInIcon)!!
val Activity.imgDashboardIcon: ImageView get() = findViewById<ImageView>(R.id.imgDashboardIcon)!!
val Activity.imgDashboardSettings: ImageView get() = findViewById<ImageView>(R.id.imgDashboardSettings)!!
val Activity.imgShowTellQuestion: ImageView get() = findViewById<ImageView>(R.id.imgShowTellQuestion)!!
val Activity.imgUpdatingDBComplete: ImageView get() = findViewById<ImageView>(R.id.imgUpdatingDBComplete)!!
val Activity.llBookNowPractical: LinearLayout get() = findViewById<LinearLayout>(R.id.llBookNowPractical)!!
val Activity.llBookNowTheory: LinearLayout get() = findViewById<LinearLayout>(R.id.llBookNowTheory)!!
val Activity.progressBar: ProgressBar get() = findViewById<ProgressBar>(R.id.progressBar)!!
val Activity.rlUpdatingDB: RelativeLayout get() = findViewById<RelativeLayout>(R.id.rlUpdatingDB)!!
val Activity.tvBottomSheetSignInDesc: TextView get() = findViewById<TextView>(R.id.tvBottomSheetSignInDesc)!!
val Activity.tvBottomSheetSignInEmail: TextView get() = findViewById<TextView>(R.id.tvBottomSheetSignInEmail)!!
val Activity.tvBottomSheetSignInPromo: TextView get() = findViewById<TextView>(R.id.tvBottomSheetSignInPromo)!!
val Activity.tvDashboardTitle: TextView get() = findViewById<TextView>(R.id.tvDashboardTitle)!!
val Activity.tvShowTellAnswer: TextView get() = findViewById<TextView>(R.id.tvShowTellAnswer)!!
val Activity.tvShowTellQuestion: TextView get() = findViewById<TextView>(R.id.tvShowTellQuestion)!!
val Activity.tvUpdate: TextView get() = findViewById<TextView>(R.id.tvUpdate)!!
val Activity.vBackground: View get() = findViewById<View>(R.id.vBackground)!!
