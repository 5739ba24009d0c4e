package tmg.drivingtutor.settings

/**
 * Registered with the activity through postCallback so it can notify the settings screen.
 */
interface SettingsActivityToFragCallback {
    /**
     * Callback if the sign in state has changed
     */
    fun signInStateChanged()
}
