/*
 * Checks the launch path: which screen SplashActivity starts before and after onboarding, that the
 * dashboard seeds the theory bank through the io scheduler before its sheet can close, and that
 * every Koin definition resolves. Realm is emptied before each test. RxJavaPlugins hooks and Koin
 * are reset after each test, because both outlive a single test.
 */
package tmg.drivingtutor

import android.os.Looper
import android.view.View
import io.reactivex.rxjava3.schedulers.TestScheduler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.koin.core.definition.BeanDefinition
import org.koin.core.module.Module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import tmg.drivingtutor.db.PrefsManager
import tmg.drivingtutor.db.RealmDB
import tmg.drivingtutor.db.models.QuestionDB
import tmg.drivingtutor.di.transmissionModules
import tmg.drivingtutor.home.dashboard.DashboardActivity
import tmg.drivingtutor.home.placeholder.PlaceholderFragment
import tmg.drivingtutor.onboarding.OnboardingActivity

@RunWith(RobolectricTestRunner::class)
class StartTest {

    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun clear() = RealmDB.getInstance().executeTransaction { it.deleteAll() }

    @After
    fun stop() {
        RxJavaPlugins.reset()
        stopKoin()
    }

    /**
     * Sets up a fresh SplashActivity and returns the class name of the activity it started. The
     * tests below show the answer changing once PrefsManager.onboardingShown is true.
     */
    private fun launchedBySplash(): String? {
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        return shadowOf(app).nextStartedActivity.component?.className
    }

    @Test
    fun launcherGoesToOnboardingFirstThenToTheDashboardWithTheBankSeeded() {
        // An error no subscriber handles would crash the app on a device.
        val unhandled = mutableListOf<Throwable>()
        // Collects errors that no subscriber handled; the list must still be empty at the end of
        // the test.
        RxJavaPlugins.setErrorHandler { unhandled.add(it) }
        assertEquals(OnboardingActivity::class.java.name, launchedBySplash())

        GlobalContext.get().get<PrefsManager>().onboardingShown = true
        assertEquals(DashboardActivity::class.java.name, launchedBySplash())

        val dashboard = Robolectric.buildActivity(DashboardActivity::class.java).setup().get()
        // The bank is seeded on an io thread; the update sheet's close button shows once it is done (bounded wait).
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (dashboard.findViewById<View>(R.id.btnCloseAfterNew).isShown) break
            Thread.sleep(50)
        }
        // The dashboard opens on PlaceholderFragment, and the bank holds one question for each
        // entry of res_theory.
        assertEquals(PlaceholderFragment::class.java, dashboard.supportFragmentManager.findFragmentById(R.id.container)!!.javaClass)
        assertEquals(app.resources.getStringArray(R.array.res_theory).size, RealmDB.getInstance().where(QuestionDB::class.java).findAll().size)
        assertEquals(emptyList<Throwable>(), unhandled)
    }

    @Test
    fun theDashboardSeedsTheBankOnTheIoSchedulerAndThenLetsTheSheetClose() {
        // The io scheduler runs its work only when told, as a busy pool might.
        val io = TestScheduler()
        RxJavaPlugins.setIoSchedulerHandler { io }
        GlobalContext.get().get<PrefsManager>().onboardingShown = true
        val dashboard = Robolectric.buildActivity(DashboardActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // The dashboard is up, but the queued seeding has not run, so the bank is still empty.
        assertEquals(0, RealmDB.getInstance().where(QuestionDB::class.java).findAll().size)

        // triggerActions runs the queued seeding. The idle call that follows delivers its result
        // on the main thread, and only then does the close button show.
        io.triggerActions()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(app.resources.getStringArray(R.array.res_theory).size, RealmDB.getInstance().where(QuestionDB::class.java).findAll().size)
        assertTrue(dashboard.findViewById<View>(R.id.btnCloseAfterNew).isShown)
    }

    @Test
    fun everyKoinDefinitionResolves() {
        val koin = GlobalContext.get()
        // Module.definitions is internal to Koin; its JVM getter is public.
        @Suppress("UNCHECKED_CAST")
        val definitions = Module::class.java.getMethod("getDefinitions").invoke(transmissionModules) as Set<BeanDefinition<Any>>
        // koin.get throws if any definition cannot be built, and that fails the test.
        definitions.forEach { koin.get(it.primaryType) }
    }
}
