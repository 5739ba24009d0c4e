/*
 * Starts the dependency injection, date-time, database and ads libraries when the process starts,
 * then applies pending preference migrations. It also listens to the activity lifecycle, keeping a
 * stack of started AppCompatActivity names with their fragment names, and copies the activity
 * names into a crash-report key while crash reporting is on.
 */
package tmg.drivingtutor

import android.app.Activity
import android.app.Application
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration
import com.jakewharton.threetenabp.AndroidThreeTen
import io.realm.Realm
import java.util.Stack
import org.koin.android.ext.android.inject
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import tmg.drivingtutor.crash.CrashManager
import tmg.drivingtutor.db.PrefsManager
import tmg.drivingtutor.di.transmissionModules
import tmg.drivingtutor.settings.DarkModeType
import tmg.drivingtutor.utils.fragmentNameStack

/**
 * Resolves the build's ENVIRONMENT id; nothing at runtime selects another Env.
 */
fun getCurrentEnv(): Env {
    return Env.getById(BuildConfig.ENVIRONMENT)
}

class TransmissionApplication : Application(), Application.ActivityLifecycleCallbacks {
    private val prefs by inject<PrefsManager>()
    private val crashManager by inject<CrashManager>()
    /**
     * Each entry pairs an activity's simple class name with its fragment names joined by commas;
     * pushed on start and popped on stop, so the top is the most recently started activity still
     * running.
     */
    var currentActivityStack = Stack<Pair<String, String>>()

    override fun onCreate() {
        super.onCreate()

        // Must come first, because prefs and crashManager are lazy Koin lookups that are first
        // read later in this method.
        startKoin {
            androidContext(this@TransmissionApplication)
            modules(transmissionModules)
        }

        AndroidThreeTen.init(this)
        Realm.init(this)
        MobileAds.initialize(this) {}

        // Ad requests from devices with these ids are treated by the ads SDK as test requests.
        val testDeviceIds = listOf(
            "B3EEABB8EE11C2BE770B684D95219ECB",
            "174B0DAFDFB33319CA724CDD250BF1E1"
        )
        val configuration = RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build()
        MobileAds.setRequestConfiguration(configuration)

        crashManager.initialise()

        // Each pending migration key is handled once; "DARK_MODE_PREFERENCE" sets the theme to
        // AUTO, and any other key does nothing here.
        prefs.allUnranMigrations().forEach {
            when (it) {
                "DARK_MODE_PREFERENCE" -> {
                    prefs.theme = DarkModeType.AUTO
                }
            }
        }
        // Runs after the loop, so the pending keys are handled before they are marked as run.
        prefs.markAllMigrationsRan()

        // Registered last, so callbacks only fire after prefs and crash reporting are set up.
        registerActivityLifecycleCallbacks(this)
    }

    override fun onActivityStarted(activity: Activity) {
        if (activity is AppCompatActivity) {
            val className = activity.javaClass.simpleName
            val fragmentList = activity.supportFragmentManager.fragmentNameStack()

            // Example: MainActivity holding fragments A and B pushes ("MainActivity", "A,B"), with
            // the fragment names taken at start time.
            currentActivityStack.push(className to fragmentList.joinToString(","))
        }

        // The crash key is only updated when crash reporting is enabled.
        if (prefs.crashReporting) {
            crashManager.setKey("Current Activity Stack", stackPrintout())
        }
    }

    override fun onActivityStopped(activity: Activity) {
        // Only AppCompatActivity instances were pushed. Stack.pop throws EmptyStackException on an
        // empty stack, so a stop with nothing pushed is ignored.
        if (activity is AppCompatActivity && !currentActivityStack.empty()) {
            currentActivityStack.pop()
            if (prefs.crashReporting) crashManager.setKey("Current Activity Stack", stackPrintout())
        }
    }

    private fun stackPrintout(): String {
        // Only class names are reported, listed from bottom to top, e.g.
        // "MainActivity,SettingsActivity"; the fragment strings are kept but not included.
        return currentActivityStack.joinToString(",") { it.first }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        // no-op
    }

    override fun onActivityDestroyed(activity: Activity) {
        // no-op
    }

    override fun onActivityPaused(activity: Activity) {
        // no-op
    }

    override fun onActivityResumed(activity: Activity) {
        // no-op
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        // no-op
    }
}
