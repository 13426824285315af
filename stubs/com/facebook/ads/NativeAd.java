// Stand-in for the Facebook Audience Network API: a native ad that never fills; not the real library.
package com.facebook.ads;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

/**
 * loadAd always reports AdError.NO_FILL to the listener on the main thread, so the ad is never
 * loaded and its texts and icon are null.
 */
public class NativeAd implements Ad {

    private AbstractAdListener listener;

    public NativeAd(Context context, String placementId) {
    }

    public void setAdListener(AbstractAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        AdError.reportNoFill(this, listener);
    }

    /**
     * The flag is ignored here; the real one picks which media to precache.
     */
    public void loadAd(MediaCacheFlag mediaCacheFlag) {
        loadAd();
    }

    public boolean isAdLoaded() {
        return false;
    }

    public String getAdTitle() {
        return null;
    }

    public String getAdBody() {
        return null;
    }

    public String getAdCallToAction() {
        return null;
    }

    public Image getAdIcon() {
        return null;
    }

    /**
     * Registers nothing here; the real call tracks impressions and clicks on the view.
     */
    public void registerViewForInteraction(View view) {
    }

    /**
     * Does nothing: there is never an image to download.
     */
    public static void downloadAndDisplayImage(Image image, ImageView imageView) {
    }

    /**
     * Which media to fetch before the ad counts as loaded.
     */
    public enum MediaCacheFlag {
        ALL
    }

    /**
     * An ad image; never created here, since no ad loads.
     */
    public static class Image {

        private Image() {
        }
    }
}
