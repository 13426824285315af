// Stand-in for the Facebook Audience Network API: why an ad did not load; not the real library.
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

/**
 * The only error here is NO_FILL, which every load reports.
 */
public class AdError {

    /**
     * Carries no error code in this stub; the real NO_FILL has code 1001.
     */
    public static final AdError NO_FILL = new AdError("No fill");

    private final String message;

    private AdError(String message) {
        this.message = message;
    }

    /**
     * Tells the listener, on the main thread, that the ad did not fill.
     */
    static void reportNoFill(Ad ad, AbstractAdListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onError(ad, NO_FILL);
            }
        });
    }

    @Override
    public String toString() {
        return message;
    }
}
