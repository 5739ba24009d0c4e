// Stand-in for the kotlin-android-extensions synthetic accessors of layout/activity_theory_test.xml.
package kotlinx.android.synthetic.main.activity_theory_test

import android.app.Activity
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import tmg.drivingtutor.R
import tmg.drivingtutor.utils.views.LockedViewPager
import tmg.drivingtutor.utils.views.TheoryTestTimerProgressView

/**
 * Every read repeats findViewById and throws NullPointerException through !! on an absent id,
 * whereas kotlin-android-extensions caches views per activity and returns null for a missing one.
 */
val Activity.btnFlag: Button get() = findViewById<Button>(R.id.btnFlag)!!
val Activity.btnNext: ImageButton get() = findViewById<ImageButton>(R.id.btnNext)!!
val Activity.btnPrevious: ImageButton get() = findViewById<ImageButton>(R.id.btnPrevious)!!
val Activity.btnUnanswered: Button get() = findViewById<Button>(R.id.btnUnanswered)!!
val Activity.llBackToTest: LinearLayout get() = findViewById<LinearLayout>(R.id.llBackToTest)!!
val Activity.llBottomSheetConfirm: LinearLayout get() = findViewById<LinearLayout>(R.id.llBottomSheetConfirm)!!
val Activity.llBottomSheetFlags: LinearLayout get() = findViewById<LinearLayout>(R.id.llBottomSheetFlags)!!
val Activity.llBottomSheetNumberOfAnswers: LinearLayout get() = findViewById<LinearLayout>(R.id.llBottomSheetNumberOfAnswers)!!
val Activity.llCancelTest: LinearLayout get() = findViewById<LinearLayout>(R.id.llCancelTest)!!
val Activity.llSaveSubmit: LinearLayout get() = findViewById<LinearLayout>(R.id.llSaveSubmit)!!
val Activity.pvMain: TheoryTestTimerProgressView get() = findViewById<TheoryTestTimerProgressView>(R.id.pvMain)!!
val Activity.rvFlaggedQuestions: RecyclerView get() = findViewById<RecyclerView>(R.id.rvFlaggedQuestions)!!
val Activity.rvIncorrectNumberOfAnswers: RecyclerView get() = findViewById<RecyclerView>(R.id.rvIncorrectNumberOfAnswers)!!
val Activity.toolbarAdvert: FrameLayout get() = findViewById<FrameLayout>(R.id.toolbarAdvert)!!
val Activity.vBackground: View get() = findViewById<View>(R.id.vBackground)!!
val Activity.vSpacer: View get() = findViewById<View>(R.id.vSpacer)!!
val Activity.vpMain: LockedViewPager get() = findViewById<LockedViewPager>(R.id.vpMain)!!
