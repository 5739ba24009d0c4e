/*
 * Picks the light or dark theme from the stored preference, or from the system night mode when it
 * is AUTO, and applies it before the activity is created. It can also attach Slidr
 * swipe-to-dismiss, darkening a supplied background view as the swipe moves. Adverts follow the
 * stored advert type. initialiseFullscreenAd must run before showFullScreenAdIfApplicable, or
 * there is no interstitial and adFinished is called at once.
 */
package tmg.drivingtutor.utils.base

import android.app.Activity
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.annotation.StringRes
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.InterstitialAd
import com.r0adkll.slidr.Slidr
import com.r0adkll.slidr.model.SlidrConfig
import com.r0adkll.slidr.model.SlidrInterface
import com.r0adkll.slidr.model.SlidrListener
import com.r0adkll.slidr.model.SlidrPosition
import org.koin.android.ext.android.inject
import tmg.drivingtutor.R
import tmg.drivingtutor.db.PrefsManager
import tmg.drivingtutor.settings.DarkModeType
import tmg.drivingtutor.utils.AdvertTypes
import tmg.drivingtutor.utils.ContextAdListener
import tmg.drivingtutor.utils.DTAdListener
import tmg.drivingtutor.utils.Logg
import tmg.utilities.extensions.views.gone
import tmg.utilities.lifecycle.rx.RxActivity
import kotlin.math.roundToInt

abstract class BaseActivity : RxActivity(), SlidrListener, ContextAdListener {

    /**
     * Scrim alpha at the start of a swipe; onSlideChange also uses it as the top darkness of the
     * background view.
     */
    val SLIDR_BACKGROUND_START = 0.8f
    var SLIDR_BACKGROUND_END = 0f
        private set

    var slider: SlidrInterface? = null
    private var slidrBackground: View? = null

    override fun onCreate(savedInstanceState: Bundle?) {

        // The theme must be set before super.onCreate so the window and views are built with it;
        // any night mode other than YES, including undefined, falls back to light.
        when (prefs.theme) {
            DarkModeType.LIGHT -> setTheme(styleLight())
            DarkModeType.DARK -> setTheme(styleDark())
            DarkModeType.AUTO -> {

                when (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) {
                    Configuration.UI_MODE_NIGHT_YES -> setTheme(styleDark())
                    Configuration.UI_MODE_NIGHT_NO -> setTheme(styleLight())
                    else -> setTheme(styleLight())
                }
            }
        }

        super.onCreate(savedInstanceState)
    }

    open fun styleLight(): Int = R.style.LightTheme
    open fun styleDark(): Int = R.style.DarkTheme

    /**
     * Defaults to a left-edge swipe over half the screen width; the view passed here is kept and
     * tinted on each slide change, and null leaves only the Slidr scrim.
     */
    fun slide(pos: SlidrPosition = SlidrPosition.LEFT, withBackground: View? = null) {

        val config = SlidrConfig.Builder()
                .position(pos)
                .sensitivity(1f)
                .scrimColor(Color.BLACK)
                .scrimStartAlpha(SLIDR_BACKGROUND_START)
                .scrimEndAlpha(SLIDR_BACKGROUND_END)
                .listener(this)
                .edgeSize(0.5f) // The %[0..1] of the screen width that the swipe-edge will be activated
                .build()

        slidrBackground = withBackground

        slider = Slidr.attach(this, config)
    }

    override fun onSlideStateChanged(state: Int) {}

    /**
     * Example: at percent 0.5 the factor is 0.8 × 0.5 = 0.4, so the background turns black at
     * alpha round(0.4 × 255) = 102.
     */
    override fun onSlideChange(percent: Float) {
        slidrBackground?.apply {
            setBackgroundColor(withAlpha(Color.BLACK, SLIDR_BACKGROUND_START * percent))
            slidrClosePercentage(percent)
        }
    }

    /**
     * Subclass hook, called with the same percent only when a background view was given to slide.
     */
    open fun slidrClosePercentage(percentage: Float) {}

    override fun onSlideOpened() {
    }

    override fun onSlideClosed(): Boolean = false

    /**
     * Scales the alpha and each colour channel by factor, which is expected in 0..1; only the
     * colour channels are capped at 255.
     */
    fun withAlpha(color: Int, factor: Float): Int {

        val red = Math.round(Color.red(color) * factor)
        val green = Math.round(Color.green(color) * factor)
        val blue = Math.round(Color.blue(color) * factor)

        return Color.argb(
                (factor * 255).roundToInt(), minOf(red, 255), minOf(green, 255), minOf(blue, 255))
    }

    /**
     * The home button sets the result from homeActivityResult and finishes, and the item is still
     * passed on to super.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            setResult(homeActivityResult())
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    open fun homeActivityResult(): Int = Activity.RESULT_CANCELED

    /**
     * Uses the same rule as onCreate, so it reports the theme that was applied.
     */
    fun isDarkMode() = when(prefs.theme) {
        DarkModeType.LIGHT -> false
        DarkModeType.DARK -> true
        DarkModeType.AUTO -> {

            when (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) {
                Configuration.UI_MODE_NIGHT_YES -> true
                Configuration.UI_MODE_NIGHT_NO -> false
                else -> false
            }
        }
    }

    ///////////////////
    // Advert Stuffs //
    ///////////////////

    val prefs: PrefsManager by inject()

    /**
     * Hides the view with this id unless the type is BANNER, which loads a new request into it; a
     * missing view is ignored.
     */
    fun initialiseAdvert(id: Int) {
        val advertType = prefs.advertType
        val adView = findViewById<AdView?>(id)

        when (advertType) {
            AdvertTypes.FULLSCREEN -> adView?.gone()
            AdvertTypes.NO_ADS -> adView?.gone()
            AdvertTypes.BANNER -> adView?.loadAd(adRequest)
        }
    }

    var interstitialAd: InterstitialAd? = null

    fun initialiseFullscreenAd(
            @StringRes withAdUnitId: Int,
            shouldRun: (() -> Boolean)? = null
    ) {
        // Loads only for the FULLSCREEN type when shouldRun returns true; with the default null
        // shouldRun nothing is loaded.
        if(prefs.advertType == AdvertTypes.FULLSCREEN && shouldRun?.invoke() == true) {
            interstitialAd = InterstitialAd(this)
            interstitialAd!!.adUnitId = getString(withAdUnitId)
            interstitialAd!!.loadAd(adRequest)
            interstitialAd!!.adListener = DTAdListener(this)
        }
    }

    /**
     * Shows the interstitial only once it is loaded; otherwise adFinished is called at once so the
     * caller carries on without an ad.
     */
    fun showFullScreenAdIfApplicable() {
        if (interstitialAd != null && interstitialAd!!.isLoaded) interstitialAd!!.show()
        else adFinished()
    }

    /**
     * Builds a new request on every access.
     */
    private val adRequest: AdRequest get() {
        return AdRequest.Builder()
            .build()
    }

    override fun adFinished() { Logg.debug("Base Activity - Ad Finished") }

    override fun adError(errorCode: Int) { Logg.debug("Base Activity - Ad Error ($errorCode)") }
}
