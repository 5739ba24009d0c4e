/*
 * List outputs: the full entry list and the entry picked by id.
 */
package tmg.drivingtutor.showmetellme

import io.reactivex.rxjava3.core.Observable
import tmg.drivingtutor.db.constants.ShowTell

interface ShowTellListVMOutputs {
    fun allQuestions(): Observable<List<ShowTell>>
    fun questionClicked(): Observable<ShowTell>
}
