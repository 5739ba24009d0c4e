/*
 * Sends crash-reporting calls to Firebase Crashlytics, gated by the user's crashReporting
 * preference. initialise sets Crashlytics collection from that preference. The other methods
 * reread it on every call, so a change takes effect at once, and when reporting is off they only
 * write a local Logg line.
 */
package tmg.drivingtutor.crash

import android.content.Context

import com.google.firebase.crashlytics.FirebaseCrashlytics

import tmg.drivingtutor.db.PrefsManager
import tmg.drivingtutor.utils.Logg

@Suppress("MemberVisibilityCanBePrivate")
class FirebaseCrashManager(val context: Context, private val prefManager: PrefsManager) : CrashManager {

	override fun initialise() {
		val crashReporting = prefManager.crashReporting
		Logg.info("Crash reporting ${if (crashReporting) "enabled" else "disabled"}")
		FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(crashReporting)
		if (!crashReporting) {
			Logg.info("Crash reporting - Deleting unsent reports")
			// Turning reporting off also discards reports already queued, so nothing gathered
			// while it was enabled is sent later.
			FirebaseCrashlytics.getInstance().deleteUnsentReports()
		}
	}

	override fun setKey(key: String, value: String) {
		// with rebinds this to the Boolean preference value, so the if tests the flag and not the
		// manager.
		with(prefManager.crashReporting) {
			if (this) {
				Logg.info("Crash reporting: $key => $value")
				FirebaseCrashlytics.getInstance().setCustomKey(key, value)
			} else {
				Logg.debug("Crash reporting (disabled): $key => $value")
			}
		}
	}
	override fun setKey(key: String, value: Int) {
		with(prefManager.crashReporting) {
			if (this) {
				Logg.info("Crash reporting: $key => $value")
				FirebaseCrashlytics.getInstance().setCustomKey(key, value)
			} else {
				Logg.debug("Crash reporting (disabled): $key => $value")
			}
		}
	}
	override fun log(msg: String) {
		with(prefManager.crashReporting) {
			if (this) {
				Logg.info("Crash reporting: Log $msg")
				FirebaseCrashlytics.getInstance().log(msg)
			} else {
				Logg.info("Crash reporting (disabled): Log $msg")
			}
		}
	}
	override fun setKey(key: String, value: Boolean) {
		with(prefManager.crashReporting) {
			if (this) {
				Logg.info("Crash reporting: $key => $value")
				FirebaseCrashlytics.getInstance().setCustomKey(key, value)
			} else {
				Logg.debug("Crash reporting (disabled): $key => $value")
			}
		}
	}
	override fun logException(msg: String, exception: Exception) {
		with(prefManager.crashReporting) {
			if (this) {
				Logg.info("Crash reporting: log exception $msg")
				// Records "msg - exception message" as an "Exception" key through the String
				// setKey, which rechecks the flag, and then records the exception as non-fatal.
				setKey("Exception", "$msg - ${exception.message}")
				FirebaseCrashlytics.getInstance().recordException(exception)
			} else {
				Logg.info("Crash reporting (disabled): log exception $msg")
			}
		}
	}

}
