// Stand-in for the Avocarrot SDK API: the AdChoices icon view, empty here; not the real library.
package com.avocarrot.androidsdk.ui;

import android.content.Context;
import android.widget.FrameLayout;

public class AdChoicesView extends FrameLayout {

    public AdChoicesView(Context context) {
        super(context);
    }
}
