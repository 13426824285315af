// Stand-in for the Facebook Audience Network API: banner sizes; not the real library.
package com.facebook.ads;

public final class AdSize {

    /**
     * Carries no size here; the real one is 50 dp high.
     */
    public static final AdSize BANNER_HEIGHT_50 = new AdSize();

    private AdSize() {
    }
}
