/*
 * Actions the starred screen's view forwards into its view model.
 */
package tmg.drivingtutor.test.starred

interface StarredVMInputs {
    fun clickSession(id: String)
    fun initViews()
    fun markStarred(sessionId: String, isStarred: Boolean)
    fun deleteSession(sessionId: String)
}
