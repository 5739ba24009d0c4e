/*
 * Pairs a question's index with its displayed number, which defaults to index plus one, so index 0
 * shows as 1.
 */
package tmg.drivingtutor.test.theory

data class ListOfQuestionsItem(val index: Int, val questionNumber: Int = index +1)
