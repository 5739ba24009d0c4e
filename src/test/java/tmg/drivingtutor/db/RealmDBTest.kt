/*
 * Exercises the Realm layer against the app's own theory bank: seeding, category queries, and live
 * session and hazard queries, including when they emit again after a commit. Each test starts from
 * an emptied store and a drained main looper, because Realm listeners deliver their results there.
 * The looper is drained again after each write a subscriber should see. The session and hazard
 * helpers create minimal rows inside the caller's transaction.
 */
package tmg.drivingtutor.db

import android.content.Context
import android.os.Looper
import io.realm.Realm
import io.realm.RealmList
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.koin.core.context.stopKoin
import tmg.drivingtutor.R
import tmg.drivingtutor.db.constants.QuestionCategories
import tmg.drivingtutor.db.models.QuestionDB
import tmg.drivingtutor.db.models.SessionDB
import tmg.drivingtutor.db.models.SessionHazardDB
import tmg.drivingtutor.db.models.SessionQuestionDB
import tmg.drivingtutor.db.seeding.RealmSeeder
import tmg.drivingtutor.db.seeding.RealmSeederCallback

@RunWith(RobolectricTestRunner::class)
class RealmDBTest {

    private val context: Context get() = RuntimeEnvironment.getApplication()
    /**
     * The bank is parsed anew on each read. Each entry is a JSON object with questionId, category
     * and answers, and each answer has isRight.
     */
    private val bank: List<JSONObject> get() = context.resources.getStringArray(R.array.res_theory).map { JSONObject(it) }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Before
    fun clear() {
        RealmDB.getInstance().executeTransaction { it.deleteAll() }
        idle()
    }

    @After
    fun stop() = stopKoin()

    @Test
    fun seedingStoresTheWholeBankWithAnswersAndReportsProgress() {
        val reported = mutableListOf<Float>()
        RealmSeeder.setupTheory(context, object : RealmSeederCallback {
            override fun updated(progress: Float) { reported.add(progress) }
        })
        val realm = RealmDB.getInstance()
        assertEquals(bank.size, realm.where(QuestionDB::class.java).findAll().size)
        // There is one progress report per question. Reports start at 0, rise strictly and stay
        // below 1; for example, four questions could report 0, 0.25, 0.5 and 0.75.
        assertEquals(bank.size, reported.size)
        assertEquals(0f, reported.first())
        assertTrue(reported.zipWithNext().all { (a, b) -> a < b } && reported.last() < 1f)

        val first = bank.first()
        val question = QuestionDB.id(realm, first.getString("questionId"))!!
        assertEquals(first.getJSONArray("answers").length(), question.Answers!!.size)
        // The first stored answer matches the first JSON answer, so the answer order is kept.
        assertEquals(first.getJSONArray("answers").getJSONObject(0).getBoolean("isRight"), question.Answers!![0].IsCorrect)

        // Seeding again (the update path) replaces, it does not add.
        RealmSeeder.setupTheory(context)
        assertEquals(bank.size, realm.where(QuestionDB::class.java).findAll().size)
        assertEquals(first.getJSONArray("answers").length(), QuestionDB.id(realm, first.getString("questionId"))!!.Answers!!.size)
    }

    @Test
    fun categoryQueryAndObservableGiveThatCategorysQuestions() {
        RealmSeeder.setupTheory(context)
        // The category comes from the first bank entry, so the test holds whatever the bank
        // contains. Sets are compared, so order does not matter.
        val category = QuestionCategories.fromKey(bank.first().getString("category"))
        val expected = bank.filter { it.getString("category") == category.key }.map { it.getString("questionId") }.toSet()

        val realm = RealmDB.getInstance()
        assertEquals(expected, QuestionDB.category(realm, category).map { it.QuestionId }.toSet())

        val emitted = QuestionDB.categoryObservable(category.key).test()
        idle()
        // Only the last emission after the idle call is checked, and every question in it must
        // have answers loaded.
        assertEquals(expected, emitted.values().last().map { it.QuestionId }.toSet())
        assertTrue(emitted.values().last().all { it.Answers!!.isNotEmpty() })
        emitted.dispose()
    }

