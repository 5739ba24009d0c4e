/*
 * Forwards advertising library events to a ContextAdListener: only load failures and closing reach
 * the callback, and the other overridden events are just debug-logged.
 */
package tmg.drivingtutor.utils

import com.google.android.gms.ads.AdListener

class DTAdListener(val callback: ContextAdListener) : AdListener() {

    override fun onAdLeftApplication() {
        Logg.debug("Interstitial Ads - onLeftApplication()")
    }

    override fun onAdClicked() {
        Logg.debug("Interstitial Ads - onAdClicked()")
    }

    /**
     * Passes the library's error code through unchanged to adError.
     */
    override fun onAdFailedToLoad(errorCode: Int) {
        Logg.debug("Interstitial Ads - onAdFailedToLoad($errorCode)")
        callback.adError(errorCode)
    }

    /**
     * Closing the advert is what signals adFinished; a failed load never does.
     */
    override fun onAdClosed() {
        Logg.debug("Interstitial Ads - onAdClosed()")
        callback.adFinished()
    }

    override fun onAdOpened() {
        Logg.debug("Interstitial Ads - onAdOpened()")
    }

    override fun onAdImpression() {
        Logg.debug("Interstitial Ads - onAdImpression()")
    }

    override fun onAdLoaded() {
        Logg.debug("Interstitial Ads - onAdLoaded()")
    }


}
