/*
 * One answer row: text, whether picked, whether correct, plus a mutable hide flag.
 */
package tmg.drivingtutor.results.question

data class QuestionBreakdownModel(
    val answer: String,
    val isSelected: Boolean,
    val isCorrect: Boolean,
    var hideState: Boolean = false
)
