// Stand-in for the Facebook Audience Network API: listener with empty callbacks; not the real library.
package com.facebook.ads;

/**
 * Override the callbacks of interest. Callbacks run on the main thread.
 */
public abstract class AbstractAdListener {

    public void onError(Ad ad, AdError adError) {
    }

    public void onAdLoaded(Ad ad) {
    }

    public void onAdClicked(Ad ad) {
    }

    public void onInterstitialDismissed(Ad ad) {
    }
}
