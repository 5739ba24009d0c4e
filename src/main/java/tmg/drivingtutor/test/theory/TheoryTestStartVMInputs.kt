/*
 * Write side of the start-screen view model, which takes the test settings.
 */
package tmg.drivingtutor.test.theory

interface TheoryTestStartVMInputs
{
	fun numberOfCategories(categories: Int)
	fun numberOfQuestions(questions: Int)
	fun enableTimer(timer: Boolean)
}
