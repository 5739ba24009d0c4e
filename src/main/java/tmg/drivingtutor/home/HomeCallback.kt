/*
 * Row click actions, each passing the result id and session id.
 */
package tmg.drivingtutor.home

interface HomeCallback {
    fun clickResult(id: String, sessionId: String)

    fun clickResultStar(id: String, sessionId: String, isStarred: Boolean)

    fun clickResultDelete(id: String, sessionId: String)
}
