// Stand-in for the Avocarrot SDK API: a native ad loader that never fills; not the real library.
package com.avocarrot.androidsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.avocarrot.androidsdk.ui.AdChoicesView;

/**
 * loadAd always reports AdError.NO_FILL to the listener on the main thread. The other methods do
 * nothing.
 */
public class AvocarrotCustom {

    private AvocarrotCustomListener listener;

    public AvocarrotCustom(Context context, String apiKey, String placement) {
    }

    public void setSandbox(boolean sandbox) {
    }

    public void setLogger(boolean enabled, String level) {
    }

    public void setListener(AvocarrotCustomListener listener) {
        this.listener = listener;
    }

    /**
     * Makes no request in this stub; the real SDK fetches ads from its network.
     */
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onAdError(AdError.NO_FILL);
            }
        });
    }

    public void loadIcon(CustomModel model, ImageView imageView) {
    }

    public void bindView(CustomModel model, View view, AdChoicesView adChoicesView) {
    }

    public void handleClick(CustomModel model) {
    }
}
