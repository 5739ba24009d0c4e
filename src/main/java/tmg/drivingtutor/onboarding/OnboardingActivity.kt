/*
 * Runs the onboarding pager: Next/Previous clicks and swipes become page numbers in OnboardingVM,
 * and its goToPage stream then moves the pager and relabels the buttons. When the view model
 * reports the page past the last one, the finished stream either closes the screen or asks about
 * crash reporting and opens the dashboard. While the user scrolls, the pager background is blended
 * between per-page colours. The scroll callback reads the adapter and colour list that onCreate
 * fills.
 */
package tmg.drivingtutor.onboarding

import android.animation.ArgbEvaluator
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager

import kotlinx.android.synthetic.main.activity_onboarding.*

import org.koin.android.viewmodel.ext.android.viewModel

import tmg.drivingtutor.R
import tmg.drivingtutor.home.dashboard.DashboardActivity
import tmg.drivingtutor.utils.base.BaseActivity
import tmg.utilities.extensions.click
import tmg.utilities.extensions.startActivityClearStack
import tmg.utilities.extensions.subscribeNoError

class OnboardingActivity : BaseActivity(), ViewPager.OnPageChangeListener {

    private val viewModel: OnboardingVM by viewModel()

    /**
     * Read from the launching intent; when false, finishing onboarding only closes this screen.
     */
    private var launchHomeOnFinish: Boolean = false

    private val argbEvaluator = ArgbEvaluator()

    /**
     * One colour per pager position; it needs adapter.count entries or onPageScrolled indexes past
     * its end.
     */
    private var backgroundColors: List<Int> = listOf()

    lateinit var adapter: OnboardingPagerAdapter

    companion object {
        val INTENT_LAUNCH_HOME_ON_FINISH: String = "INTENT_LAUNCH_HOME_ON_FINISH"

        /**
         * Defaults to false, so callers that omit the flag get the close-only finish.
         */
        fun intent(context: Context, launchHomeOnFinish: Boolean = false): Intent =
            Intent(context, OnboardingActivity::class.java).apply {
                putExtra(INTENT_LAUNCH_HOME_ON_FINISH, launchHomeOnFinish)
            }
    }

    override fun arguments(bundle: Bundle) {
        // getBoolean yields false when the extra is absent.
        launchHomeOnFinish = bundle.getBoolean(INTENT_LAUNCH_HOME_ON_FINISH)
    }

    override fun layoutId(): Int = R.layout.activity_onboarding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        adapter = OnboardingPagerAdapter(supportFragmentManager)
        vpMain.adapter = adapter
        // Swipes reach the view model through onPageSelected, keeping its page value in step with
        // the pager.
        vpMain.addOnPageChangeListener(this)
        tabDots.setupWithViewPager(vpMain, true)

        // isDarkMode picks the dark or light palette, five colours in pager order.
        backgroundColors = if (!isDarkMode()) listOf(
                ContextCompat.getColor(this, R.color.onboarding_1_light),
                ContextCompat.getColor(this, R.color.onboarding_2_light),
                ContextCompat.getColor(this, R.color.onboarding_3_light),
                ContextCompat.getColor(this, R.color.onboarding_4_light),
                ContextCompat.getColor(this, R.color.onboarding_5_light)
        ) else listOf(
                ContextCompat.getColor(this, R.color.onboarding_1_dark),
                ContextCompat.getColor(this, R.color.onboarding_2_dark),
                ContextCompat.getColor(this, R.color.onboarding_3_dark),
                ContextCompat.getColor(this, R.color.onboarding_4_dark),
                ContextCompat.getColor(this, R.color.onboarding_5_dark)
        )
    }

    override fun observeViewModel() {
        // The buttons change no views directly; they only push inputs, and the page moves when
        // goToPage emits.
        btnNext.click()
                .subscribeNoError {
                    viewModel.inputs.nextPage()
                }
                .autoDispose()

        btnPrevious.click()
                .subscribeNoError {
                    viewModel.inputs.prevPage()
                }
                .autoDispose()

        // setCurrentItem fires onPageSelected, which feeds the same page back in; the echo stops
        // because ViewPager does not fire it again for the page already shown.
        viewModel.outputs.goToPage()
                .subscribeNoError { page ->
                    vpMain.setCurrentItem(page, true)
                    updateButtons(page)
                }
                .autoDispose()

        // Emits once the page value reaches 5, i.e. Next was pressed on the last page.
        viewModel.outputs.finished()
                .subscribeNoError {
                    if (launchHomeOnFinish) {
                        promptForCrashlytics()
                    } else {
                        finish()
                    }
                }
                .autoDispose()
    }

    private fun updateButtons(page: Int) {
        // INVISIBLE keeps the button's layout space, so Next does not shift on the first page.
        btnPrevious.visibility = when (page == 0) {
            true -> View.INVISIBLE
            else -> View.VISIBLE
        }

        // With a count of 5, only page 4 shows "done"; the others show "next".
        btnNext.text = getString(
                when (page) {
                    adapter.count - 1 -> R.string.done
                    else -> R.string.next
                }
        )
    }

    private fun setBackground(color: Int) {
        vpMain.setBackgroundColor(color)
    }

    private fun promptForCrashlytics() {
        // Not cancelable, so the user must answer; both answers record onboardingShown and the
        // crash-reporting choice, then open DashboardActivity with the back stack cleared.
        AlertDialog.Builder(this)
                .setTitle(R.string.prefs_crash_reporting_title)
                .setMessage(R.string.prefs_crash_reporting_desc_prompt)
                .setCancelable(false)
                .setPositiveButton(R.string.yes) { _, _ ->
                    prefs.onboardingShown = true
                    prefs.crashReporting = true

                    startActivityClearStack(Intent(applicationContext, DashboardActivity::class.java))
                }
                .setNegativeButton(R.string.no) { _, _ ->
                    prefs.onboardingShown = true
                    prefs.crashReporting = false

                    // Only declining shows this toast.
                    Toast.makeText(applicationContext, R.string.prompt_crashlytics_toast, Toast.LENGTH_LONG).show()
                    startActivityClearStack(Intent(applicationContext, DashboardActivity::class.java))
                }
                .create()
                .show()
    }

    override fun onPageScrollStateChanged(state: Int) {
        // NO-OP
    }

    /**
     * position is the page on the left, and positionOffset runs from 0 to 1 toward the next page;
     * at position 1 and offset 0.5 the colour is halfway between colours 1 and 2.
     */
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        // The last page has no next colour, so it uses a fixed one instead of reading index 5.
        if (position == adapter.count - 1) {
            setBackground(backgroundColors[adapter.count - 1])
        } else {
            val colorEval = argbEvaluator.evaluate(positionOffset, backgroundColors[position], backgroundColors[position + 1])
            // ArgbEvaluator returns Any, so the blended colour is cast back to Int.
            setBackground(colorEval as Int)
        }
    }

    override fun onPageSelected(position: Int) {
        viewModel.inputs.goToPage(position)
    }

}
