/*
 * Sends analytics events to Firebase Analytics, writing each one to the local log first and
 * passing its parameters as a Bundle.
 */
package tmg.drivingtutor.analytics

import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import tmg.drivingtutor.utils.Logg

class FirebaseAnalyticsManager(private val context: Context) : AnalyticsManager {

    override fun log(msg: String, values: Map<String, String>) {
        Logg.info("Analytics Manager logEvent $msg -> $values")
        val firebase = FirebaseAnalytics.getInstance(context)
        firebase.logEvent(msg, values.convertMapToBundle())
    }
}

/**
 * Each entry becomes one string value under its key, so an empty map yields an empty Bundle.
 */
private fun Map<String, String>.convertMapToBundle(): Bundle {
    val bundle = Bundle()
    entries.forEach {
        bundle.putString(it.key, it.value)
    }
    return bundle
}
