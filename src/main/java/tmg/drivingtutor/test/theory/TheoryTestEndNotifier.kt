package tmg.drivingtutor.test.theory

interface TheoryTestEndNotifier {

    fun notifyDataConnector(dataConnector: TheoryTestEndDataConnector?)

}
