/*
 * Checks the Settings preference screen. It is opened from Main's settings button and then built
 * with Robolectric from the intent that button started. Preferences are tapped by title the way a
 * user taps them: tap finds the preference's position in the ListView adapter and clicks it, and
 * opened reads back the ACTION_VIEW intent the tap started. The second test flips feature statics
 * in Globals to see which live-notification preferences are added or removed, and restores them in
 * finally.
 */
package com.renretia.apps.superligapro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.renretia.apps.footballgeneral.Globals;
import com.renretia.apps.footballgeneral.NotificationFavorites;
import com.renretia.apps.footballgeneral.Settings;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** The Settings screen opened from Main's action bar. */
public class SettingsTest extends AppTestBase {

    /** Taps the preference in the screen's list, as a user does. */
    private static void tap(Settings settings, String title) {
        // Titles go through String.valueOf, so a null title becomes "null" instead of throwing.
        // The adapter position is clicked without a view, and the looper is idled so the
        // preference's effect is applied before the method returns.
        ListView list = settings.getListView();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof Preference && title.equals(String.valueOf(((Preference) item).getTitle()))) {
                list.performItemClick(null, i, adapter.getItemId(i));
                idle();
                return;
            }
        }
        throw new AssertionError("no preference " + title);
    }

    /**
     * getNextStartedActivity takes the intent off Robolectric's queue, so each call reads only the
     * intent its own tap started.
     */
    private static String opened(Settings settings, String title) {
        tap(settings, title);
        Intent intent = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getDataString();
    }

    @Test
    public void settingsScreen() {
        Main main = startMain();
        // The favourite-teams dialog lists the teams from the cached standings, and saving
        // re-applies the choice to the cached live list. Both files must exist before Settings
        // opens.
        waitFor("standings and live caches", () -> main.getFileStreamPath("standingNew").exists() && main.getFileStreamPath("live").exists());
        main.findViewById(R.id.btnSettings).performClick();
        Intent open = shadowOf((Activity) main).getNextStartedActivity();
        assertEquals(Settings.class.getName(), open.getComponent().getClassName());
        // The click only records the intent, so the Settings activity is built from that captured
        // intent.
        Settings settings = Robolectric.buildActivity(Settings.class, open).setup().get();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(settings);

        // Animation
        CheckBoxPreference anim = (CheckBoxPreference) settings.findPreference("GEN_ANIM");
        assertTrue(anim.isChecked());
        // One tap stores false under GEN_ANIM. The read uses true as its default, so a missing key
        // would also fail the check.
        tap(settings, settings.getString(R.string.txtPrefGenAnimTit));
        assertFalse(prefs.getBoolean("GEN_ANIM", true));

        // This app's live options: lineup, cup and euro stay, international goes
        assertNotNull(settings.findPreference("LIVE_NOTIFY_LINEUP"));
        assertNotNull(settings.findPreference("LIVE_NOTIFY_CUP"));
        assertNotNull(settings.findPreference("LIVE_NOTIFY_EURO"));
        assertNull(settings.findPreference("LIVE_NOTIFY_INTERNATIONAL"));

        // Links and version line
        assertEquals("https://play.google.com/store/apps/details?id=com.renretia.apps.superligapro",
                opened(settings, settings.getString(R.string.rta_dialog_title)));
        assertEquals("https://www.facebook.com/" + Globals.Facebook, opened(settings, settings.getString(R.string.facebookTitle)));
        assertEquals(Globals.GooglePlus, opened(settings, settings.getString(R.string.googlePlusTitle)));
        // Only the privacy link's path and query are fixed; any host matches.
        assertTrue(opened(settings, settings.getString(R.string.cookie_lort_privacy)).matches("https://[^/]+/policies/footballandroid\\.aspx\\?ip=true&l=en"));
        String version = String.valueOf(settings.findPreference("settings_version").getSummary());
        // The version summary has the form "1.0.1 (N dpi) - 1", with the screen density in dpi as
        // N.
        assertTrue(version, version.matches("1\\.0\\.1 \\(\\d+ dpi\\) - 1"));

        // Favourite teams: the league's teams from the cached standings, all checked at first
        tap(settings, settings.getString(R.string.txtPrefLiveMultiTit));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView teams = dialog.getListView();
        List<String> names = new ArrayList<>();
        // Every team's box starts checked. The first three boxes are clicked off while the names
        // are collected.
        for (int i = 0; i < teams.getAdapter().getCount(); i++) {
            CheckBox box = (CheckBox) teams.getAdapter().getView(i, null, teams).findViewById(R.id.check_box);
            assertTrue(box.isChecked());
            names.add(box.getText().toString());
            if (i < 3) // FC København, FC Midtjylland, Brøndby IF
                box.performClick();
        }
        assertEquals(12, names.size());
        assertEquals("FC København", names.get(0));
        assertEquals("Randers FC", names.get(11));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Saving stores the ids of the teams still checked, joined with semicolons: 12 teams minus
        // 3 unchecked gives these 9 ids.
        assertEquals("8071;8415;10202;8414;8470;9939;9907;8487;8410", prefs.getString("FAVORITE_TEAMS", null));
        // Re-applied to the cached live list: FC København - Brøndby IF is off, OB - AaB stays on
        assertTrue(NotificationFavorites.getValueFromKey(122, "5002", "1"));
        assertFalse(NotificationFavorites.getValueFromKey(122, "5001", "1"));
    }

    @Test
    public void liveOptionsFollowTheAppsFeatures() {
        // All four feature statics are saved first, so finally can restore them even if an
        // assertion fails.
        boolean lineup = Globals.HasSettingForPushLineup, cup = Globals.UseCup, euro = Globals.UseEuro, international = Globals.UseInternational;
        try {
            Globals.HasSettingForPushLineup = false;
            Globals.UseCup = false;
            Globals.UseEuro = false;
            Globals.UseInternational = true;
            // The activity is built without an intent, so Main is not needed for this check.
            Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
            assertNull(settings.findPreference("LIVE_NOTIFY_LINEUP"));
            assertNull(settings.findPreference("LIVE_NOTIFY_CUP"));
            assertNull(settings.findPreference("LIVE_NOTIFY_EURO"));
            assertNotNull(settings.findPreference("LIVE_NOTIFY_INTERNATIONAL"));
            // the rest of the setup still ran
            assertTrue(String.valueOf(settings.findPreference("settings_version").getSummary()).startsWith("1.0.1"));
        } finally {
            Globals.HasSettingForPushLineup = lineup;
            Globals.UseCup = cup;
            Globals.UseEuro = euro;
            Globals.UseInternational = international;
        }
    }
}
