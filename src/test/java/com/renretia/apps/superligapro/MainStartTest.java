/*
 * Checks what Main shows as it starts, each case begun from fresh preferences or settings. An
 * appTooOld setting replaces the whole screen with a notice that opens the store page. A missing
 * isFirstRun brings up the consent popup, and its three buttons decide whether the flag is cleared
 * and whether Main finishes. The Settings showcase appears on the second start only. Views styled
 * as Roboto receive the matching typeface from FontCache.
 */
package com.renretia.apps.superligapro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TableLayout;
import android.widget.TextView;

import com.github.amlcurran.showcaseview.ShowcaseView;
import com.renretia.apps.footballgeneral.FontCache;
import com.renretia.apps.footballgeneral.Globals;

import org.junit.Test;

/** What Main shows when it starts: the expiry notice, the consent popup, the Settings showcase and the Roboto fonts. */
public class MainStartTest extends AppTestBase {

    /**
     * The data URI the expiry notice's VIEW intent must carry.
     */
    private static final String STORE = "https://play.google.com/store/apps/details?id=com.renretia.apps.superligapro";

    @Test
    public void expiredAppShowsNoticeThatOpensStore() {
        // Keeps the data server as loadBalancingUrl and adds appTooOld, so only the expiry flag
        // differs from a normal start.
        Globals.setSettingsOnline(app, "{\"loadBalancingUrl\":\"" + server.getBaseUrl() + "\",\"appTooOld\":true}");
        Main main = startMain();
        Button notice = main.findViewById(R.id.buttonAppExpired);
        assertNotNull("the notice replaces the screen", notice);
        assertTrue(notice.getText().toString().startsWith(main.getString(R.string.app_expired)));
        // The missing tab host shows the notice replaced the normal layout rather than sitting
        // above it.
        assertNull(main.findViewById(android.R.id.tabhost));
        notice.performClick();
        Intent store = shadowOf((android.app.Activity) main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(STORE, store.getDataString());
    }

    /**
     * Returns the latest popup, failing the test unless it is showing and carries the consent
     * text. It thereby tells the consent popup apart from any other popup.
     */
    private PopupWindow consentPopup(Main main) {
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertNotNull("consent popup", popup);
        assertTrue(popup.isShowing());
        assertTrue(texts(popup.getContentView()).contains(main.getString(R.string.cookie_lort)));
        return popup;
    }

    @Test
    public void consentPopupOnFirstRun() {
        SharedPreferences local = app.getSharedPreferences("localPreferences", Context.MODE_PRIVATE);
        // With isFirstRun removed, the app's read falls back to its default, and the popup appears
        // as on a first run.
        local.edit().remove("isFirstRun").commit();

        // Learn more: the privacy page, the app stays
        Main main = startMain();
        PopupWindow popup = consentPopup(main);
        popup.getContentView().findViewById(R.id.btnLearnMore).performClick();
        idle();
        assertFalse(popup.isShowing());
        assertFalse(main.isFinishing());
        Intent privacy = shadowOf((android.app.Activity) main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertTrue(privacy.getDataString(), privacy.getDataString().startsWith("https://football-app.example/policies/footballandroid.aspx?ip=true&l="));
        // Learn more records nothing: isFirstRun still reads true, so the next start asks again.
        assertTrue(local.getBoolean("isFirstRun", true));

        // No: the app closes
        main = startMain();
        popup = consentPopup(main);
        popup.getContentView().findViewById(R.id.btnNo).performClick();
        idle();
        // No finishes Main, and the flag stays as it was, so the question comes back on the next
        // start.
        assertTrue(main.isFinishing());
        assertTrue(local.getBoolean("isFirstRun", true));

        // Yes: the app stays, and the popup is not asked again
        main = startMain();
        popup = consentPopup(main);
        popup.getContentView().findViewById(R.id.btnYes).performClick();
        idle();
        assertFalse(popup.isShowing());
        assertFalse(main.isFinishing());
        // Only Yes writes isFirstRun as false.
        assertFalse(local.getBoolean("isFirstRun", true));
        startMain();
        // The fourth start adds no popup: the latest one is still the popup from the third start.
        assertSame(popup, shadowOf(app).getLatestPopupWindow());
    }

    /**
     * Depth-first search of the view tree for the first ShowcaseView. Null when there is none.
     */
    private static ShowcaseView findShowcase(View view) {
        if (view instanceof ShowcaseView)
            return (ShowcaseView) view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ShowcaseView found = findShowcase(((ViewGroup) view).getChildAt(i));
                if (found != null)
                    return found;
            }
        return null;
    }

    @Test
    public void settingsShowcaseOnSecondOpenOnly() {
        // Three starts in a row: none on the first, shown on the second, none again on the third.
        assertNull(findShowcase(startMain().getWindow().getDecorView()));
        ShowcaseView showcase = findShowcase(startMain().getWindow().getDecorView());
        assertNotNull("showcase on the second open", showcase);
        assertEquals(View.VISIBLE, showcase.getVisibility());
        assertNull(findShowcase(startMain().getWindow().getDecorView()));
    }

    @Test
    public void robotoViewsUseTheFontOfTheirStyle() {
        Main main = startMain();
        // More than one child means the standings table has rows beyond its first one.
        waitFor("standings rows", () -> {
            TableLayout groups = main.getCurrentActivity().findViewById(R.id.tlGroups);
            return groups != null && groups.getChildCount() > 1;
        });
        View standings = main.getCurrentActivity().getWindow().getDecorView();
        TextView groupName = standings.findViewById(R.id.teamname); // FontMediumBoldWhite
        TextView teamName = standings.findViewById(R.id.teamname1); // FontMedium
        assertEquals("Mesterskabsspil", groupName.getText().toString());
        // assertSame relies on FontCache.get handing out one Typeface per file name, so the view
        // must hold that very object.
        assertSame(FontCache.get(main, "RobotoCondensed-Bold.ttf"), groupName.getTypeface());
        assertSame(FontCache.get(main, "RobotoCondensed-Regular.ttf"), teamName.getTypeface());
        // The tab label uses the regular face too, not just the views inside the standings.
        TextView tab = main.getTabHost().getTabWidget().getChildTabViewAt(0).findViewById(R.id.tabname);
        assertSame(FontCache.get(main, "RobotoCondensed-Regular.ttf"), tab.getTypeface());
    }
}
