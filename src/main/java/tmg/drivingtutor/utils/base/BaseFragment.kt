/*
 * Shared fragment base that reads the stored advert preference to show a banner, prepare an
 * interstitial or hide the ad view, and resolves the theme setting against the system night flag.
 * initialiseFullscreenAd must run before showFullScreenAdIfApplicable, which reads interstitialAd.
 * When no interstitial is loaded, adFinished is called directly, so callers continue either way.
 * DTAdListener gets this fragment and reports back through adFinished and adError.
 */
package tmg.drivingtutor.utils.base

import android.content.res.Configuration
import android.os.Bundle
import androidx.annotation.CallSuper
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.InterstitialAd
import org.koin.android.ext.android.inject
import tmg.drivingtutor.crash.CrashManager
import tmg.drivingtutor.db.PrefsManager
import tmg.drivingtutor.settings.DarkModeType
import tmg.drivingtutor.utils.AdvertTypes
import tmg.drivingtutor.utils.ContextAdListener
import tmg.drivingtutor.utils.DTAdListener
import tmg.drivingtutor.utils.Logg
import tmg.utilities.extensions.views.gone
import tmg.utilities.lifecycle.rx.RxFragment

abstract class BaseFragment : RxFragment(), ContextAdListener {

    val prefs: PrefsManager by inject()
    private val crashManager: CrashManager by inject()
    var interstitialAd: InterstitialAd? = null

    fun initialiseAdvert(id: Int) {
        val advertType: AdvertTypes = prefs.advertType
        // A null view, before the view exists or after it is destroyed, makes every branch do
        // nothing.
        val adView: AdView? = view?.findViewById(id)
        when (advertType) {
            // The banner is hidden both with no ads and with fullscreen ads.
            AdvertTypes.NO_ADS -> adView?.gone()
            AdvertTypes.FULLSCREEN -> adView?.gone()
            AdvertTypes.BANNER -> adView?.loadAd(getAdRequest())
        }
    }

    fun initialiseFullscreenAd(withAdUnitId: Int, shouldRun: (() -> Boolean)? = null) {
        // A null shouldRun yields null, not true, so by default no interstitial is created.
        if ((prefs.advertType == AdvertTypes.FULLSCREEN)
                && shouldRun?.invoke() == true) {

            // Throws if the fragment is not attached.
            interstitialAd = InterstitialAd(context!!)
            interstitialAd?.adUnitId = getString(withAdUnitId)
            interstitialAd!!.loadAd(AdRequest.Builder().build())
            interstitialAd!!.adListener = DTAdListener(this)
        }
    }

    fun showFullScreenAdIfApplicable() {
        if (interstitialAd?.isLoaded == true) {
            interstitialAd!!.show()
        } else {
            // Also reached when no interstitial was created or it is still loading.
            adFinished()
        }
    }

    private fun getAdRequest(): AdRequest {
        return AdRequest.Builder().build()
    }

    fun isDarkMode(): Boolean {
        return when (prefs.theme) {
            DarkModeType.DARK -> true
            DarkModeType.LIGHT -> false
            DarkModeType.AUTO -> {
                // The mask keeps only the night bits of uiMode.
                val nightModeFlags: Int = resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
                when (nightModeFlags) {
                    Configuration.UI_MODE_NIGHT_YES -> true
                    Configuration.UI_MODE_NIGHT_NO -> false
                    // Undefined or unknown night modes count as light.
                    Configuration.UI_MODE_NIGHT_UNDEFINED -> false
                    else -> false
                }
            }
        }
    }

    @CallSuper
    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate, so a crash during creation reports this fragment.
        crashManager.setKey("Last Fragment Loading", this::class.java.simpleName)
        super.onCreate(savedInstanceState)
    }

    override fun adFinished() {
        Logg.debug("Base Activity - Ad Finished")
    }

    override fun adError(errorCode: Int) {
        Logg.debug("Base Activity - Ad Error ($errorCode)")
    }
}
