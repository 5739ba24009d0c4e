/*
 * Checks the theory tab's book button: it expands the booking bottom sheet, and each of the
 * sheet's two rows starts a view intent for its booking page.
 */
package tmg.drivingtutor.home.dashboard

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import tmg.drivingtutor.R
import tmg.drivingtutor.db.PrefsManager

@RunWith(RobolectricTestRunner::class)
class BookATestTest {

    /**
     * Stops the global Koin context the app started, so it does not carry into the next test.
     */
    @After
    fun stop() = stopKoin()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun bookButtonOpensSheetWhoseRowsOpenTheBookingPages() {
        GlobalContext.get().get<PrefsManager>().version = "3.8"
        val dashboard = Robolectric.buildActivity(DashboardActivity::class.java).setup().get()
        // Opens the theory tab, where the book button is. Idling lets the tab switch finish.
        dashboard.findViewById<View>(R.id.dashboard_theory).performClick()
        idle()

        val book = dashboard.findViewById<View>(R.id.imgBookTest)
        assertEquals(true, book.isShown)
        book.performClick()
        idle()
        // One tap fully expands the sheet.
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, BottomSheetBehavior.from(dashboard.findViewById<View>(R.id.bottomSheetBookNow)).state)

        mapOf(R.id.llBookNowTheory to "https://www.gov.uk/book-theory-test", R.id.llBookNowPractical to "https://www.gov.uk/book-driving-test").forEach { (row, page) ->
            dashboard.findViewById<View>(row).performClick()
            // nextStartedActivity hands each intent over once, so the loop checks each row's start
            // in turn.
            val started = shadowOf(dashboard).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, started.action)
            assertEquals(Uri.parse(page), started.data)
        }
    }
}
