// Stand-in for the Facebook Audience Network API: an interstitial that never fills; not the real library.
package com.facebook.ads;

import android.content.Context;

/**
 * loadAd always reports AdError.NO_FILL to the listener on the main thread, so the ad is never
 * loaded and show does nothing.
 */
public class InterstitialAd implements Ad {

    private AbstractAdListener listener;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(AbstractAdListener listener) {
        this.listener = listener;
    }

    /**
     * Sends no request here; the real interstitial fetches an ad.
     */
    public void loadAd() {
        AdError.reportNoFill(this, listener);
    }

    public boolean isAdLoaded() {
        return false;
    }

    /**
     * @return false: nothing is shown
     */
    public boolean show() {
        return false;
    }
}
