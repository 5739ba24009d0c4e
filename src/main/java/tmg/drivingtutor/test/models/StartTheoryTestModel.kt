/*
 * Settings for starting a theory test: categories, question count and timer flag.
 */
package tmg.drivingtutor.test.models

import tmg.drivingtutor.db.constants.QuestionCategories

data class StartTheoryTestModel(
    val categories: List<QuestionCategories>,
    val numberOfQuestions: Int,
    val runTimer: Boolean

)
