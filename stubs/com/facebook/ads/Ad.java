// Stand-in for the Facebook Audience Network API: the ad passed to listener callbacks; not the real library.
package com.facebook.ads;

/**
 * Implemented by AdView, InterstitialAd and NativeAd, which pass themselves to their listener.
 */
public interface Ad {
}
