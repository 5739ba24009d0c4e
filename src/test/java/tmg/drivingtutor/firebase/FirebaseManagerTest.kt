/*
 * Drives FirebaseManager end to end. It signs in with a Google sign-in result intent, uploads
 * Realm theory sessions and hazard results to Firestore under Users/uid, deletes the local rows,
 * pulls them back and compares them. The helpers build questions with answers A, B and C, finished
 * sessions over those questions, and a flat description of a stored session, so the states before
 * and after compare with one equals. Each call returns an Rx stream; the test subscribes with
 * test() and then drains the main looper so the stream completes. The class runs with a plain
 * Application, so the app's own Application class is not created.
 */
package tmg.drivingtutor.firebase

import android.app.Application
import android.os.Looper
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInResultIntent
import com.google.firebase.firestore.FirebaseFirestore
import io.reactivex.rxjava3.core.Observable
import io.realm.RealmList
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import tmg.drivingtutor.db.RealmDB
import tmg.drivingtutor.db.models.AnswerDB
import tmg.drivingtutor.db.models.QuestionDB
import tmg.drivingtutor.db.models.SessionDB
import tmg.drivingtutor.db.models.SessionHazardDB
import tmg.drivingtutor.db.models.SessionQuestionDB
import tmg.drivingtutor.firebase.models.HazardResultFSModel
import tmg.drivingtutor.firebase.models.TheoryResultFSModel
import java.util.UUID

