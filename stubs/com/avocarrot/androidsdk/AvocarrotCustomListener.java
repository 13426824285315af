// Stand-in for the Avocarrot SDK API: listener with empty callbacks; not the real library.
package com.avocarrot.androidsdk;

import java.util.List;

/**
 * Override the callbacks of interest. Callbacks run on the main thread.
 */
public class AvocarrotCustomListener {

    public void onAdLoaded(List<CustomModel> ads) {
    }

    public void onAdClicked() {
    }

    public void onAdError(AdError error) {
    }
}
