/*
 * Realm model for one question with its ordered answer list, plus companion queries over it. The
 * id and category lookups run synchronously on the Realm passed in. categoryObservable instead
 * opens its own Realm and runs the category query asynchronously. It then emits a detached copy of
 * the results each time they load or change.
 */
package tmg.drivingtutor.db.models

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.realm.Realm
import io.realm.RealmList
import io.realm.RealmObject
import io.realm.RealmResults
import io.realm.annotations.PrimaryKey
import io.realm.annotations.RealmClass
import tmg.drivingtutor.db.RealmDB
import tmg.drivingtutor.db.constants.QuestionCategories

/**
 * Question, that serve like representation for mock questions
 */
@RealmClass
open class QuestionDB : RealmObject() {

    @PrimaryKey
    var QuestionId: String? = null
    var QuestionTitle: String? = null
    var Category: String? = null
    var Explanation: String? = null
    var Answers: RealmList<AnswerDB>? = null

    companion object {

        fun id(realm: Realm, id: String): QuestionDB? {
            return realm.where(QuestionDB::class.java)
                    .equalTo("QuestionId", id)
                    .findFirst()
        }

        fun category(realm: Realm, category: String): RealmResults<QuestionDB> {
            return realm.where(QuestionDB::class.java)
                    .equalTo("Category", category)
                    .findAll()
        }

        /**
         * Delegates with the enum's key, so both overloads match the same stored Category string.
         */
        fun category(realm: Realm, category: QuestionCategories): RealmResults<QuestionDB> {
            return category(realm, category.key)
        }

        /**
         * depth limits how many levels of links copyFromRealm detaches; the default copies the
         * whole graph, Answers included.
         */
        fun categoryObservable(key: String, depth: Int = Integer.MAX_VALUE): Observable<List<QuestionDB>> {
            return Observable.create { emitter ->
                val realm = RealmDB.getInstance()
                val results = realm.where(QuestionDB::class.java)
                        .equalTo("Category", key)
                        .findAllAsync()
                results.addChangeListener { results ->
                    val list = realm.copyFromRealm(results, depth)
                    emitter.onNext(list)
                }
                // On dispose, removes the listener and then closes the Realm this observable
                // opened, so subscribers must not close it themselves.
                emitter.setDisposable(Disposable.fromAction {
                    results.removeAllChangeListeners()
                    realm.close()
                })
            }
        }

    }

}
