/*
 * Checks the three destructive settings entries against the local Realm and the signed-in user's
 * Firestore copy. Each entry asks for confirmation first. The test seeds two starred sessions and
 * one hazard result, uploads them with FirebaseManager, and then works through the entries in
 * order. Clear saved unstars sessions both locally and in the cloud. Clear DB deletes theory
 * sessions. Clear hazards deletes hazard results and resets the hazard counter. Each step relies
 * on the state the previous step left.
 */
package tmg.drivingtutor.settings

import android.content.DialogInterface
import io.realm.RealmList
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import tmg.drivingtutor.Screens
import tmg.drivingtutor.Screens.cloud
import tmg.drivingtutor.db.PrefsManager
import tmg.drivingtutor.db.RealmDB
import tmg.drivingtutor.db.constants.HazardLinks
import tmg.drivingtutor.db.models.SessionDB
import tmg.drivingtutor.db.models.SessionHazardDB
import tmg.drivingtutor.firebase.FirebaseManager
import tmg.drivingtutor.firebase.models.TheoryResultFSModel
import tmg.drivingtutor.Screens.freshStart
import tmg.drivingtutor.Screens.idle
import tmg.drivingtutor.Screens.openSettings
import tmg.drivingtutor.Screens.pressDialog
import tmg.drivingtutor.Screens.signInGoogle
import tmg.drivingtutor.Screens.tap
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
class ClearDataTest {

    @Before
    fun clear() = freshStart()

    @After
    fun stop() = Screens.close()

    /**
     * Fetches the Realm instance again on each access.
     */
    private val realm get() = RealmDB.getInstance()

    /**
     * IsStarred for every stored session, in findAll order.
     */
    private fun starredLocally() = realm.where(SessionDB::class.java).findAll().map { it.IsStarred }

    @Test
    fun eachClearIsConfirmedAndClearsRealmAndTheCloudCopy() {
        // The returned uid forms the user's cloud paths below.
        val uid = signInGoogle("clear@example.com")
        realm.executeTransaction { r ->
            repeat(2) {
                val s = r.createObject(SessionDB::class.java, UUID.randomUUID().toString())
                s.StartDate = 1000L
                s.FinishDate = 2000L
                s.IsStarred = true
                s.Questions = RealmList()
            }
            val h = r.createObject(SessionHazardDB::class.java, UUID.randomUUID().toString())
            h.HazardId = HazardLinks.values()[0].id
            h.Score = 3
            h.CompletedDate = 3000L
            h.Flags = RealmList()
        }
        val prefs = GlobalContext.get().get<PrefsManager>()
        // Bumps the counter for the first hazard, so clearing hazards can be shown to reset it to
        // 0.
        prefs.hazardIncrement(HazardLinks.values()[0].id)
        // test() subscribes to each upload stream so it runs, and idle() lets the queued callbacks
        // finish.
        FirebaseManager.addAllTheoryTest().test()
        FirebaseManager.addAllHazardPerception().test()
        idle()
        val theory = "Users/$uid/Theory"
        val hazard = "Users/$uid/Hazard"
        // Lists the document ids under Theory, fetches each one and reads IsStarred. The idle call
        // lets each get finish before result is read.
        fun starredInCloud() = cloud(theory).map {
            val get = FirebaseManager.getDB().document("$theory/$it").get()
            idle()
            get.result!!.toObject(TheoryResultFSModel::class.java)!!.IsStarred
        }
        assertEquals(listOf(true, true), starredInCloud())

        val settings = openSettings()
        settings.tap(SettingsFragment.PREFERENCE_CLEAR_SAVED)
        // Cancelling leaves both sessions starred.
        pressDialog(DialogInterface.BUTTON_NEGATIVE)
        assertEquals(listOf(true, true), starredLocally())
        settings.tap(SettingsFragment.PREFERENCE_CLEAR_SAVED)
        pressDialog(DialogInterface.BUTTON_POSITIVE)
        // Confirming unstars rather than deletes: both sessions remain, now false, here and in the
        // cloud.
        assertEquals(listOf(false, false), starredLocally())
        assertEquals(listOf(false, false), starredInCloud())

        settings.tap(SettingsFragment.PREFERENCE_CLEAR_DB)
        pressDialog(DialogInterface.BUTTON_POSITIVE)
        // Clear DB empties the local sessions and the user's Theory collection.
        assertEquals(0, realm.where(SessionDB::class.java).findAll().size)
        assertEquals(emptyList<String>(), cloud(theory))

        // The hazard document survives clear DB, so the removal below comes from clear hazards.
        assertEquals(1, cloud(hazard).size)
        settings.tap(SettingsFragment.PREFERENCE_CLEAR_HAZARDS)
        pressDialog(DialogInterface.BUTTON_POSITIVE)
        assertEquals(0, realm.where(SessionHazardDB::class.java).findAll().size)
        assertEquals(0, prefs.hazardGet(HazardLinks.values()[0].id))
        assertEquals(emptyList<String>(), cloud(hazard))
    }
}
