// Stand-in for the Google Mobile Ads API: listener with empty callbacks; not the real library.
package com.google.android.gms.ads;

/**
 * Override the callbacks of interest. Callbacks run on the main thread.
 */
public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
