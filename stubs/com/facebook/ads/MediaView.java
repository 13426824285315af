// Stand-in for the Facebook Audience Network API: the native ad media view, empty here; not the real library.
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Has the (Context, AttributeSet) constructor so it can be inflated from a layout.
 */
public class MediaView extends FrameLayout {

    public MediaView(Context context) {
        super(context);
    }

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Does nothing: there is no media to show.
     */
    public void setNativeAd(NativeAd nativeAd) {
    }
}
