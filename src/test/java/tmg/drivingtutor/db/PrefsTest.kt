/*
 * Checks Prefs: when an advert is due after theory and hazard tests, per-clip hazard view counts,
 * and the migration and version state left by the app's start.
 */
package tmg.drivingtutor.db

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.koin.core.context.stopKoin
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import tmg.drivingtutor.db.constants.HazardLinks
import tmg.drivingtutor.settings.DarkModeType
import tmg.drivingtutor.utils.Constants

@RunWith(RobolectricTestRunner::class)
class PrefsTest {

    private val prefs = Prefs(RuntimeEnvironment.getApplication())

    @After
    fun stop() = stopKoin()

    @Test
    fun advertsComeEverySecondTheoryTestOrAfterALongOneAndEveryThirdHazard() {
        // Four calls with 10 give false, true, false, true. A fifth call would otherwise be false,
        // so true for 26 comes from the length alone.
        assertEquals(listOf(false, true, false, true), (1..4).map { prefs.showAdvertAfterTheory(10) })
        assertTrue(prefs.showAdvertAfterTheory(26))
        // Over six calls only the third and the sixth are due.
        assertEquals(listOf(false, false, true, false, false, true), (1..6).map { prefs.showAdvertAfterHazard() })
    }

    @Test
    fun hazardViewCountsGoUpPerClipAndAreResetTogether() {
        // The destructuring needs at least two HazardLinks values.
        val (first, second) = HazardLinks.values()
        repeat(2) { prefs.hazardIncrement(first.id) }
        prefs.hazardIncrement(second.id)
        assertEquals(listOf(2, 1), listOf(prefs.hazardGet(first.id), prefs.hazardGet(second.id)))

        prefs.hazardClearAll()
        assertTrue(HazardLinks.values().all { prefs.hazardGet(it.id) == 0 })
    }

    @Test
    fun migrationsRunOnceAtStartAndTheVersionIsTheCurrentOne() {
        // The application ran them when it started: dark mode became AUTO and none is left.
        assertEquals(DarkModeType.AUTO, prefs.theme)
        assertEquals(emptyList<String>(), prefs.allUnranMigrations())
        assertTrue(Constants.MIGRATIONS.all { prefs.hasMigrationRan(it) })

        // version reads as empty here. Any value written then reads back as currentVersion, so the
        // argument itself is not stored.
        assertEquals("", prefs.version)
        prefs.version = "anything"
        assertEquals(prefs.currentVersion, prefs.version)
    }
}
