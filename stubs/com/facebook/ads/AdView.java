// Stand-in for the Facebook Audience Network API: a banner view that never fills; not the real library.
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * An empty view. loadAd always reports AdError.NO_FILL to the listener on the main thread.
 */
public class AdView extends FrameLayout implements Ad {

    private AbstractAdListener listener;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public void setAdListener(AbstractAdListener listener) {
        this.listener = listener;
    }

    /**
     * Sends no request here; the real AdView fetches a banner.
     */
    public void loadAd() {
        AdError.reportNoFill(this, listener);
    }
}
