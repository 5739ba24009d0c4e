/*
 * Actions the home screen sends: setup, starring and deleting sessions.
 */
package tmg.drivingtutor.home

interface HomeVMInputs {
    fun initViews()
    fun markStarred(sessionId:String,isStarred:Boolean)
    fun deleteSession(sessionId:String)
}