/**
 * Signed-in results go up to Firestore and come back into Realm (the stand-ins keep the process's
 * accounts and documents, so every test signs in with its own Google account).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FirebaseManagerTest {

    /**
     * Firebase tasks complete on the main looper, so each call below is followed by idle before
     * its results are read.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Signs in as the Dashboard does: the picker's result Intent, then FirebaseManager.signInGoogle. */
    private fun signIn(email: String): String {
        val token = "token-" + UUID.randomUUID()
        val account = GoogleSignIn.getSignedInAccountFromIntent(
            GoogleSignInResultIntent.forAccount(token, email, "Learner")).result!!
        val signIn = FirebaseManager.signInGoogle(account.idToken!!).test()
        idle()
        // single() also requires exactly one emitted value.
        assertTrue(signIn.values().single().isSuccessful)
        return FirebaseManager.uid!!
    }

    /**
     * Creates an ALERTNESS question with answers id_A, id_B and id_C, where only A is correct.
     * finishedSession picks answers by these letters.
     */
    private fun question(): String {
        val id = "Q" + UUID.randomUUID()
        RealmDB.getInstance().executeTransaction { realm ->
            val q = realm.createObject(QuestionDB::class.java, id)
            q.Category = "ALERTNESS"
            q.Answers = RealmList()
            listOf("A", "B", "C").forEach {
                val a = realm.createObject(AnswerDB::class.java, "${id}_$it")
                a.QuestionId = id
                a.IsCorrect = it == "A"
                q.Answers!!.add(a)
            }
        }
        return id
    }

    /** A finished theory session; question i has answers picked from the list and is flagged when odd. */
    private fun finishedSession(picks: List<List<String>>, finish: Long? = 2000L): String {
        // One new question per entry of picks. For example, picks A, then B and C, then nothing
        // gives three questions: the second is flagged and the third has no picked answer.
        val questionIds = picks.map { question() }
        val id = UUID.randomUUID().toString()
        RealmDB.getInstance().executeTransaction { realm ->
            val s = realm.createObject(SessionDB::class.java, id)
            s.StartDate = 1000L
            s.FinishDate = finish
            s.IsStarred = false
            s.Questions = RealmList()
            questionIds.forEachIndexed { i, qId ->
                val sq = realm.createObject(SessionQuestionDB::class.java, UUID.randomUUID().toString())
                sq.QuestionDB = QuestionDB.id(realm, qId)
                sq.QuestionFlagged = i % 2 == 1
                sq.Answers = RealmList()
                picks[i].forEach { sq.Answers!!.add(AnswerDB.id(realm, "${qId}_$it")) }
                s.Questions!!.add(sq)
            }
        }
        return id
    }

    /** Session id, then per question: its id, question id, picked answer ids, flag. */
    private fun describe(sessionId: String): List<Any?>? {
        // Returns null once the session is gone, so the same helper can check both deletion and
        // restore.
        val s = RealmDB.getInstance().where(SessionDB::class.java).equalTo("SessionId", sessionId).findFirst()
            ?: return null
        // Ids and answer ids are compared in order, so a restored session must keep its question
        // and answer order.
        return listOf(s.SessionId, s.StartDate, s.FinishDate, s.IsStarred) + s.Questions!!.map {
            listOf(it.SessionQuestionId, it.QuestionDB!!.QuestionId, it.Answers!!.map { a -> a.AnswerId }, it.QuestionFlagged)
        }
    }

    private fun deleteLocal(sessionId: String) {
        RealmDB.getInstance().executeTransaction { realm ->
            val s = realm.where(SessionDB::class.java).equalTo("SessionId", sessionId).findFirst()!!
            // The session's questions are deleted first, from a copy of the list, because each
            // deletion also shrinks the live list. Questions and answers stay in the store, so a
            // pulled session can link back to them.
            s.Questions!!.toList().forEach { it.deleteFromRealm() }
            s.deleteFromRealm()
        }
    }

    private fun cloudTheory(uid: String, sessionId: String): TheoryResultFSModel? {
        val get = FirebaseFirestore.getInstance().document("Users/$uid/Theory/$sessionId").get()
        idle()
        // toObject gives null for a document that does not exist; the tests rely on this to check
        // deletions.
        return get.result!!.toObject(TheoryResultFSModel::class.java)
    }

    private fun pullTheory() {
        val update = FirebaseManager.updateTheoryTests().test()
        idle()
        // The pull emits a single true.
        update.assertValue(true)
    }

    @Test
    fun submittedTheoryTestComesBackFromTheCloudAfterTheLocalCopyIsDeleted() {
        signIn("learner1@example.com")
        val sessionId = finishedSession(listOf(listOf("A"), listOf("B", "C"), listOf()))
        val before = describe(sessionId)

        // As TheoryTestVM submits it
        val upload = FirebaseManager.runIfAuth(sessionId) { FirebaseManager.addTheoryTest(sessionId) }.test()
        idle()
        upload.assertValue(sessionId)

        deleteLocal(sessionId)
        assertNull(describe(sessionId))
        pullTheory()
        assertEquals(before, describe(sessionId))
    }

    @Test
    fun signingInUploadsAllFinishedTheoryTestsWhichComeBackUnderTheirIds() {
        val first = finishedSession(listOf(listOf("A"), listOf("B")))
        val second = finishedSession(listOf(listOf("C")))
        // A null finish makes this session unfinished; it must not reach the cloud, which is
        // checked through its missing document.
        val unfinished = finishedSession(listOf(listOf("A")), finish = null)
        val expected = listOf(describe(first), describe(second))
        // These sessions exist before sign-in, and addAllTheoryTest uploads them afterwards.
        val uid = signIn("learner2@example.com")

        // As DashboardVM does after a Google sign-in
        val upload = FirebaseManager.addAllTheoryTest().test()
        idle()
        assertTrue(upload.values().single().isSuccessful)
        assertNull(cloudTheory(uid, unfinished))

        deleteLocal(first)
        deleteLocal(second)
        pullTheory()
        assertEquals(expected, listOf(describe(first), describe(second)))
    }

    @Test
    fun hazardResultComesBackFromTheCloudAfterTheLocalCopyIsDeleted() {
        signIn("learner3@example.com")
        val sessionId = UUID.randomUUID().toString()
        RealmDB.getInstance().executeTransaction { realm ->
            val h = realm.createObject(SessionHazardDB::class.java, sessionId)
            h.HazardId = 2
            h.Score = 4
            h.CompletedDate = 5000L
            h.Flags = RealmList<Long>().apply { addAll(listOf(1200L, 3400L)) }
        }
        // The upload emits a single true.
        val upload = FirebaseManager.addHazardPerception(sessionId).test()
        idle()
        upload.assertValue(true)

        RealmDB.getInstance().executeTransaction { realm ->
            realm.where(SessionHazardDB::class.java).equalTo("HazardSessionId", sessionId).findFirst()!!.deleteFromRealm()
        }
        val update = FirebaseManager.updateHazardPerception().test()
        idle()
        update.assertValue(true)

        val h = RealmDB.getInstance().where(SessionHazardDB::class.java).equalTo("HazardSessionId", sessionId).findFirst()!!
        // Every field, including the order of the flags, comes back unchanged.
        assertEquals(listOf(2, 4, 5000L, listOf(1200L, 3400L)), listOf(h.HazardId, h.Score, h.CompletedDate, h.Flags!!.toList()))
    }

    @Test
    fun starAndDeleteReachTheCloudCopy() {
        val uid = signIn("learner4@example.com")
        val kept = finishedSession(listOf(listOf("A")))
        val deleted = finishedSession(listOf(listOf("B")))
        // Both sessions are uploaded first, so star and delete have cloud copies to change.
        FirebaseManager.addAllTheoryTest().test()
        idle()

        val star = FirebaseManager.changeStarTheoryTest(kept, true).test()
        idle()
        star.assertValue(true)
        assertEquals(true, cloudTheory(uid, kept)!!.IsStarred)

        // The listener on the deleted session's document is attached before the delete. Its first
        // value succeeds while the document exists, and the second is a failure after the delete.
        val listened = Observable.create(GetDocumentSubscriber<TheoryResultFSModel>("Users/$uid/Theory", deleted, TheoryResultFSModel::class.java)).test()
        idle()
        val delete = FirebaseManager.deleteTheoryTest(deleted).test()
        idle()
        delete.assertValue(true)
        // The listened document was there, then is gone: a failure wrapper, not a crash.
        listened.assertNoErrors()
        assertEquals(listOf(true, false), listened.values().map { it.isSuccessful })
        assertNull(cloudTheory(uid, deleted))
        assertNotNull(cloudTheory(uid, kept))

        // Settings: clear stars, then clear every result (paths built from the downloaded ids)
        val unstarAll = FirebaseManager.changeStarOnAllTheoryTest(false).test()
        idle()
        unstarAll.assertValue(true)
        // The cloud copy of kept is unstarred again.
        assertEquals(false, cloudTheory(uid, kept)!!.IsStarred)

        val deleteAll = FirebaseManager.deleteAllTheoryTest().test()
        idle()
        deleteAll.assertValue(true)
        // After deleteAllTheoryTest the kept document is gone as well.
        assertNull(cloudTheory(uid, kept))
    }

    @Test
    fun userDataIsTheSignedInGoogleAccount() {
        val uid = signIn("learner5@example.com")
        val user = FirebaseManager.userData().test()
        idle()
        // getValue gives the model held by the wrapper, read from the signed-in Firebase user.
        val model = user.values().last().getValue()
        assertEquals(listOf(uid, "learner5@example.com", "Learner"), listOf(model.userId, model.email, model.displayName))
        assertEquals(FirebaseAuthState.SIGNED_IN_GOOGLE, FirebaseManager.authState())
        FirebaseManager.updateNameAndPhoto("Learner", "https://example.com/learner5.png").test()
        idle()
        // displayPicture reflects the photo URL just set.
        assertEquals("https://example.com/learner5.png", FirebaseManager.displayPicture)

        FirebaseManager.signOut()
        idle()
        // The userData subscription is still live, and after sign-out its latest value is the null
        // wrapper.
        assertTrue(user.values().last().isNull())
    }

    @Test
    fun signedOutTheCallsThatNeedAUserSayNoUser() {
        val sessionId = finishedSession(listOf(listOf("A")))
        // Signs out explicitly, because the auth state persists between tests in the same process.
        FirebaseManager.signOut()
        idle()
        assertFalse(FirebaseManager.isSignedIn())
        assertEquals(FirebaseAuthState.SIGNED_OUT, FirebaseManager.authState())

        // Each of these needs a uid, so with nobody signed in each one fails with the error
        // message User Id not available rather than emitting a value.
        listOf(
            FirebaseManager.addTheoryTest(sessionId),
            FirebaseManager.changeStarTheoryTest(sessionId, true),
            FirebaseManager.deleteTheoryTest(sessionId),
            FirebaseManager.updateTheoryTests(),
            FirebaseManager.deleteAllHazardPerception()
        ).forEach {
            val call = it.test()
            idle()
            call.assertError { e -> e.message == "User Id not available" }
        }

        // Reauthenticating with no signed-in user (a Google account still remembered) gives false.
        GoogleSignIn.getSignedInAccountFromIntent(GoogleSignInResultIntent.forAccount("token-remembered", "learner6@example.com", "Learner"))
        // Both the password reauthentication and the Google reauthentication emit one wrapper
        // whose model is false, without an error.
        listOf(ReauthenticateUserSubscriber("learner6@example.com", "secret"), ReauthenticateGoogleSubscriber(RuntimeEnvironment.getApplication())).forEach {
            val reauth = Observable.create(it).test()
            idle()
            reauth.assertNoErrors()
            assertEquals(listOf(false), reauth.values().map { wrapper -> wrapper.model })
        }

        val uploadAll = FirebaseManager.addAllTheoryTest().test()
        idle()
        // Unlike the calls above, addAllTheoryTest does not fail; it emits one wrapper that is not
        // successful.
        assertFalse(uploadAll.values().single().isSuccessful)

        var ran = false
        val submit = FirebaseManager.runIfAuth(sessionId) { ran = true; FirebaseManager.addTheoryTest(sessionId) }.test()
        idle()
        // Signed out, runIfAuth emits the session id without running the block.
        submit.assertValue(sessionId)
        assertFalse(ran)

        val user = FirebaseManager.userData().test()
        idle()
        // userData emits exactly one value, the null wrapper.
        assertTrue(user.values().single().isNull())
    }
}
