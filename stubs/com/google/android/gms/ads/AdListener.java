// Stand-in for the ads SDK's AdListener (pre-v20 API): every event is an empty open method.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLeftApplication() {}
    public void onAdClicked() {}
    public void onAdFailedToLoad(int errorCode) {}
    public void onAdClosed() {}
    public void onAdOpened() {}
    public void onAdImpression() {}
    public void onAdLoaded() {}
}
