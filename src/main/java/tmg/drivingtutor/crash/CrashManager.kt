/*
 * Contract for crash reporting: one-time setup, typed custom keys, breadcrumb logs and non-fatal
 * exceptions.
 */
package tmg.drivingtutor.crash

interface CrashManager {
	fun initialise()

	fun setKey(key: String, value: Int)
	fun setKey(key: String, value: String)
	fun setKey(key: String, value: Boolean)

	fun log(msg: String)
	fun logException(msg: String, exception: Exception)
}
