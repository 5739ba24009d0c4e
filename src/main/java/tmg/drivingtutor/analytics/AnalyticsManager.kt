/*
 * Defines the contract for logging a named analytics event with string parameters.
 */
package tmg.drivingtutor.analytics

interface AnalyticsManager {
    fun log(msg: String, values: Map<String, String>)
}
