package tmg.drivingtutor.test.all

import io.reactivex.rxjava3.core.Observable
import tmg.drivingtutor.db.models.QuestionDB

/**
 * Streams for the view; questionClicked emits once per selectQuestion call.
 */
interface TheoryTestAllVMOutputs {
    fun questions(): Observable<List<QuestionDB>>
    fun questionClicked(): Observable<QuestionDB>
}
