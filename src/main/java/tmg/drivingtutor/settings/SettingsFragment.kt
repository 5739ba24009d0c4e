/*
 * Builds the settings screen from the settings XML resource and wires each preference key to an
 * action: opening an activity, showing a dialog fragment, saving a switch value, or asking the
 * host activity to do the work. The host links in during onAttach. If it implements
 * SettingsFragToActivityCallback, the fragment keeps it as callback and passes itself back through
 * postCallback, so the activity can later call signInStateChanged. Data-clearing and account
 * actions go only through that callback, so they do nothing when the host lacks the interface.
 * Switch states are read from and written to the Koin-injected PrefsManager.
 */
package tmg.drivingtutor.settings

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.SwitchPreference
import org.koin.android.ext.android.inject
import tmg.components.about.AboutThisAppActivity
import tmg.drivingtutor.DebugFragment
import tmg.drivingtutor.R
import tmg.drivingtutor.db.PrefsManager
import tmg.drivingtutor.firebase.FirebaseManager
import tmg.drivingtutor.login.LoginActivity
import tmg.drivingtutor.onboarding.OnboardingActivity
import tmg.drivingtutor.privacypolicy.PrivacyPolicyActivity
import tmg.drivingtutor.settings.adverts.AdvertDialogFragment
import tmg.drivingtutor.settings.darkmode.DarkModeDialogFragment
import tmg.drivingtutor.settings.releasenotes.ReleaseNotesActivity
import tmg.drivingtutor.test.starred.StarredActivity

class SettingsFragment: PreferenceFragmentCompat(), SettingsActivityToFragCallback {
    /**
     * Keys must match those in the settings XML. findPreference returns null for a key missing
     * from the XML, and each setup method uses ?. so that preference is skipped silently.
     */
    companion object{
        const val PREFERENCE_SAVED = "prefs_saved"
        const val PREFERENCE_ONBOARDING = "prefs_onboarding"
        const val PREFERENCE_RELEASE_NOTES = "prefs_release_notes"
        const val PREFERENCE_DARK_MODE = "prefs_dark_mode"
        const val PREFERENCE_BACK_CONFIRM = "prefs_back_confirm"
        @Deprecated("No longer used (kept to know key is already taken)")
        const val PREFERENCE_EXIT_BACK = "prefs_exit_back"
        const val PREFERENCE_CLEAR_DB = "prefs_clear_db"
        const val PREFERENCE_CLEAR_HAZARDS = "prefs_clear_hazards"
        const val PREFERENCE_CLEAR_SAVED = "prefs_clear_saved"
        const val PREFERENCE_SIGN_IN_PROMPT = "prefs_login_prompt"
        const val PREFERENCE_LOGOUT = "prefs_logout"
        const val PREFERENCE_DELETE_ACCOUNT = "prefs_delete_account"
        const val PREFERENCE_ABOUT = "prefs_about"
        const val PREFERENCE_PRIVACY_POLICY = "prefs_privacy_policy"
        const val PREFERENCE_AD_SETTINGS = "prefs_ad_settings"
        const val PREFERENCE_SUGGESTIONS = "prefs_suggestions"
        const val PREFERENCE_SHAKE_TO_REPORT = "prefs_shake_to_report"
        const val PREFERENCE_CRASH_REPORTING = "prefs_crash_reporting"
        const val PREFERENCE_DEBUG_CAT = "prefs_debug"
        const val PREFERENCE_DEBUG = "prefs_debug_click"
    }

    /**
     * Koin resolves this lazily, on first access, so the first setup step that reads prefs
     * triggers the lookup.
     */
    private val prefs: PrefsManager by inject()

    /**
     * Read at click time, so each confirmation dialog uses the theme that is current when it
     * opens, not the one from when the screen was built.
     */
    fun isDarkMode() = prefs.isThemeDark

    /**
     * The host activity calls this through the reference it received in postCallback. Only logout
     * and delete visibility are recomputed; the sign-in prompt keeps the state syncLogin gave it.
     */
    override fun signInStateChanged() {
        findPreference<Preference>(PREFERENCE_LOGOUT)?.isVisible = FirebaseManager.isSignedIn()
        findPreference<Preference>(PREFERENCE_DELETE_ACCOUNT)?.isVisible = FirebaseManager.isSignedIn()
    }

