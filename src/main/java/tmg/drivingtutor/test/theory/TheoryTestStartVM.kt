/*
 * Turns the test settings into display values: each input method pushes onto its own
 * BehaviorSubject, and each output derives a stream from those subjects. A BehaviorSubject keeps
 * its latest value, so a subscriber added after an input was pushed still receives it. The
 * questions subject feeds two outputs.
 */
package tmg.drivingtutor.test.theory

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.BehaviorSubject
import tmg.drivingtutor.utils.Constants
import tmg.drivingtutor.utils.base.BaseViewModel
import tmg.utilities.extensions.combineWithPair
import tmg.utilities.extensions.extend

class TheoryTestStartVM : BaseViewModel(), TheoryTestStartVMInputs, TheoryTestStartVMOutputs
{
	var timerEvent: BehaviorSubject<Boolean> = BehaviorSubject.create()
	var categoriesEvent: BehaviorSubject<Int> = BehaviorSubject.create()
	var questionsEvent: BehaviorSubject<Int> = BehaviorSubject.create()

	var inputs: TheoryTestStartVMInputs = this
	var outputs: TheoryTestStartVMOutputs = this

	override fun numberOfCategories(categories: Int)
	{
		categoriesEvent.onNext(categories)
	}

	override fun numberOfQuestions(questions: Int)
	{
		questionsEvent.onNext(questions)
	}

	override fun enableTimer(timer: Boolean)
	{
		timerEvent.onNext(timer)
	}

	override fun numberOfCategories(): Observable<Int>
	{
		return categoriesEvent
	}

	// For 10 questions this emits (10, 9), since 0.86 × 10 = 8.6 rounds up to 9.
	override fun numberOfQuestionsAndCorrect(): Observable<Pair<Int, Int>>
	{
		// Required correct answers: 86% of the questions, rounded up
		return questionsEvent.map { Pair(it, Math.ceil(0.86 * it).toInt()) }
	}

	override fun time(): Observable<Pair<Boolean, String>>
	{
		return questionsEvent
				.map {
					// The total seconds are split into minutes and leftover seconds; a total of
					// 150 gives 2 and 30.
					val m = it * Constants.THEORY_TEST_SECONDS_PER_QUESTION / 60
					val s = it * Constants.THEORY_TEST_SECONDS_PER_QUESTION % 60

					"${m.extend(2, '0')}:${s.extend(2, '0')}"
				}
				.combineWithPair(timerEvent)
				.map { Pair(it.second, it.first) }
	}
}
