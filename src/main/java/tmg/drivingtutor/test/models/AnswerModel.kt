/*
 * Holds one answer option's text and id, with mutable selection state.
 */
package tmg.drivingtutor.test.models

data class AnswerModel(
    val answer: String,
    val answerId: String,
    var isSelected: Boolean
)
