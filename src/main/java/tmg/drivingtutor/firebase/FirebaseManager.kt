/*
 * Links the app's local Realm records of theory and hazard-perception sessions to per-user
 * Firestore collections under Users/<uid>/Theory and Users/<uid>/Hazard, and wraps Firebase Auth
 * account operations. Each Firebase Task becomes an RxJava Observable whose onNext carries a
 * FirebaseWrapper holding either the result or the task's exception, so most failures arrive as
 * values rather than through onError. Upload paths build Firestore models from Realm rows with
 * theoryModel and hazardModel, then write them one at a time or together in a WriteBatch. Download
 * paths fetch a whole collection and upsert each document into Realm inside one transaction. Cloud
 * calls are mostly chained behind authenticated(), which supplies the signed-in uid when
 * subscribed or errors when nobody is signed in.
 */
package tmg.drivingtutor.firebase

import android.content.Context
import android.net.Uri

import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.firebase.auth.EmailAuthProvider
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.auth.GoogleAuthProvider
import com.google.firebase.auth.UserProfileChangeRequest
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.WriteBatch

import io.reactivex.rxjava3.core.Observable
import io.realm.Realm
import io.realm.RealmList

import tmg.drivingtutor.db.RealmDB
import tmg.drivingtutor.db.models.AnswerDB
import tmg.drivingtutor.db.models.QuestionDB
import tmg.drivingtutor.db.models.SessionDB
import tmg.drivingtutor.db.models.SessionHazardDB
import tmg.drivingtutor.db.models.SessionQuestionDB
import tmg.drivingtutor.firebase.models.HazardResultFSModel
import tmg.drivingtutor.firebase.models.TheoryResultFSModel
import tmg.drivingtutor.firebase.models.TheoryResultQuestionFSModel
import tmg.drivingtutor.firebase.models.UserModel
import tmg.drivingtutor.utils.createOrFindObject
import tmg.drivingtutor.utils.Nilable

/**
 * Every member sits in the companion object, so callers use FirebaseManager as a static facade. It
 * keeps no state of its own, and each call reads the current Firebase singletons afresh.
 */
