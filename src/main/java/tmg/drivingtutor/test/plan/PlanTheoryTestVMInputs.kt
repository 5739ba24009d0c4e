package tmg.drivingtutor.test.plan

import tmg.drivingtutor.db.constants.QuestionCategories

interface PlanTheoryTestVMInputs {

    /** Call when revise button is clicked.  */
    fun clickRevise()

    /** Call when all is selected. */
    fun categoryAll()

    /** Call when user input time   */
    fun enableTime(time: Boolean)

    /**
     * Takes the whole category list at once, unlike categoriesSelect, which changes one item.
     */
    fun categoriesChosen(items: List<QuestionCategories>)

    fun startTest()

    /**
     * Sets the question count.
     */
    fun numberOfQuestions(number: Int)

    /** Call when one category is selected. */
    fun categoriesSelect(item: QuestionCategories, isEnabled: Boolean)
}
