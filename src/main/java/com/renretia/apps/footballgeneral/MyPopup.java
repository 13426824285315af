/*
 * Wraps a PopupWindow that shows a given content view centred on the screen, sized to a fraction
 * of the display width. While it is showing, it registers itself in Globals.CurrentPopup, and it
 * clears that slot again on dismiss. When the window is dismissed, it either finishes the owning
 * activity or, by default, starts loading the next native popup ads and asks for a full-screen ad.
 * Callers build it with a content view and then call show(); dismiss() or an outside touch closes
 * it.
 */
package com.renretia.apps.footballgeneral;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

// a class to help in a dialog popup...
public class MyPopup {
    /**
     * When true, dismissal finishes the activity instead of preparing more ads. The three-argument
     * constructor sets it after the dismiss listener is attached, which still works because the
     * listener reads the field only at dismiss time.
     */
    public boolean _finishActivityOnDismiss = false;
    protected WindowManager mWindowManager;

    protected View mView;
    protected PopupWindow mWindow;

    /**
     * Null makes show() fall back to an empty BitmapDrawable, so the window always gets some
     * background.
     */
    protected Drawable mBackgroundDrawable = null;
    protected ShowListener showListener;
    private final Activity _activity;

    // ctor
    public MyPopup(Activity activity, LinearLayout contentView) {
        _activity = activity;
        this.mWindow = new PopupWindow(_activity);
        this.mWindowManager = (WindowManager) _activity.getSystemService(Context.WINDOW_SERVICE);

        setContentView(contentView);
        mWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                try {
                    // Clears the global slot only if it still points to this popup, so a newer
                    // popup shown in the meantime keeps its registration.
                    if (Globals.CurrentPopup == MyPopup.this)
                        Globals.CurrentPopup = null;
                    if (_finishActivityOnDismiss) // close
                    {
                        _activity.finish();
                    } else // prepare next ad
                    {
                        NativePopup.prepareNativeAds(_activity);
                        GUIContentHelper.callFullScreenAd(_activity, Globals.Interstitial, Globals.InterstitialFB);
                    }
                } catch (Exception ex) {
                }
            }
        });
    }

    public MyPopup(Activity activity, LinearLayout contentView, boolean finishActivityOnDismiss) {
        this(activity, contentView);
        this._finishActivityOnDismiss = finishActivityOnDismiss;
    }

    // public methods
    public void show(View anchor, boolean wide) {
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);

        Rect anchorRect = new Rect(location[0], location[1], location[0] + anchor.getWidth(), location[1]
                + anchor.getHeight());

        mView.measure(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        int rootHeight = mView.getMeasuredHeight();

        int screenWidth = mWindowManager.getDefaultDisplay().getWidth();
        int screenHeight = mWindowManager.getDefaultDisplay().getHeight();

        // An anchor in the lower half of the screen picks the pop-up animation. For example, on a
        // 1920-pixel-tall screen an anchor top of 1000 is not below 960, so onTop is true.
        boolean onTop = (anchorRect.top < screenHeight / 2) ? false : true;

        int yPos = onTop ? anchorRect.top - rootHeight : anchorRect.bottom;
        yPos = 0;

        if (mView == null) {
            throw new IllegalStateException("view undefined");
        }

        if (showListener != null) {
            showListener.onPreShow();
            showListener.onShow();
        }

        if (mBackgroundDrawable == null) {
            this.mWindow.setBackgroundDrawable(new BitmapDrawable());
        } else {
            this.mWindow.setBackgroundDrawable(mBackgroundDrawable);
        }

        // Width is a share of the display width, truncated to an int. On a 1080-pixel screen, wide
        // gives 864 and narrow gives 756. Height wraps the content.
        if (wide) {
            this.mWindow.setWidth((int) (screenWidth * 0.8));
        } else {
            this.mWindow.setWidth((int) (screenWidth * 0.7));
        }

        this.mWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        this.mWindow.setTouchable(true);
        this.mWindow.setFocusable(true);
        this.mWindow.setOutsideTouchable(true);

        if (onTop) {
            this.mWindow.setAnimationStyle(R.style.Animations_PopUpMenu_Center);
        } else {
            this.mWindow.setAnimationStyle(R.style.Animations_PopDownMenu_Center);
        }

        mWindow.setContentView(mView);
        // The window is centred on the screen whatever the anchor's position; the anchor only
        // supplies the window token and decides the animation.
        mWindow.showAtLocation(anchor, Gravity.CENTER, 0, 0);

        // set current
        Globals.CurrentPopup = this;
    }

    // listener
    public interface ShowListener {
        void onPreShow();

        void onShow();
    }

    // popup
    public void setContentView(View root) {
        // Kept for show(), which sets it on the window again before each display.
        this.mView = root;
        this.mWindow.setContentView(root);
    }

    public void dismiss() {
        try {
            // If the window was showing, this also fires the dismiss listener, which finishes the
            // activity or prepares ads. The global slot is then cleared here unconditionally, even
            // if another popup had replaced this one.
            this.mWindow.dismiss();
            Globals.CurrentPopup = null;
        } catch (Exception ex) {
            Globals.log(ex);
        }
    }
}
