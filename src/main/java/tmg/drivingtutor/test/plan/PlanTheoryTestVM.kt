/*
 * Holds the theory-test planning state as Rx streams. Input methods push into subjects, and the
 * output streams are derived from them. The chosen categories and requested count are checked
 * against question counts read through realm, and a count that cannot be filled becomes -1, which
 * drives isValid and the offered count choices. The combined model reaches startTheoryTest only
 * through startTestEvent, and inputs and outputs both expose this same object.
 */
package tmg.drivingtutor.test.plan

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Function3
import io.reactivex.rxjava3.subjects.BehaviorSubject
import io.reactivex.rxjava3.subjects.PublishSubject
import tmg.drivingtutor.db.constants.QuestionCategories
import tmg.drivingtutor.db.models.QuestionDB
import tmg.drivingtutor.test.models.ChooseNumberOfQuestions
import tmg.drivingtutor.test.models.StartTheoryTestModel
import tmg.drivingtutor.utils.Constants
import tmg.drivingtutor.utils.base.BaseViewModel
import tmg.utilities.extensions.combineWithPair
import tmg.utilities.extensions.takeWhen

class PlanTheoryTestVM: BaseViewModel(), PlanTheoryTestVMInputs, PlanTheoryTestVMOutputs {

  // INPUTS
  var numberOfQuestionsEvent: BehaviorSubject<Int> = BehaviorSubject.createDefault(Constants.THEORY_TEST_DEFAULT_NUMBER_SELECTION)
  var timeEnabledEvent: BehaviorSubject<Boolean> = BehaviorSubject.createDefault(false)
  /**
   * Behaviour subjects start with defaults, so the combined outputs emit before any input, and
   * with no categories isValid first emits false. The publish subjects carry presses and replay
   * nothing to late subscribers.
   */
  var categoriesChosenEvent: BehaviorSubject<List<QuestionCategories>> = BehaviorSubject.createDefault(emptyList<QuestionCategories>())
  var startTestEvent: PublishSubject<Unit> = PublishSubject.create<Unit>()
  var clickReviseEvent: PublishSubject<Unit> = PublishSubject.create<Unit>()

  override fun enableTime(time: Boolean) {
    timeEnabledEvent.onNext(time)
  }

  override fun numberOfQuestions(number: Int) {
    numberOfQuestionsEvent.onNext(number)
  }

  /**
   * A full set is treated as unrestricted by both derived count streams, which then skip the
   * database query.
   */
  override fun categoryAll() {
    categoriesChosenEvent.onNext(QuestionCategories.values().toList())
  }

  override fun categoriesChosen(items: List<QuestionCategories>) {
    categoriesChosenEvent.onNext(items)
  }

  override fun categoriesSelect(item: QuestionCategories, isEnabled: Boolean) {
    // value is never null because of the default. Going through a set makes re-adding a selected
    // category or removing an absent one a no-op, and a newly added category ends up at the end of
    // the list.
    val items = categoriesChosenEvent.value!!.toMutableSet()

    if (isEnabled) {
      items.add(item)
    } else {
      items.remove(item)
    }

    categoriesChosenEvent.onNext(items.toList())
  }

  override fun startTest() {
    startTestEvent.onNext(Unit)
  }

  override fun clickRevise() {
    clickReviseEvent.onNext(Unit)
  }

  // OUTPUTS
  var numberOfQuestionsObservable: Observable<Int> =
      categoriesChosenEvent.combineWithPair(numberOfQuestionsEvent)
          .map {
            var number = it.second
            // A partial, non-empty choice that holds fewer questions than requested turns the
            // count into -1. For example, asking for 40 against categories holding 30 rows gives
            // -1, while asking for 25 passes 25 through. An empty or complete choice passes the
            // count unchanged.
            if (it.first.size != QuestionCategories.values().size) {
              if (it.first.isNotEmpty()) {
                number = if (number > it.first.map {
                      // This sums the QuestionDB rows whose Category equals each chosen key, rerun
                      // on every change of either input.
                      realm.where(QuestionDB::class.java)
                          .equalTo("Category", it.key)
                          .findAll()
                          .size }.sum()) {
                  -1
                } else {
                  number
                }
              }
            }

            number
          }

