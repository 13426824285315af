// Stand-in for the Facebook Audience Network API: why an ad did not load; not the real library.
package com.facebook.ads;

/**
 * The only error here is NO_FILL, which every load reports.
 */
public class AdError {

    public static final AdError NO_FILL = new AdError("No fill");

    private final String message;

    private AdError(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return message;
    }
}