    @Test
    fun finishedSessionsAreListedAndEmittedAgainAfterACommitThatChangesThem() {
        val realm = RealmDB.getInstance()
        realm.executeTransaction {
            session(it, "done", finish = 2_000L)
            session(it, "open", finish = null)
        }
        val completed = SessionDB.allCompleted().test()
        val starred = SessionDB.allCompletedStarred().test()
        idle()
        assertEquals(listOf(listOf("done")), completed.values().map { list -> list.map { it.SessionId } })
        // The starred query emits once, with an empty list, because no session is starred yet.
        assertEquals(listOf(emptyList<String>()), starred.values().map { list -> list.map { it.SessionId } })

        // A commit that touches no session: nothing new.
        realm.executeTransaction { it.createObject(QuestionDB::class.java, "Q-unrelated") }
        idle()
        // Still a single emission: the commit did not change the query's results.
        assertEquals(1, completed.values().size)

        // Finishing a test emits again.
        realm.executeTransaction { it.where(SessionDB::class.java).equalTo("SessionId", "open").findFirst()!!.FinishDate = 3_000L }
        idle()
        assertEquals(listOf("done", "open"), completed.values().last().map { it.SessionId })

        // A session with no questions scores 0.
        realm.executeTransaction { it.where(SessionDB::class.java).equalTo("SessionId", "open").findFirst()!!.Questions = RealmList() }
        // With no questions left, both score forms are zero: 0f and 0.
        assertEquals(listOf(0f, 0), SessionDB.id(realm, "open").let { listOf(it.getScore(), it.getScoreInt()) })

        // Starring goes through a detached copy (copyFromRealm), stored again with copyToRealmOrUpdate.
        realm.executeTransaction {
            // SessionDB.id gives a detached copy, so the stored row still reads false until
            // copyToRealmOrUpdate runs.
            val copy = SessionDB.id(it, "done")
            copy.IsStarred = true
            assertEquals(false, it.where(SessionDB::class.java).equalTo("SessionId", "done").findFirst()!!.IsStarred)
            it.copyToRealmOrUpdate(copy)
        }
        idle()
        assertEquals(listOf("done"), starred.values().last().map { it.SessionId })
        // Two emissions in all: the empty start and the one after starring.
        assertEquals(2, starred.values().size)

        // Deleting a session removes it from the list.
        realm.executeTransaction { it.where(SessionDB::class.java).equalTo("SessionId", "done").findFirst()!!.deleteFromRealm() }
        idle()
        assertEquals(listOf("open"), completed.values().last().map { it.SessionId })
        completed.dispose()
        starred.dispose()
    }

    @Test
    fun hazardResultsGiveTheLatestScorePerHazard() {
        val realm = RealmDB.getInstance()
        realm.executeTransaction {
            hazard(it, "h1-old", hazardId = 1, completed = 100L, score = 2)
            hazard(it, "h1-new", hazardId = 1, completed = 300L, score = 4)
            hazard(it, "h2", hazardId = 2, completed = 200L, score = 5)
        }
        // id returns every result for one hazard, newest first: CompletedDate 300 and then 100
        // give scores 4 and 2.
        assertEquals(listOf(4, 2), SessionHazardDB.id(realm, 1).map { it.Score })

        // The latest result of one hazard; a hazard with no result yet emits nothing.
        val one = SessionHazardDB.latestOfId(1).test()
        val none = SessionHazardDB.latestOfId(9).test()
        idle()
        assertEquals(listOf(4), one.values().map { it.Score })
        // latestOfId on a hazard with no results neither emits nor fails.
        none.assertNoValues().assertNoErrors()

        val latest = SessionHazardDB.latestOfAll().test()
        idle()
        // One entry per hazard, taken from the greatest CompletedDate: h1-new at 300 wins over
        // h1-old at 100.
        assertEquals(mapOf(1 to 4, 2 to 5), latest.values().last().associate { it.HazardId!! to it.Score!! })

        realm.executeTransaction { hazard(it, "h2-new", hazardId = 2, completed = 400L, score = 1) }
        idle()
        // The new result at 400 adds exactly one emission, in which hazard 2's score changes from
        // 5 to 1.
        assertEquals(2, latest.values().size)
        assertEquals(mapOf(1 to 4, 2 to 1), latest.values().last().associate { it.HazardId!! to it.Score!! })
        latest.dispose()
    }

    /**
     * Creates a session with one question and no picked answers; a null finish leaves it
     * unfinished. All ids come from id, so each id can be used only once per cleared store.
     */
    private fun session(realm: Realm, id: String, finish: Long?) {
        val question = realm.createObject(QuestionDB::class.java, "Q-$id")
        val sessionQuestion = realm.createObject(SessionQuestionDB::class.java, "SQ-$id")
        sessionQuestion.QuestionDB = question
        sessionQuestion.QuestionFlagged = false
        sessionQuestion.Answers = RealmList()
        val session = realm.createObject(SessionDB::class.java, id)
        session.StartDate = 1_000L
        session.FinishDate = finish
        session.IsStarred = false
        session.Questions = RealmList<SessionQuestionDB>().apply { add(sessionQuestion) }
    }

    /**
     * Flags get a single entry, equal to completed.
     */
    private fun hazard(realm: Realm, id: String, hazardId: Int, completed: Long, score: Int) {
        val result = realm.createObject(SessionHazardDB::class.java, id)
        result.HazardId = hazardId
        result.CompletedDate = completed
        result.Score = score
        result.Flags = RealmList<Long>().apply { add(completed) }
    }
}
