/*
 * Calls a settings fragment makes on its host; postCallback hands over a
 * SettingsActivityToFragCallback.
 */
package tmg.drivingtutor.settings

interface SettingsFragToActivityCallback {
    fun postCallback(callback: SettingsActivityToFragCallback)
    fun themeChanged()
    fun theoryTestDelete()
    fun theoryTestStars()
    fun hazardDelete()
    fun logout()
    fun deleteAccountRequest()
    fun accountDeleted()
}
