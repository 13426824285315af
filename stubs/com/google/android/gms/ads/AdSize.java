// Stand-in for the Google Mobile Ads API: banner sizes; not the real library.
package com.google.android.gms.ads;

public final class AdSize {

    public static final AdSize SMART_BANNER = new AdSize();

    private AdSize() {
    }
}
