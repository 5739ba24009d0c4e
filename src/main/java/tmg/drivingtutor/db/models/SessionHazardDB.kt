/*
 * Stores one completed hazard session per HazardSessionId and offers Realm queries over it, keyed
 * by HazardId and ordered by CompletedDate, newest first. The plain lookups run on a Realm the
 * caller passes in. The two Observable builders open their own instance on subscribe and attach a
 * change listener to an async query. On dispose they remove the listeners before closing that
 * instance. Async queries and listeners need a Looper thread, so those Observables must be
 * subscribed on one.
 */
package tmg.drivingtutor.db.models

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.realm.Realm
import io.realm.RealmList
import io.realm.RealmObject
import io.realm.RealmObjectChangeListener
import io.realm.Sort
import io.realm.annotations.PrimaryKey
import io.realm.annotations.RealmClass
import tmg.drivingtutor.db.RealmDB

@RealmClass
open class SessionHazardDB : RealmObject() {
    @PrimaryKey
    var HazardSessionId: String? = null
    var HazardId: Int? = null
    var Flags: RealmList<Long>? = null
    var Score: Int? = null
    var CompletedDate: Long? = null

    companion object {
        /**
         * Returns every session for the hazard, newest first, copied out of Realm so the list
         * stays usable after realm closes; the list is empty when none match.
         */
        fun id(realm: Realm, id: Int): List<SessionHazardDB> {
            val results = realm.where(SessionHazardDB::class.java)
                    .equalTo("HazardId", id)
                    .sort("CompletedDate", Sort.DESCENDING)
                    .findAll()

            return results.map {
                realm.copyFromRealm(it)
            }
        }

        /**
         * Returns the managed object, tied to realm and its thread, or null when no session has
         * that id.
         */
        fun idSession(realm: Realm, id: String): SessionHazardDB? =
                realm.where(SessionHazardDB::class.java).equalTo("HazardSessionId", id).findFirst()

        fun latestOfId(id: Int): Observable<SessionHazardDB> {

            return Observable.create { emitter ->
                val instance = RealmDB.getInstance()
                val db = instance.where(SessionHazardDB::class.java)
                        .equalTo("HazardId", id)
                        .sort("CompletedDate", Sort.DESCENDING)
                        .findFirstAsync()

                // Fires once the async query loads and on every later change. The copy lets
                // subscribers keep the object after the instance closes. With no session for the
                // hazard the query loads an invalid object, which is not emitted.
                db.addChangeListener(RealmObjectChangeListener<SessionHazardDB> { session, _ ->
                    if (!session.isValid) return@RealmObjectChangeListener
                    emitter.onNext(instance.copyFromRealm(session))
                })

                emitter.setDisposable(Disposable.fromAction {
                    db.removeAllChangeListeners()
                    instance.close()
                })
            }
        }

        /**
         * Sorting before distinct keeps only the most recent session for each HazardId. Each load
         * or change emits the live managed results, which are read from the instance that is
         * closed on dispose.
         */
        fun latestOfAll(): Observable<List<SessionHazardDB>> {

            return Observable.create { emitter ->
                val instance = RealmDB.getInstance()
                val results = instance.where(SessionHazardDB::class.java)
                        .sort("CompletedDate", Sort.DESCENDING)
                        .distinct("HazardId")
                        .findAllAsync()

                results.addChangeListener { queryResults, _ ->
                    emitter.onNext(queryResults)
                }

                emitter.setDisposable(Disposable.fromAction {
                    results.removeAllChangeListeners()
                    instance.close()
                })
            }
        }
    }

}
