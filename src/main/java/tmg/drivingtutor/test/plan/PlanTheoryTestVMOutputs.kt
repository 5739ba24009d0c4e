/*
 * Declares the streams a plan-theory-test view model exposes to its view: revise clicks, the time
 * toggle, chosen categories, question-count choices, form validity and the model used to start a
 * test.
 */
package tmg.drivingtutor.test.plan

import io.reactivex.rxjava3.core.Observable

import kotlin.Pair
import kotlin.Unit

import tmg.drivingtutor.db.constants.QuestionCategories
import tmg.drivingtutor.test.models.ChooseNumberOfQuestions
import tmg.drivingtutor.test.models.StartTheoryTestModel

interface PlanTheoryTestVMOutputs {

    /** Emits when user click on revise btn.  */
    fun reviseClicked(): Observable<Unit>

    /** Emits time enabled.  */
    fun timeEnabled(): Observable<Boolean>

    /** Emits the categories chosen  */
    fun categoriesChosen(): Observable<List<QuestionCategories>>

    /**
     * Pairs the selectable question-count options with an Int sent alongside them.
     */
    fun numberOfQuestions(): Observable<Pair<List<ChooseNumberOfQuestions>, Int>>
    fun isValid(): Observable<Boolean>
    fun startTheoryTest(): Observable<StartTheoryTestModel>
}
