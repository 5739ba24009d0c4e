/*
 * One choice of question count, unselected unless isSelected is passed.
 */
package tmg.drivingtutor.test.models

data class ChooseNumberOfQuestions(val number: Int, val isSelected: Boolean = false)