  var dataObservable: Observable<StartTheoryTestModel> =
      Observable.combineLatest(
          numberOfQuestionsObservable,
          timeEnabledEvent,
          categoriesChosenEvent,
          Function3<Int, Boolean, List<QuestionCategories>, StartTheoryTestModel> { numberOfQuestions, timeEnabled, categories ->
            StartTheoryTestModel(categories, numberOfQuestions, timeEnabled)
          })

  /**
   * takeWhen ties the latest model to startTestEvent, so a start press is what delivers the model
   * to the screen.
   */
  var startObservable: Observable<StartTheoryTestModel> =
      dataObservable.takeWhen(startTestEvent)

  override fun startTheoryTest(): Observable<StartTheoryTestModel> {
    return startObservable
  }

  override fun timeEnabled(): Observable<Boolean> {
    return timeEnabledEvent
  }

  override fun categoriesChosen(): Observable<List<QuestionCategories>> {
    return categoriesChosenEvent
  }

  override fun isValid(): Observable<Boolean> {
    // The stream is invalid with no categories or with a count marked -1.
    return dataObservable
        .map { it.categories.isNotEmpty() && it.numberOfQuestions != -1 }
  }

  var testNumberObservable: Observable<Pair<List<ChooseNumberOfQuestions>, Int>> =
      numberOfQuestionsObservable.combineWithPair(categoriesChosenEvent)
          .map {
            val value = it.first
            val categories = it.second
            // pos is the index of the option equal to the current value, and it stays -1 when
            // nothing matches.
            var pos = -1

            if (categories.size == QuestionCategories.values().size) {
              Pair(
                  Constants.THEORY_TEST_DEFAULT_NUMBER_VALUES
                      .mapIndexed { i, questions ->
                        if (questions == value) {
                          pos = i
                        }
                        ChooseNumberOfQuestions(questions, questions == value)
                      },
                  pos)
            } else {
              // This is the total number of questions in the chosen categories. Every default
              // above this total is dropped.
              val maxNumberOfQuestions = categories
                  .map {
                    realm.where(QuestionDB::class.java)
                        .equalTo("Category", it.key)
                        .findAll()
                        .size }.sum()

              // Only offer the default amounts the chosen categories can fill
              val filteredList = mutableListOf<ChooseNumberOfQuestions>()
              var filteredPos = -1
              Constants.THEORY_TEST_DEFAULT_NUMBER_VALUES
                  .forEachIndexed { i, questions ->
                    if (questions <= maxNumberOfQuestions) {
                      if (questions == value) {
                        filteredPos = i
                      }
                      filteredList.add(ChooseNumberOfQuestions(questions, questions == value))
                    }
                  }

              // When no default fits, the unfiltered defaults are offered rather than an empty
              // list.
              if (filteredList.isEmpty()) {
                Pair(
                    Constants.THEORY_TEST_DEFAULT_NUMBER_VALUES
                        .mapIndexed { i, questions ->
                          if (questions == value) {
                            pos = i
                          }
                          ChooseNumberOfQuestions(questions, questions == value)
                        },
                    pos)
              } else {
                // A total that falls between defaults and is below 50 becomes a final choice. For
                // example, a total of 37 appends 37 after the kept defaults, at index
                // filteredList.size, and it is selected when the value is 37.
                if (filteredList.last().number != maxNumberOfQuestions) {
                  if (maxNumberOfQuestions < 50) {
                    if (value == maxNumberOfQuestions) {
                      filteredPos = filteredList.size
                    }
                    filteredList.add(ChooseNumberOfQuestions(maxNumberOfQuestions, value == maxNumberOfQuestions))
                  }
                }

                Pair(
                    filteredList,
                    filteredPos)
              }
            }
          }

  override fun numberOfQuestions(): Observable<Pair<List<ChooseNumberOfQuestions>, Int>> {
    return testNumberObservable
  }

  override fun reviseClicked(): Observable<Unit> {
    return clickReviseEvent
  }

  /**
   * Both properties are this object, typed to one interface each.
   */
  var inputs: PlanTheoryTestVMInputs = this
  var outputs: PlanTheoryTestVMOutputs = this
}
