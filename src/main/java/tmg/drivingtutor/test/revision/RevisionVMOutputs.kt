/*
 * Output side of the revision view model: the stream of sections.
 */
package tmg.drivingtutor.test.revision

import io.reactivex.rxjava3.core.Observable

import tmg.drivingtutor.db.constants.QuestionCategories

interface RevisionVMOutputs {
    fun sections(): Observable<List<QuestionCategories>>
}
