/*
 * Starts Main as a free build and checks the free layout from start to finish: the own advert web
 * view is visible and loading from the ad handler URL, a standings row's popup holds no native ad
 * views, the live table has match rows but no native ad rows, and the banner container stays
 * empty. Globals is static state shared with every other test. The finally block therefore
 * restores IsPro and nulls each ad object the free start stored there, even when an assertion
 * fails part way.
 */
package com.renretia.apps.superligapro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.renretia.apps.footballgeneral.Globals;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** A free build runs against the ad stand-ins, which never fill. */
public class FreeBuildTest extends AppTestBase {

    /**
     * Depth-first search from view for the first TableRow that has a click listener and whose
     * texts include text. Rows without a listener are passed over even when they show the text. It
     * returns null when nothing matches, so waitFor can poll it until the asynchronously drawn
     * rows exist.
     */
    private static TableRow rowWith(View view, String text) {
        if (view instanceof TableRow && view.hasOnClickListeners() && texts(view).contains(text))
            return (TableRow) view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TableRow row = rowWith(((ViewGroup) view).getChildAt(i), text);
                if (row != null)
                    return row;
            }
        return null;
    }

    @Test
    public void freeBuildWithoutAdFill() {
        ActivityController<Main> controller = Robolectric.buildActivity(Main.class);
        // Cleared after buildActivity but before setup(), so the whole lifecycle that setup()
        // drives runs with the free setting.
        Globals.IsPro = false;
        try {
            Main main = controller.setup().get();
            idle();
            // The free layout: the own advert is shown and loading
            WebView advert = main.findViewById(R.id.wvOwnAdvert);
            assertNotNull(advert);
            assertEquals(View.VISIBLE, advert.getVisibility());
            assertTrue(shadowOf(advert).getLastLoadedUrl(), shadowOf(advert).getLastLoadedUrl().startsWith("https://www.adserver.example/AdvertisingHandler.ashx?tp=SL&"));

            // A standings popup has no native ad container
            waitFor("standings rows", () -> rowWith(main.getCurrentActivity().getWindow().getDecorView(), "FC København") != null);
            rowWith(main.getCurrentActivity().getWindow().getDecorView(), "FC København").performClick();
            idle();
            PopupWindow popup = shadowOf(app).getLatestPopupWindow();
            assertNotNull(popup);
            assertTrue(texts(popup.getContentView()).contains("FC København"));
            // Both native ad ids must be absent from the popup's view tree; finding either one
            // would mean a native ad slot was built.
            assertNull(popup.getContentView().findViewById(R.id.llNativeOne));
            assertNull(popup.getContentView().findViewById(R.id.llNativeOneMediaView));
            popup.dismiss();
            idle();

            // The live list has match rows and no native ad rows
            main.getTabHost().setCurrentTab(1);
            waitFor("live rows", () -> {
                TableLayout table = main.getCurrentActivity().findViewById(R.id.maintable);
                return table != null && texts(table).stream().anyMatch(t -> t.startsWith("OB"));
            });
            TableLayout table = main.getCurrentActivity().findViewById(R.id.maintable);
            assertNull(table.findViewById(R.id.nativeAdTitle));

            // The banner slot never got an ad view
            ViewGroup banner = main.findViewById(R.id.ad);
            assertEquals(0, banner.getChildCount());
            assertFalse(main.isFinishing());
        } finally {
            // Restored to true, the value the other tests run with.
            Globals.IsPro = true;
            // what the free start left behind
            Globals.Interstitial = null;
            Globals.InterstitialFB = null;
            Globals.NativeFacebookList = null;
            Globals.NativeAvocarrotList = null;
            Globals.FacebookNativePopupHighEcpmAd = null;
            Globals.FacebookNativePopupHighFillAd = null;
            Globals.AvocarrotNativePopupCustom = null;
        }
    }
}
