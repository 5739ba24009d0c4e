package tmg.drivingtutor.test.all

/**
 * category and selectCategory each push onto a subject in TheoryTestAllVM.
 */
interface TheoryTestAllVMInputs {
    fun category(key: String)
    fun selectCategory(questionId: String)
    fun initViews()
}