class FirebaseManager {
    companion object {
        /**
         * Fetches the shared Firestore instance on every call instead of caching it, so all paths
         * built here resolve against the same default instance.
         */
        @JvmStatic
        fun getDB(): FirebaseFirestore {
            return FirebaseFirestore.getInstance()
        }

        @JvmStatic
        fun getAuth(): FirebaseAuth {
            return FirebaseAuth.getInstance()
        }


        //auth user
        @JvmStatic
        fun authState(): FirebaseAuthState {
            // Classifies the session: with no current user the result is SIGNED_OUT, a user whose
            // providerId equals "firebase" gives SIGNED_IN_EMAIL, and any other providerId gives
            // SIGNED_IN_GOOGLE.
            val auth = getAuth()
            return if (auth.currentUser == null) {
                FirebaseAuthState.SIGNED_OUT
            } else {
                return if (auth.currentUser!!.providerId == "firebase")
                    FirebaseAuthState.SIGNED_IN_EMAIL else FirebaseAuthState.SIGNED_IN_GOOGLE
            }
        }

        /**
         * True whenever Firebase Auth holds a current user, whatever the provider.
         */
        @JvmStatic
        fun isSignedIn(): Boolean = getAuth().currentUser != null

        /**
         * Reads the live current user on every access, so it becomes null as soon as signOut runs;
         * authenticated() and the addAll methods depend on this.
         */
        @JvmStatic
        val uid
            get() = getAuth().currentUser?.uid

        /**
         * Like email and displayPicture below, this falls back to an empty string rather than
         * null, both when signed out and when the profile lacks the value, so callers cannot tell
         * those two cases apart.
         */
        @JvmStatic
        val name
            get() = getAuth().currentUser?.displayName ?: ""

        @JvmStatic
        val email
            get() = getAuth().currentUser?.email ?: ""

        @JvmStatic
        val displayPicture
            get() = getAuth().currentUser?.photoUrl?.toString() ?: ""

        /**
         * Provider id string Firebase Auth uses for Google accounts.
         */
        const val PROVIDER_GOOGLE = "google.com"

        /**
         * Signs out synchronously and reports true in every case, so callers have no failure
         * branch to handle.
         */
        @JvmStatic
        fun signOut(): Boolean{
            getAuth().signOut()
            return true
        }

        /**
         * Only finished sessions are loaded, because the query requires a non-null FinishDate. An
         * unknown or unfinished id returns null, which addTheoryTest turns into false.
         */
        fun theoryModel(sessionId: String): TheoryResultFSModel? {
            val db = RealmDB.getInstance().where<SessionDB>(SessionDB::class.java).equalTo("SessionId", sessionId).isNotNull("FinishDate").findFirst() ?: return null
            return theoryModel(db)
        }

        /**
         * Copies a Realm session into its Firestore model, using SessionId as the document id.
         * Questions, each question's QuestionDB and Answers must all be non-null, or the !!
         * throws. Each answer is reduced to its AnswerId, in order, so a question answered with A3
         * then A7 is stored as [A3, A7].
         */
        fun theoryModel(session: SessionDB): TheoryResultFSModel {
            val obj = TheoryResultFSModel()

             obj.DocumentId = session.SessionId
             obj.Start = session.StartDate
             obj.Finish = session.FinishDate
             obj.IsStarred = session.IsStarred

             obj.Questions = session.Questions!!.map {
                val ques = TheoryResultQuestionFSModel()
                ques.SessionQuestionId = it.SessionQuestionId
                ques.IsFlagged  = it.QuestionFlagged
                ques.QuestionId = (it.QuestionDB!!).QuestionId
                ques.Answers = it.Answers!!.map { it.AnswerId }
                ques
             }

            return obj
        }

        /**
         * Looks up a hazard session by HazardSessionId with no completion filter, and returns null
         * when nothing matches.
         */
        fun hazardModel(sessionId: String): HazardResultFSModel? {
            val db = RealmDB.getInstance().where(SessionHazardDB::class.java).equalTo("HazardSessionId", sessionId).findFirst() ?: return null
            return hazardModel(db)
        }

        /**
         * HazardId, Score and Flags must be set on the Realm row, or the !! throws. Flags is
         * mapped into a new plain list, so the model holds no managed RealmList.
         */
        fun hazardModel(session: SessionHazardDB): HazardResultFSModel {
            val obj = HazardResultFSModel()

            obj.DocumentId = session.HazardSessionId
            obj.HazardId = session.HazardId!!
            obj.Completed = session.CompletedDate
            obj.Score = session.Score!!
            obj.Flags = session.Flags!!.map { it }

            return obj
        }

        //theory stuff
        fun deleteTheoryTest(sessionId: String): Observable<Boolean>{
            // The uid comes from authenticated(), so a signed-out user reaches the subscriber as
            // onError, while a failed delete arrives as false.
            return authenticated().flatMap { uid ->
                //delete document
                val path = "Users/$uid/Theory"
                deleteDocument(path, sessionId)
            }.map { result ->
                result.isSuccessful
            }
        }

        /**
         * Downloads every theory document first so that each id is known, then deletes them all in
         * a single batch, which Firestore applies atomically. An empty collection commits an empty
         * batch and yields true. A failed download makes returnOrThrow throw, so it surfaces as
         * onError.
         */
        fun deleteAllTheoryTest(): Observable<Boolean> {
            return authenticated().flatMap {
                uid ->
                val path = "Users/$uid/Theory"
                getDocuments(path, TheoryResultFSModel::class.java).flatMap {
                    val writeBatch = getDB().batch()
                    val theory: MutableList<TheoryResultFSModel> = it.returnOrThrow()
                    theory.forEach {
                        // DocumentId here is the Firestore id that getDocuments copied in, not a
                        // stored field.
                        writeBatch.delete(getDB().document("$path/${it.DocumentId}"))
                    }
                    batch(writeBatch)
                }
            }.map { result -> result.isSuccessful }
        }

        /**
         * A Firestore update fails when the document does not exist, so starring a test that was
         * never uploaded yields false.
         */
        fun changeStarTheoryTest(sessionId: String, toStar: Boolean): Observable<Boolean>{
            return authenticated().flatMap { uid ->
                val path = "Users/$uid/Theory"
                updateDocument(path, sessionId, mapOf("IsStarred" to toStar))
            }.map { result -> result.isSuccessful }
        }

        /**
         * Follows the same fetch-then-batch shape as deleteAllTheoryTest, but overwrites only the
         * IsStarred field of each document and leaves the other fields as they are.
         */
        fun changeStarOnAllTheoryTest(toStar: Boolean): Observable<Boolean>{
            return authenticated().flatMap { uid ->
                val path = "Users/$uid/Theory"
                getDocuments(path, TheoryResultFSModel::class.java).flatMap {
                    val writeBatch = getDB().batch()
                    val theory = it.returnOrThrow()
                    theory.forEach {
                        writeBatch.update(getDB().document("$path/${it.DocumentId}"), mapOf("IsStarred" to toStar))
                    }
                    batch(writeBatch)
                }
            }.map { result -> result.isSuccessful }
        }



        //hazard stuff
        fun deleteHazardPerception(sessionId: String): Observable<Boolean>{
            // Same as deleteTheoryTest, but for the Hazard collection.
            return authenticated().flatMap { uid ->
                //delete document
                val path = "Users/$uid/Hazard"
                deleteDocument(path, sessionId)
            }.map { result ->
                result.isSuccessful
            }
        }

        /**
         * Fetches all hazard documents and deletes them in one atomic batch. With zero documents
         * the empty batch still commits and the result is true.
         */
        fun deleteAllHazardPerception(): Observable<Boolean>{
            return authenticated().flatMap { uid ->
                //delete all
                val path = "Users/$uid/Hazard"
                getDocuments(path, HazardResultFSModel::class.java).flatMap {
                    val writeBatch = getDB().batch()
                    it.returnOrThrow().forEach {
                        val ref = getDB().document("$path/${it.DocumentId}")
                        writeBatch.delete(ref)
                    }
                    batch(writeBatch)
                }
            }.map { result -> result.isSuccessful }
        }

        /**
         * Uploads every local hazard session in one batch. Unlike the single-item methods, the
         * Realm query and the uid check run when this is called, not when it is subscribed, and
         * the result stays a FirebaseWrapper instead of a Boolean.
         */
        fun addAllHazardPerception(): Observable<FirebaseWrapper<Boolean>>{
            val sessions = RealmDB.getInstance().where(SessionHazardDB::class.java).findAll()
            val list = sessions.map { hazardModel(it) }
            val db = getDB()
            val writeBatch = db.batch()
            val uid = uid
            if(uid != null) {
                for (obj in list) {
                    // The session id becomes the document path and is cleared on the model before
                    // the model is written.
                    val docId = obj.DocumentId
                    obj.DocumentId = null
                    writeBatch.set(db.document("Users/$uid/Hazard/$docId"), obj)
                }
                return batch(writeBatch)
            }else{
                // A signed-out user yields a wrapper holding an exception rather than onError,
                // which fits the wrapper return type.
                return openReturn(FirebaseWrapper(Exception("User Id not available")))
            }
        }

        /**
         * Builds the model before authenticating, so a missing local session gives false without
         * touching Firebase. The session id is reused as the document id, so uploading the same
         * session again overwrites the same document.
         */
        fun addHazardPerception(sessionId: String): Observable<Boolean>{
            val model = hazardModel(sessionId)

            if(model != null){
                return authenticated().flatMap { uid ->
                    val path = "Users/$uid/Hazard"
                    setDocument(path, sessionId, model)
                }.map { result ->
                    result.isSuccessful
                }
            } else {
                return Observable.just(false)
            }
        }

        /**
         * Same shape as addAllHazardPerception but limited to finished theory sessions. Every
         * question and answer reference in those sessions must be set, because theoryModel
         * dereferences them with !!.
         */
        fun addAllTheoryTest(): Observable<FirebaseWrapper<Boolean>>{
            val sessions = RealmDB.getInstance().where(SessionDB::class.java).isNotNull("FinishDate").findAll()
            val list = sessions.map { theoryModel(it) }
            val db = getDB()
            val writeBatch = db.batch()
            val uid = uid
            if(uid != null) {
                for (obj in list) {
                    val docId = obj.DocumentId
                    obj.DocumentId = null
                    writeBatch.set(db.document("Users/$uid/Theory/$docId"), obj)
                }
                return batch(writeBatch)
            }else{
                return openReturn(FirebaseWrapper(Exception("User Id not available")))
            }
        }

        /**
         * Only a finished local session produces a model; otherwise false is emitted at once
         * without any network call.
         */
        fun addTheoryTest(sessionId: String): Observable<Boolean>{
            val model = theoryModel(sessionId)

            if(model != null){
                return authenticated().flatMap { uid ->
                    val path = "Users/$uid/Theory"
                    setDocument(path, sessionId, model)
                }.map { result ->
                    result.isSuccessful
                }
            } else {
                return Observable.just(false)
            }
        }

        /**
         * Same effect as changeStarTheoryTest, with the update map built by hand.
         */
        fun addTheoryTestStarred(sessionId: String, isStarred: Boolean): Observable<Boolean>{
            val updateMap = mutableMapOf<String, Any>()
            updateMap["IsStarred"] = isStarred

            return authenticated().flatMap { uid ->
                val path = "Users/$uid/Theory"
                updateDocument(path, sessionId, updateMap)
            }.map { result ->
                result.isSuccessful
            }
        }

        /**
         * Downloads all hazard documents and upserts each into Realm keyed by HazardSessionId.
         * share() lets several subscribers reuse one download and one transaction while at least
         * one of them stays subscribed. Local sessions absent from the cloud are left untouched.
         */
        fun updateHazardPerception(): Observable<Boolean> {
            return authenticated().flatMap { uid ->
                getDocuments("Users/$uid/Hazard", HazardResultFSModel::class.java)
            }.map { result ->
                // A failed download throws here, so subscribers get it through onError.
                result.returnOrThrow()
            }.map { hazards ->
                //save the downloaded results locally
                RealmDB.getInstance().executeTransaction { transRealm ->
                    hazards.forEach { model ->
                        val session = transRealm.createOrFindObject(SessionHazardDB::class.java, "HazardSessionId", model.DocumentId)
                        // Cloud values overwrite the local ones field by field. The flag list is
                        // rebuilt from scratch, not merged.
                        session.HazardId = model.HazardId
                        session.CompletedDate = model.Completed
                        session.Score = model.Score
                        session.Flags = RealmList<Long>().apply { addAll(model.Flags) }
                        transRealm.copyToRealmOrUpdate(session)
                    }
                }
                true
            }.share()
        }

        /**
         * Downloads all theory documents and upserts each SessionDB by SessionId inside one Realm
         * transaction, rebuilding its question list. If any referenced question or answer is
         * missing locally, getTheoryTestQuestions throws. executeTransaction then cancels the
         * whole transaction and rethrows, and the error reaches subscribers through onError.
         */
        fun updateTheoryTests(): Observable<Boolean> {
            return authenticated().flatMap { uid ->
                getDocuments("Users/$uid/Theory", TheoryResultFSModel::class.java)
            }.map { result ->
                // A failed download throws here, so subscribers get it through onError.
                result.returnOrThrow()
            }.map { tests ->
                //save the downloaded results locally
                RealmDB.getInstance().executeTransaction { transRealm ->
                    tests.forEach { model ->
                        val session = transRealm.createOrFindObject(SessionDB::class.java, "SessionId", model.DocumentId)
                        session.StartDate = model.Start
                        session.FinishDate = model.Finish
                        session.IsStarred = model.IsStarred
                        // Replaces the session's whole question list, so questions absent from the
                        // downloaded copy drop out of the local session.
                        session.Questions = getTheoryTestQuestions(transRealm, model.Questions)
                        transRealm.copyToRealmOrUpdate(session)
                    }
                }
                true
            }.share()
        }

        /**
         * Builds the managed question list for a downloaded session. Each SessionQuestionDB is
         * found or created by SessionQuestionId, then linked by id to existing QuestionDB and
         * AnswerDB rows. Those rows must already exist in this Realm, or the !! throws. This must
         * run inside a write transaction, because it modifies Realm objects.
         */
        fun getTheoryTestQuestions(transRealm: Realm, questions: List<TheoryResultQuestionFSModel>): RealmList<SessionQuestionDB>{
            val newRealmList = RealmList<SessionQuestionDB>()
            //add questions
            questions.forEach { q ->
                val obj = transRealm.createOrFindObject(SessionQuestionDB::class.java, "SessionQuestionId", q.SessionQuestionId)
                obj.QuestionFlagged = q.IsFlagged
                obj.QuestionDB = transRealm.where(QuestionDB::class.java).equalTo("QuestionId", q.QuestionId).findFirst()!!

                // The answer list is rebuilt, so answers stored locally but absent from the
                // download are dropped, and the order follows the downloaded ids.
                obj.Answers = RealmList()
                q.Answers.forEach { ansId ->
                    obj.Answers!!.add(transRealm.where(AnswerDB::class.java).equalTo("AnswerId", ansId).findFirst()!!)
                }

                transRealm.copyToRealmOrUpdate(obj)
                newRealmList.add(obj)
            }
            return newRealmList
        }



        //firestore
        fun batch(writeBatch: WriteBatch): Observable<FirebaseWrapper<Boolean>>{
            // Commits the batch on subscription. Success emits true. A failure without an
            // exception object still emits a wrapper holding a plain Exception, so the caller sees
            // it as an error.
            return Observable.create { emitter ->
                writeBatch.commit().addOnCompleteListener { task ->
                    if (task.isSuccessful) {
                        emitter.onNext(FirebaseWrapper(true))
                    } else {
                        emitter.onNext(FirebaseWrapper(task.exception ?: Exception()))
                    }
                }
            }
        }

        /**
         * Reads uid on subscription, not when called, so a chain built before sign-in picks up the
         * user who is signed in later. A missing user is reported through onError rather than a
         * wrapper, so it ends every chain flatMapped on it.
         */
        fun authenticated(): Observable<String> {
            return Observable.create { emitter ->
                val uid = uid
                if (uid != null) {
                    emitter.onNext(uid)
                } else {
                    emitter.onError(Exception("User Id not available"))
                }
            }
        }

        /**
         * All of the subscribe logic lives in UserDataSubscriber; this only wraps it in an
         * Observable.
         */
        fun userData(): Observable<Nilable<UserModel>> {
            return Observable.create(UserDataSubscriber)
        }

        /**
         * With no id, Firestore picks one through addDocument; with an id, the document is created
         * or fully replaced. On success the wrapper holds the same doc object that was passed in,
         * not a copy read back from Firestore.
         */
        fun <T: FirebaseModel> setDocument(path: String, id: String? = null, doc: T): Observable<FirebaseWrapper<T>> {
            return if(id == null){
                addDocument(path, doc)
            }else {
                Observable.create { emitter ->
                    getDB().collection(path).document(id).set(doc).addOnCompleteListener { task ->
                        if (task.isSuccessful) {
                            emitter.onNext(FirebaseWrapper(doc))
                        } else {
                            emitter.onNext(FirebaseWrapper(task.exception ?: Exception()))
                        }
                    }
                }
            }
        }

        /**
         * add generates a new id on each call, so calling this twice creates two documents. The
         * generated id is not emitted, only the original doc.
         */
        fun <T: FirebaseModel> addDocument(path: String, doc: T): Observable<FirebaseWrapper<T>> {
            return Observable.create { emitter ->
                getDB().collection(path).add(doc).addOnCompleteListener { task ->
                    if (task.isSuccessful) {
                        emitter.onNext(FirebaseWrapper(doc))
                    } else {
                        emitter.onNext(FirebaseWrapper(task.exception ?: Exception()))
                    }
                }
            }
        }

        /**
         * A missing document counts as failure. toObject yields null, and because the task itself
         * succeeded its exception is null, so a plain Exception is emitted.
         */
        fun <T: FirebaseModel> getDocument(path: String, documentId: String, toClass: Class<T>): Observable<FirebaseWrapper<T>> {
            return Observable.create { emitter ->
                getDB().collection(path).document(documentId).get().addOnCompleteListener { task ->
                    val result = if (task.isSuccessful) task.result?.toObject(toClass) else null
                    if (result != null) {
                        emitter.onNext(FirebaseWrapper(result))
                    } else {
                        emitter.onNext(FirebaseWrapper(task.exception ?: Exception()))
                    }
                }
            }
        }

        /**
         * Reads the whole collection and converts each snapshot into toClass, copying the
         * Firestore id into DocumentId, which the delete and star batches then use to build paths.
         * An empty collection gives an empty list, which counts as success.
         */
        fun <T: FirebaseModel> getDocuments(path: String, toClass: Class<T>): Observable<FirebaseWrapper<MutableList<T>>> {
            return Observable.create { emitter ->
                getDB().collection(path).get().addOnCompleteListener { task ->
                    val result = if (task.isSuccessful) task.result?.documents?.map { it.toObject(toClass)!!.apply { DocumentId = it.id } }?.toMutableList() else null
                    if (result != null) {
                        emitter.onNext(FirebaseWrapper(result))
                    } else {
                        emitter.onNext(FirebaseWrapper(task.exception ?: Exception()))
                    }
                }
            }
        }

        /**
         * Changes only the fields listed in updateMap and emits the document id on success.
         */
        fun updateDocument(path: String, documentId: String, updateMap: Map<String, Any>): Observable<FirebaseWrapper<String>> {
            return Observable.create { emitter ->
                getDB().collection(path).document(documentId).update(updateMap).addOnCompleteListener { task ->
                    if (task.isSuccessful) {
                        emitter.onNext(FirebaseWrapper(documentId))
                    } else {
                        emitter.onNext(FirebaseWrapper(task.exception ?: Exception()))
                    }
                }
            }
        }

        /**
         * Emits true on success, and a wrapped exception otherwise.
         */
        fun deleteDocument(path: String, documentId: String): Observable<FirebaseWrapper<Boolean>> {
            return Observable.create { emitter ->
                getDB().collection(path).document(documentId).delete().addOnCompleteListener { task ->
                    if (task.isSuccessful) {
                        emitter.onNext(FirebaseWrapper(true))
                    } else {
                        emitter.onNext(FirebaseWrapper(task.exception ?: Exception()))
                    }
                }
            }
        }

        /**
         * Creates the account, which Firebase Auth also signs in; success wraps the new
         * FirebaseUser.
         */
        @JvmStatic
        fun signUpWithEmail(email: String, password: String): Observable<FirebaseWrapper<FirebaseUser>>{
            return Observable.create { emitter ->
                getAuth().createUserWithEmailAndPassword(email, password).addOnCompleteListener { task ->
                    val user = if (task.isSuccessful) task.result?.user else null
                    if (user != null) {
                        emitter.onNext(FirebaseWrapper(user))
                    } else {
                        emitter.onNext(FirebaseWrapper(task.exception ?: Exception()))
                    }
                }
            }
        }

        /**
         * Creates the account, then sets its display name. If creation fails, the result carries
         * nulls and only the network-error flag. Otherwise the email comes from the new user and
         * the name and network flag come from updateName, so a failed name change after a
         * successful sign-up shows up as a null name.
         */
        @JvmStatic
        fun signUp(email: String, password: String, displayName: String): Observable<FirebaseSignUp> {
            return signUpWithEmail(email, password).flatMap { signUpResult ->
                if (signUpResult.exception != null) {
                    openReturn(FirebaseSignUp(null, null, signUpResult.isNetworkError))
                } else {
                    updateName(displayName).map { nameResult -> FirebaseSignUp(signUpResult.model?.email, nameResult.model, nameResult.isNetworkError) }
                }
            }
        }

        @JvmStatic
        fun signInEmailPassword(email: String, password: String): Observable<FirebaseWrapper<FirebaseUser>>{
            return Observable.create { emitter ->
                getAuth().signInWithEmailAndPassword(email, password).addOnCompleteListener { task ->
                    val user = if (task.isSuccessful) task.result?.user else null
                    if (user != null) {
                        emitter.onNext(FirebaseWrapper(user))
                    } else {
                        emitter.onNext(FirebaseWrapper(task.exception ?: Exception()))
                    }
                }
            }
        }

        /**
         * Signs in with a Google ID token; the null second argument means no access token is
         * supplied.
         */
        @JvmStatic
        fun signInGoogle(idToken: String): Observable<FirebaseWrapper<FirebaseUser>>{
            return Observable.create { emitter ->
                val credential = GoogleAuthProvider.getCredential(idToken, null)
                getAuth().signInWithCredential(credential).addOnCompleteListener { task ->
                    val user = if (task.isSuccessful) task.result?.user else null
                    if (user != null) {
                        emitter.onNext(FirebaseWrapper(user))
                    } else {
                        emitter.onNext(FirebaseWrapper(task.exception ?: Exception()))
                    }
                }
            }
        }

        /**
         * Uses the ID token of the last Google account signed in on this device. Without such a
         * token, or without a current Firebase user, an error wrapper is emitted and no network
         * call is made.
         */
        @JvmStatic
        fun reauthenticateGoogle(context: Context): Observable<FirebaseWrapper<Boolean>>{
            return Observable.create { emitter ->
                val idToken = GoogleSignIn.getLastSignedInAccount(context)?.idToken
                val user = getAuth().currentUser
                if (idToken == null || user == null) {
                    emitter.onNext(FirebaseWrapper(Exception("User Id not available")))
                    return@create
                }
                user.reauthenticate(GoogleAuthProvider.getCredential(idToken, null)).addOnCompleteListener { task ->
                    if (task.isSuccessful) {
                        emitter.onNext(FirebaseWrapper(true))
                    } else {
                        emitter.onNext(FirebaseWrapper(task.exception ?: Exception()))
                    }
                }
            }
        }


        /**
         * The email is read from the current user when this is called. If nobody is signed in or
         * the account has no email, it throws at once, before any Observable exists.
         */
        @JvmStatic
        fun reauthenticateUser(password: String): Observable<FirebaseWrapper<Boolean>> {
            return reauthenticateUser(getAuth().currentUser!!.email!!, password)
        }

        /**
         * Firebase requires a recent sign-in for sensitive changes such as deleteUser, updateEmail
         * and updatePassword; this renews it with email credentials.
         */
        @JvmStatic
        fun reauthenticateUser(email: String, password: String): Observable<FirebaseWrapper<Boolean>> {
            return Observable.create { emitter ->
                val user = getAuth().currentUser
                if (user == null) {
                    emitter.onNext(FirebaseWrapper(Exception("User Id not available")))
                    return@create
                }
                user.reauthenticate(EmailAuthProvider.getCredential(email, password)).addOnCompleteListener { task ->
                    if (task.isSuccessful) {
                        emitter.onNext(FirebaseWrapper(true))
                    } else {
                        emitter.onNext(FirebaseWrapper(task.exception ?: Exception()))
                    }
                }
            }
        }

        /**
         * Deletes the Firebase Auth account only; this method does not touch the Firestore
         * documents under Users/<uid>.
         */
        @JvmStatic
        fun deleteUser(): Observable<FirebaseWrapper<Boolean>> {
            return Observable.create { emitter ->
                val user = getAuth().currentUser
                if (user == null) {
                    emitter.onNext(FirebaseWrapper(Exception("User Id not available")))
                    return@create
                }
                user.delete().addOnCompleteListener { task ->
                    if (task.isSuccessful) {
                        emitter.onNext(FirebaseWrapper(true))
                    } else {
                        emitter.onNext(FirebaseWrapper(task.exception ?: Exception()))
                    }
                }
            }
        }


        /**
         * Sets the display name and leaves the photo unchanged, since a null photo skips
         * setPhotoUri.
         */
        @JvmStatic
        fun updateName(displayName: String): Observable<FirebaseWrapper<String>> {
            return updateNameAndPhoto(displayName, null)
        }

        /**
         * Emits the display name on success. A non-null photo is parsed with Uri.parse before it
         * is applied.
         */
        @JvmStatic
        fun updateNameAndPhoto(displayName: String, photo: String? = null): Observable<FirebaseWrapper<String>> {
            return Observable.create { emitter ->
                val user = getAuth().currentUser
                if (user == null) {
                    emitter.onNext(FirebaseWrapper(Exception("User Id not available")))
                    return@create
                }
                val builder = UserProfileChangeRequest.Builder().setDisplayName(displayName)
                if (photo != null) {
                    builder.setPhotoUri(Uri.parse(photo))
                }
                user.updateProfile(builder.build()).addOnCompleteListener { task ->
                    if (task.isSuccessful) {
                        emitter.onNext(FirebaseWrapper(displayName))
                    } else {
                        emitter.onNext(FirebaseWrapper(task.exception ?: Exception()))
                    }
                }
            }
        }

        /**
         * Emits the new address on success. Firebase may reject the change with a recent-login
         * error, which reauthenticateUser or reauthenticateGoogle can clear beforehand.
         */
        @JvmStatic
        fun updateEmail(email: String): Observable<FirebaseWrapper<String>> {
            return Observable.create { emitter ->
                val user = getAuth().currentUser
                if (user == null) {
                    emitter.onNext(FirebaseWrapper(Exception("User Id not available")))
                    return@create
                }
                user.updateEmail(email).addOnCompleteListener { task ->
                    if (task.isSuccessful) {
                        emitter.onNext(FirebaseWrapper(email))
                    } else {
                        emitter.onNext(FirebaseWrapper(task.exception ?: Exception()))
                    }
                }
            }
        }

        /**
         * Unlike the other update methods, success here emits the user's uid rather than the value
         * passed in.
         */
        @JvmStatic
        fun updatePassword(password: String): Observable<FirebaseWrapper<String>> {
            return Observable.create { emitter ->
                val user = getAuth().currentUser
                if (user == null) {
                    emitter.onNext(FirebaseWrapper(Exception("User Id not available")))
                    return@create
                }
                user.updatePassword(password).addOnCompleteListener { task ->
                    if (task.isSuccessful) {
                        emitter.onNext(FirebaseWrapper(user.uid))
                    } else {
                        emitter.onNext(FirebaseWrapper(task.exception ?: Exception()))
                    }
                }
            }
        }

        /**
         * Needs no signed-in user; success emits the email that the reset was sent to.
         */
        @JvmStatic
        fun resetPassword(email: String): Observable<FirebaseWrapper<String>> {
            return Observable.create { emitter ->
                getAuth().sendPasswordResetEmail(email).addOnCompleteListener { task ->
                    if (task.isSuccessful) {
                        emitter.onNext(FirebaseWrapper(email))
                    } else {
                        emitter.onNext(FirebaseWrapper(task.exception ?: Exception()))
                    }
                }
            }
        }




        /**
         * Emits true once, synchronously on subscribe, which gives runIfAuth its no-op branch.
         */
        @JvmStatic
        fun openReturn(): Observable<Boolean>{
            return Observable.create {
                it.onNext(true)
            }
        }

        /**
         * Emits the given value once on subscribe; it is used to return an already-known result
         * where an Observable is required.
         */
        @JvmStatic
        fun <T: Any> openReturn(withModel: T): Observable<T>{
            return Observable.create { emitter ->
                emitter.onNext(withModel)
            }
        }


        /**
         * Runs closure only if a user is signed in at call time, and in both branches replaces
         * each emitted value with returnWith, so closure's Boolean is discarded. For example,
         * runIfAuth(5) { deleteAllHazardPerception() } emits 5 when the delete result arrives, or
         * emits 5 at once when signed out.
         */
        @JvmStatic
        fun<T: Any> runIfAuth(returnWith: T, closure: () -> Observable<Boolean>): Observable<T> {
            return if (isSignedIn()){
                closure().map { returnWith }
            }else{
                openReturn().map { returnWith }
            }
        }
    }
}
