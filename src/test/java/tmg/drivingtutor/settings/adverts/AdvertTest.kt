/*
 * Tests the advert choice through the settings dialog and directly on AdvertVM. choose() opens
 * settings, opens the dialog tagged ADVERTS, taps one option and saves. bannerShown() builds an
 * image screen and reports whether its banner view is visible. The first test also starts a
 * 26-question test under the fullscreen choice and checks that submit reaches the result screen.
 * The second test drives AdvertVM with test observers on its selection, saved and no-ads streams.
 */
package tmg.drivingtutor.settings.adverts

import android.view.View
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import io.reactivex.rxjava3.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import tmg.drivingtutor.Screens
import tmg.drivingtutor.R
import tmg.drivingtutor.Screens.app
import tmg.drivingtutor.common.ViewImageActivity
import tmg.drivingtutor.db.PrefsManager
import tmg.drivingtutor.db.seeding.RealmSeeder
import tmg.drivingtutor.Screens.freshStart
import tmg.drivingtutor.Screens.idle
import tmg.drivingtutor.Screens.openSettings
import tmg.drivingtutor.results.ResultActivity
import tmg.drivingtutor.settings.SettingsFragment
import tmg.drivingtutor.Screens.tap
import tmg.drivingtutor.test.TheoryTestActivity
import tmg.drivingtutor.utils.AdvertTypes
import tmg.drivingtutor.db.constants.QuestionCategories

@RunWith(RobolectricTestRunner::class)
class AdvertTest {

    /**
     * Resolved from Koin on each read, so it matches the current test's context.
     */
    private val prefs get() = GlobalContext.get().get<PrefsManager>()

    @Before
    fun clear() = freshStart()

    @After
    fun stop() = Screens.close()

    private fun choose(option: Int) {
        val settings = openSettings()
        settings.tap(SettingsFragment.PREFERENCE_AD_SETTINGS)
        // The dialog is found by the tag settings shows it under.
        val dialog = settings.supportFragmentManager.findFragmentByTag("ADVERTS") as AdvertDialogFragment
        dialog.requireView().findViewById<View>(option).performClick()
        // Saving stores the tapped option, and idle() lets that run before the caller reads prefs.
        dialog.requireView().findViewById<View>(R.id.btnSave).performClick()
        idle()
    }

    private fun bannerShown(): Boolean {
        // Any screen that hosts bannerAdView would do. The image screen is opened with one
        // drawable.
        val image = Robolectric.buildActivity(ViewImageActivity::class.java,
            ViewImageActivity.getIntent(app, R.drawable.ic_sign_warning)).setup().get()
        return image.findViewById<View>(R.id.bannerAdView).visibility == View.VISIBLE
    }

    @Test
    fun theChoiceIsStoredBannerScreensShowTheBannerAndFullscreenGoesStraightOn() {
        choose(R.id.llOptionBanner)
        assertEquals(AdvertTypes.BANNER, prefs.advertType)
        // Only the banner choice shows the banner: none and fullscreen both hide it.
        assertEquals(true, bannerShown())

        choose(R.id.llOptionNone)
        assertEquals(AdvertTypes.NO_ADS, prefs.advertType)
        assertEquals(false, bannerShown())

        choose(R.id.llOptionFullscreen)
        assertEquals(AdvertTypes.FULLSCREEN, prefs.advertType)
        assertEquals(false, bannerShown())

        // A long test earns an interstitial; none loads, so submitting goes straight to the result
        RealmSeeder.setupTheory(app)
        // Computation-scheduler work runs at once on the calling thread, so the test's set-up work
        // is done by the time idle() returns.
        RxJavaPlugins.setComputationSchedulerHandler { Schedulers.trampoline() }
        // Twenty-six questions from every category.
        val controller = Robolectric.buildActivity(TheoryTestActivity::class.java,
            TheoryTestActivity.intent(app, 26, false, QuestionCategories.values().toList())).setup()
        val test = controller.get()
        idle()
        // Selecting toolbar home is how this test reaches the save-and-submit control clicked
        // next.
        test.onOptionsItemSelected(RoboMenuItem(android.R.id.home))
        idle()
        test.findViewById<View>(R.id.llSaveSubmit).performClick()
        idle()
        // With no interstitial loaded, submit starts ResultActivity at once.
        assertEquals(ResultActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        // Takes the test activity through pause, stop and destroy before teardown.
        controller.pause().stop().destroy()
    }

    @Test
    fun theAdvertChoiceRules() {
        // Built on the real PrefsManager, so its saves can be read back from prefs.
        val vm = AdvertVM(prefs)
        val selected = vm.optionSelected().test()
        val saved = vm.saved().test()
        // Loading emits the stored type, which is NO_ADS on a fresh start, as the first selection.
        vm.viewDidLoad(app)
        vm.select(AdvertTypes.BANNER)
        // Cancel leaves the stored type as it was.
        vm.clickCancel()
        assertEquals(AdvertTypes.NO_ADS, prefs.advertType)
        vm.clickSave()
        assertEquals(AdvertTypes.BANNER, prefs.advertType)

        // None needs no purchase: the taps it takes are counted from 0, so the first one selects it
        vm.select(AdvertTypes.NO_ADS)
        // Subscribed after the NO_ADS selection, so it sees the value that selection set.
        val noAds = vm.noAdsEnabled().test()
        vm.clickSave()
        assertEquals(AdvertTypes.NO_ADS, prefs.advertType)
        // assertValue requires exactly one emission, and it must be true.
        noAds.assertValue(true)
        // Saving none sets noAdsMultipleClick true and leaves isPurchased false.
        assertEquals(listOf(true, false), listOf(prefs.noAdsMultipleClick, prefs.isPurchased))
        // The first value comes from viewDidLoad, followed by the two select calls. The two
        // clickSave calls give two saved events.
        selected.assertValues(AdvertTypes.NO_ADS, AdvertTypes.BANNER, AdvertTypes.NO_ADS)
        saved.assertValueCount(2)
    }
}
