/*
 * Opens the dashboard, taps the show-me-tell-me tile and checks that the list has one row per
 * ShowTell entry, in declaration order, each labelled "Show me" or "Tell me" with its question. It
 * then taps one item, expects an expanded bottom sheet with that item's question, explanation and
 * image, and follows the image click into ViewImageActivity to check that the same drawable
 * resource is shown. Koin is stopped after the test so the next application start begins without a
 * global context.
 */
package tmg.drivingtutor.showmetellme

import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import tmg.drivingtutor.R
import tmg.drivingtutor.common.ViewImageActivity
import tmg.drivingtutor.db.PrefsManager
import tmg.drivingtutor.db.constants.ShowTell
import tmg.drivingtutor.home.dashboard.DashboardActivity

@RunWith(RobolectricTestRunner::class)
class ShowTellTest {

    @After
    fun stop() = stopKoin()

    /**
     * Runs the tasks posted to the main looper so clicks, layout and binding finish before the
     * next assertion.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun listOfShowAndTellItemsOpensSheetAndImage() {
        GlobalContext.get().get<PrefsManager>().version = "3.8"
        val dashboard = Robolectric.buildActivity(DashboardActivity::class.java).setup().get()
        dashboard.findViewById<View>(R.id.dashboard_showtell).performClick()
        idle()

        val list = dashboard.findViewById<RecyclerView>(R.id.rvShowTell)
        assertEquals(21, list.adapter!!.itemCount)
        val rows = (0 until 21).map { position ->
            list.scrollToPosition(position); idle()
            val row = list.findViewHolderForAdapterPosition(position)!!.itemView
            row.findViewById<TextView>(R.id.tvShowTell).text.toString() to row.findViewById<TextView>(R.id.tvTitle).text.toString()
        }
        // Builds the expected pairs from the enum in declaration order, so the list must follow
        // that order and not a sorted one.
        assertEquals(ShowTell.values().map { dashboard.getString(if (it.isShow) R.string.show_me else R.string.tell_me) to dashboard.getString(it.question) }, rows)

        val item = ShowTell.SHOW_TELL_16
        // Scrolls first so that the holder for this item's ordinal is bound and can be clicked.
        list.scrollToPosition(item.ordinal); idle()
        list.findViewHolderForAdapterPosition(item.ordinal)!!.itemView.findViewById<View>(R.id.cvMain).performClick()
        idle()
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, BottomSheetBehavior.from(dashboard.findViewById<View>(R.id.bottomSheetShowTellQuestion)).state)
        assertEquals(dashboard.getString(item.question), dashboard.findViewById<TextView>(R.id.tvShowTellQuestion).text.toString())
        assertEquals(dashboard.getString(item.explanation), dashboard.findViewById<TextView>(R.id.tvShowTellAnswer).text.toString())
        val image = dashboard.findViewById<ImageView>(R.id.imgShowTellQuestion)
        assertTrue(image.isShown)

        image.performClick()
        // Under Robolectric the click only records the intent, so the viewer is built from that
        // intent to inspect what it shows.
        val viewer = Robolectric.buildActivity(ViewImageActivity::class.java, shadowOf(dashboard).nextStartedActivity).setup().get()
        // createdFromResId is the resource the drawable was loaded from, and it must equal the
        // item's image.
        assertEquals(item.image, shadowOf(viewer.findViewById<ImageView>(R.id.pvIcon).drawable).createdFromResId)
    }
}