    /**
     * Stays null when the host does not implement the interface; every callback?. call then does
     * nothing.
     */
    var callback: SettingsFragToActivityCallback? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if(context is SettingsFragToActivityCallback){
            this.callback = context
            // Hands the activity this fragment as a SettingsActivityToFragCallback so it can push
            // sign-in changes back.
            context.postCallback(this)
        }
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        // This must run first, because every helper below looks up preferences that only exist
        // once the resource is inflated.
        setPreferencesFromResource(R.xml.settings, rootKey)
        saved()
        onboarding()
        releaseNotes()
        darkMode()
        backConfirm()
        clearDB()
        clearSaved()
        clearHazard()
        syncLogin()
        syncLogout()
        syncDelete()
        about()
        crashReporting()
        privacyPolicy()
        adSettings()
        debug()
    }

    private fun saved() {
        findPreference<Preference>(PREFERENCE_SAVED)?.onPreferenceClickListener = Preference.OnPreferenceClickListener {
            startActivity(Intent(context, StarredActivity::class.java))
            true
        }
    }

    private fun onboarding() {
        findPreference<Preference>(PREFERENCE_ONBOARDING)?.onPreferenceClickListener = Preference.OnPreferenceClickListener {
            startActivity(Intent(context, OnboardingActivity::class.java))
            true
        }
    }

    private fun releaseNotes(){
        findPreference<Preference>(PREFERENCE_RELEASE_NOTES)?.onPreferenceClickListener = Preference.OnPreferenceClickListener {
            startActivity(Intent(context, ReleaseNotesActivity::class.java))
            true
        }
    }

    private fun darkMode(){
        findPreference<Preference>(PREFERENCE_DARK_MODE)?.onPreferenceClickListener = Preference.OnPreferenceClickListener {
            // Shown on the manager that hosts this fragment, under the tag "DARK_MODE".
            DarkModeDialogFragment().show(this.parentFragmentManager, "DARK_MODE")
            true
        }
    }

    private fun backConfirm(){
        findPreference<SwitchPreference>(PREFERENCE_BACK_CONFIRM)?.let {
            // The initial state comes from PrefsManager rather than from the preference library's
            // own stored value.
            it.isChecked = prefs.backConfirm
            // Returning true lets the library accept the change; the value is also mirrored into
            // prefs.backConfirm, which the rest of the app reads.
            it.onPreferenceChangeListener = Preference.OnPreferenceChangeListener { preference, newValue ->
                val p = (preference as SwitchPreference)
                val newVal = newValue as Boolean
                p.isChecked = newVal
                prefs.backConfirm = newVal
                true
            }
        }
    }

    private fun clearDB(){
        findPreference<Preference>(PREFERENCE_CLEAR_DB)?.onPreferenceClickListener = Preference.OnPreferenceClickListener {
            // Asks for confirmation first. Only the positive button reaches the host; cancel has a
            // null listener and just dismisses.
            AlertDialog.Builder(requireContext(), if(isDarkMode()){
                R.style.AlertDialogThemeDark
            }else{
                R.style.AlertDialogThemeLight
            })
                .setTitle(R.string.are_you_sure)
                .setMessage(R.string.settings_clear_db_confirm)
                .setPositiveButton(R.string.confirm){ _, _ ->
                    callback?.theoryTestDelete()
                }
                .setNegativeButton(R.string.cancel, null)
                .create()
                .show()
            // Consumes the click whatever the user later picks in the dialog.
            true
        }
    }

    private fun clearHazard(){
        findPreference<Preference>(PREFERENCE_CLEAR_HAZARDS)?.onPreferenceClickListener = Preference.OnPreferenceClickListener {
            // Same confirmation flow as clearing the database, but confirming routes to
            // hazardDelete.
            AlertDialog.Builder(requireContext(), if(isDarkMode()){
                R.style.AlertDialogThemeDark
            }else{
                R.style.AlertDialogThemeLight
            })
                .setTitle(R.string.are_you_sure)
                .setMessage(R.string.settings_clear_hazard_confirm)
                .setPositiveButton(R.string.confirm){ _, _ ->
                    callback?.hazardDelete()
                }
                .setNegativeButton(R.string.cancel, null)
                .create()
                .show()
            true
        }
    }

    private fun clearSaved(){
        findPreference<Preference>(PREFERENCE_CLEAR_SAVED)?.onPreferenceClickListener = Preference.OnPreferenceClickListener {
            // Same confirmation flow, but confirming routes to theoryTestStars.
            AlertDialog.Builder(requireContext(), if(isDarkMode()){
                R.style.AlertDialogThemeDark
            }else{
                R.style.AlertDialogThemeLight
            })
                .setTitle(R.string.are_you_sure)
                .setMessage(R.string.settings_clear_saved_confirm)
                .setPositiveButton(R.string.confirm){ _, _ ->
                    callback?.theoryTestStars()
                }
                .setNegativeButton(R.string.cancel, null)
                .create()
                .show()
            true
        }
    }

    private fun syncLogin(){
        findPreference<Preference>(PREFERENCE_SIGN_IN_PROMPT)?.let { pref ->
            pref.isVisible = !FirebaseManager.isSignedIn()
            pref.isEnabled = !FirebaseManager.isSignedIn()
            pref.onPreferenceClickListener = Preference.OnPreferenceClickListener {
                startActivity(Intent(requireContext(), LoginActivity::class.java))
                true
            }
        }
    }

    private fun syncLogout(){
        findPreference<Preference>(PREFERENCE_LOGOUT)?.let { pref ->
            pref.isVisible = FirebaseManager.isSignedIn()
            pref.onPreferenceClickListener = Preference.OnPreferenceClickListener {
                // The host performs the logout itself; this fragment only forwards the request.
                callback?.logout()
                true
            }
        }
    }

    private fun syncDelete(){
        findPreference<Preference>(PREFERENCE_DELETE_ACCOUNT)?.let { pref ->
            pref.isVisible = FirebaseManager.isSignedIn()
            pref.onPreferenceClickListener = Preference.OnPreferenceClickListener {
                // This only sends a request; any confirmation or deletion is left to the host.
                callback?.deleteAccountRequest()
                true
            }
        }
    }

    private fun about(){
        findPreference<Preference>(PREFERENCE_ABOUT)?.onPreferenceClickListener = Preference.OnPreferenceClickListener {
            // context is null when the fragment is detached, in which case the click is consumed
            // without opening anything.
            context?.let {
                startActivity(AboutThisAppActivity.intent(it, getAboutThisAppConfig(prefs, it)))
            }
            true
        }
    }

    private fun crashReporting(){
        // Read once while the screen is built, to set the switch's starting state.
        val initState = prefs.crashReporting
        findPreference<SwitchPreference>(PREFERENCE_CRASH_REPORTING)?.let{
            it.isChecked = initState
            it.onPreferenceChangeListener = Preference.OnPreferenceChangeListener { preference, newValue ->
                val p = (preference as SwitchPreference)
                val newVal = newValue as Boolean
                // Kept in step with the new value by hand, as in backConfirm, and then saved to
                // prefs.crashReporting.
                p.isChecked = newVal
                prefs.crashReporting = newVal
                // Shows a long-duration toast after each change, using the app's crash-reporting
                // notice string.
                Toast.makeText(requireContext(), getString(R.string.crash_reporting_apply_after_crash), Toast.LENGTH_LONG).show()
                true
            }
        }
    }

    private fun privacyPolicy(){
        findPreference<Preference>(PREFERENCE_PRIVACY_POLICY)?.onPreferenceClickListener = Preference.OnPreferenceClickListener {
            startActivity(Intent(context, PrivacyPolicyActivity::class.java))
            true
        }
    }

    private fun adSettings(){
        findPreference<Preference>(PREFERENCE_AD_SETTINGS)?.onPreferenceClickListener = Preference.OnPreferenceClickListener {
            AdvertDialogFragment().show(this.parentFragmentManager, "ADVERTS")
            true
        }
    }

    // Opens the debug dialog; not attached to the debug preference, which stays hidden
    private inner class DebugClickListener: Preference.OnPreferenceClickListener{
        override fun onPreferenceClick(preference: Preference?): Boolean {
            // The qualified this@SettingsFragment is needed because a plain this inside the inner
            // class refers to the listener, which has no fragment manager.
            DebugFragment().show(this@SettingsFragment.parentFragmentManager, "Debug")
            return true
        }

    }

    private fun debug(){
        findPreference<Preference>(PREFERENCE_DEBUG)?.let {
            // Hides the debug entry unconditionally and sets no click listener, so nothing on this
            // screen opens DebugFragment.
            it.isVisible = false
        }
    }
}
