package tmg.drivingtutor.test.all

/**
 * category and selectQuestion each push onto a subject in TheoryTestAllVM.
 */
interface TheoryTestAllVMInputs {
    fun category(key: String)
    fun selectQuestion(questionId: String)
    fun initViews()
}
