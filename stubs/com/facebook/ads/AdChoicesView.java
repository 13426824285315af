// Stand-in for the Facebook Audience Network API: the AdChoices icon view, empty here; not the real library.
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdChoicesView extends FrameLayout {

    /**
     * Ignores the ad in this stub; the real view shows the AdChoices icon.
     */
    public AdChoicesView(Context context, NativeAd nativeAd, boolean expandable) {
        super(context);
    }
}
