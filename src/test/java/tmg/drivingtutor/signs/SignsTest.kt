/*
 * Walks the road-sign screens from the dashboard: the category list and its count text, one
 * category's detail grid, and the full-size viewer for a sign. The test clicks through each level,
 * builds each following activity from the intent the previous one started, and checks titles, the
 * grid's shape and that the viewer shows the tapped sign's image and name. Koin is stopped after
 * the test so the next application start begins without a global context.
 */
package tmg.drivingtutor.signs

import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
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
import tmg.drivingtutor.db.constants.SignCategories
import tmg.drivingtutor.home.dashboard.DashboardActivity

@RunWith(RobolectricTestRunner::class)
class SignsTest {

    @After
    fun stop() = stopKoin()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Reads only the children currently laid out, which can be fewer than the adapter's items.
     */
    private fun RecyclerView.titles() = (0 until childCount).map { getChildAt(it).findViewById<TextView>(R.id.tvTitle).text.toString() }

    @Test
    fun categoriesThenTheirSignsThenOneSignLarge() {
        GlobalContext.get().get<PrefsManager>().version = "3.8"
        val dashboard = Robolectric.buildActivity(DashboardActivity::class.java).setup().get()
        dashboard.findViewById<View>(R.id.dashboard_signs).performClick()
        idle()

        // The count text is formatted with 5, the number of sign categories.
        assertEquals(dashboard.getString(R.string.signs_x_categories, 5), dashboard.findViewById<TextView>(R.id.tvCount).text.toString())
        val categories = dashboard.findViewById<RecyclerView>(R.id.rvSigns)
        // Both sides are sorted, so display order does not matter, but every category must be laid
        // out for the lists to match.
        assertEquals(SignCategories.values().map { dashboard.getString(it.label) }.sorted(), categories.titles().sorted())

        val category = SignCategories.ROAD_WARNING_SIGNS
        // The category row is found by its label because no display order is assumed.
        categories.getChildAt(categories.titles().indexOf(dashboard.getString(category.label))).performClick()
        val details = Robolectric.buildActivity(SignsDetailsActivity::class.java, shadowOf(dashboard).nextStartedActivity).setup().get()
        idle()
        assertEquals(dashboard.getString(category.label), details.supportActionBar!!.title)
        val grid = details.findViewById<RecyclerView>(R.id.rvSigns)
        // The detail grid has three columns, and the adapter holds one item per icon in the
        // category.
        assertEquals(3, (grid.layoutManager as GridLayoutManager).spanCount)
        assertEquals(category.icons.size, grid.adapter!!.itemCount)
        // Only the rows laid out are checked: there must be some, and each must be a name from
        // this category's icons.
        assertTrue(grid.titles().isNotEmpty() && category.icons.map { details.getString(it.name) }.containsAll(grid.titles()))

        // Takes the second laid-out cell, so the grid must show at least two.
        val name = grid.titles()[1]
        grid.getChildAt(1).performClick()
        idle()
        // Looks the sign up by the name shown; if two icons share a name, the first one is taken.
        val sign = category.icons.first { details.getString(it.name) == name }
        val viewer = Robolectric.buildActivity(ViewImageActivity::class.java, shadowOf(details).nextStartedActivity).setup().get()
        assertEquals(sign.img, shadowOf(viewer.findViewById<ImageView>(R.id.pvIcon).drawable).createdFromResId)
        val caption = viewer.findViewById<TextView>(R.id.tvViewImageDescription)
        // The viewer shows a caption, and the caption is the sign's name.
        assertTrue(caption.isShown)
        assertEquals(name, caption.text.toString())
    }
}
