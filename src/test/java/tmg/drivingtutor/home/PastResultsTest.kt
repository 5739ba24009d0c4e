/*
 * Checks the home tab's past results. Three finished sessions are seeded, two now and one three
 * days back. The test then checks the list's holders by kind, the graph's values, starring a
 * result into the saved list, and a delete that is confirmed. The shared Screens helpers set up
 * and tear down the state. The list is re-read through a lambda after each action, because its
 * holders change.
 */
package tmg.drivingtutor.home

import android.view.View
import androidx.appcompat.widget.Toolbar
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tmg.drivingtutor.R
import tmg.drivingtutor.Screens
import tmg.drivingtutor.Screens.holders
import tmg.drivingtutor.Screens.shown
import tmg.drivingtutor.db.RealmDB
import tmg.drivingtutor.db.models.SessionDB
import tmg.drivingtutor.test.starred.StarredActivity
import tmg.drivingtutor.utils.views.ResultGraphView

/** Job 4: past results on the home tab, starring and deleting them, and the saved list. */
@RunWith(RobolectricTestRunner::class)
class PastResultsTest {

    @Before
    fun install() = Screens.installed()

    @After
    fun stop() = Screens.close()

    /**
     * Counts the sessions marked starred in Realm.
     */
    private fun starred() = RealmDB.getInstance().where(SessionDB::class.java).equalTo("IsStarred", true).findAll().size

    @Test
    fun homeListsResultsByDayWithTheGraphAndStarsDeletesAndOpensTheSavedList() {
        // One day in milliseconds, used to place the third session on a different day.
        val day = 24 * 3600_000L
        val now = System.currentTimeMillis()
        Screens.finishedSession(45, 50, now)
        Screens.finishedSession(30, 50, now - 60_000)
        Screens.finishedSession(3, 3, now - 3 * day)

        val dashboard = Screens.dashboard(R.id.dashboard_home)
        val home = dashboard.supportFragmentManager.findFragmentById(R.id.container)!!
        assertEquals(HomeFragment::class.java, home.javaClass)
        val screen = home.requireView()
        val results = { screen.holders<Any>(R.id.rvResults) }
        // A header comes before each day's rows: H R R for the two sessions made now, then H R for
        // the one three days back.
        assertEquals(listOf("H", "R", "R", "H", "R"), results().map { if (it is HomeResultViewHolder) "R" else "H" })
        // 0.9, 0.6 and 1 equal 45/50, 30/50 and 3/3. Sorted by their first component, they run
        // from the oldest session to the newest.
        assertEquals(listOf(1f, 0.6f, 0.9f), screen.findViewById<ResultGraphView>(R.id.chart).dataValues!!.sortedBy { it.first }.map { it.second })

        // The home menu opens the saved list: empty while nothing is starred.
        val menu = dashboard.findViewById<Toolbar>(R.id.toolbar).menu
        // The menu action starts the saved list, and idling lets it launch.
        menu.performIdentifierAction(R.id.menu_home, 0); Screens.idle()
        var saved = Screens.next(StarredActivity::class.java)
        assertTrue(saved.window.decorView.shown(R.id.llNoResults))

        // Starring the first result row marks one session starred.
        results().filterIsInstance<HomeResultViewHolder>().first().itemView.findViewById<View>(R.id.imgbtnStar).performClick(); Screens.idle()
        assertEquals(1, starred())
        menu.performIdentifierAction(R.id.menu_home, 0); Screens.idle()
        saved = Screens.next(StarredActivity::class.java)
        // With one starred session, the empty-state view is hidden and the saved list holds one
        // result row.
        assertFalse(saved.window.decorView.shown(R.id.llNoResults))
        assertEquals(1, saved.window.decorView.holders<Any>(R.id.rvStarred).filterIsInstance<HomeResultViewHolder>().size)

        // Delete asks first.
        results().filterIsInstance<HomeResultViewHolder>().last().itemView.findViewById<View>(R.id.imgbtnDelete).performClick(); Screens.idle()
        // The tap alone removes nothing. The count drops only after the dialog's button is
        // pressed.
        assertEquals(3, RealmDB.getInstance().where(SessionDB::class.java).findAll().size)
        Screens.pressDialog()
        assertEquals(2, RealmDB.getInstance().where(SessionDB::class.java).findAll().size)
        // The deleted row was alone on its day, so that day's header goes with it.
        assertEquals(listOf("H", "R", "R"), results().map { if (it is HomeResultViewHolder) "R" else "H" })
    }
}
