/*
 * Checks the rules beneath the screens without starting Main: UTC time strings and their
 * conversion to the phone's zone, the interstitial gate, online settings with their defaults and
 * cached download, the download cache and live refresh age, the rate-the-app counting, and parsing
 * of the stored favourite teams. Most cases plant preference values or cache files directly and
 * then call the helper. Each value is traced against a fixed zone or a time computed from now.
 */
package com.renretia.apps.superligapro;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.format.DateUtils;

import com.renretia.apps.footballgeneral.FavoriteTeamsListPreference;
import com.renretia.apps.footballgeneral.FileUtilities;
import com.renretia.apps.footballgeneral.GUIContentHelper;
import com.renretia.apps.footballgeneral.Globals;
import com.renretia.apps.footballgeneral.RateTheApp;
import com.renretia.apps.footballgeneral.contracts.SettingsOnline;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

/** The rules under the screens: time helpers, online settings, the download cache, rate-the-app and the stored favourite teams. */
public class RulesTest extends AppTestBase {

    /**
     * Locale.US keeps the digits ASCII under any default locale. UTC is the zone in which the
     * helpers' strings are compared.
     */
    private static SimpleDateFormat utcFormat() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format;
    }

    private static String utc(long millis) {
        return utcFormat().format(new Date(millis));
    }

    private Activity activity() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void timeHelpers() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        try {
            // A fixed zone gives known offsets: UTC+2 in June, UTC+1 in January. The finally block
            // restores the previous default.
            TimeZone.setDefault(TimeZone.getTimeZone("Europe/Copenhagen"));
            String now = Globals.getUtcTimeAsString();
            assertTrue(now, now.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
            // Parsed as UTC, the string must lie within 5 s of the current time.
            assertTrue(now, Math.abs(System.currentTimeMillis() - utcFormat().parse(now).getTime()) < 5000);

            // Kick-off in an hour: negative; an hour ago: positive; not a time: 0
            long ahead = Globals.getTimeDiffInSeconds(utc(System.currentTimeMillis() + DateUtils.HOUR_IN_MILLIS));
            // Exactly an hour ahead gives -3600. The 5 s slack covers the time between formatting
            // the string and the call.
            assertTrue(String.valueOf(ahead), ahead <= -3595 && ahead >= -3600);
            long behind = Globals.getTimeDiffInSeconds(utc(System.currentTimeMillis() - DateUtils.HOUR_IN_MILLIS));
            assertTrue(String.valueOf(behind), behind >= 3600 && behind <= 3605);
            // A string that is not a time gives 0 rather than throwing.
            assertEquals(0, Globals.getTimeDiffInSeconds("soon"));

            // Match times in the phone's zone (summer: UTC+2), across midnight
            assertEquals("02.06.2024 01:30", Globals.convertUtcMatchTimeToPhoneTimeZone_Long("2024-06-01 23:30:00"));
            assertEquals("02.06.24", Globals.convertUtcMatchDateToPhoneTimeZone_Short("2024-06-01 23:30:00"));
            // January is UTC+1: 12:00 becomes 13:00 on the same day.
            assertEquals("15.01.2024 13:00", Globals.convertUtcMatchTimeToPhoneTimeZone_Long("2024-01-15 12:00:00"));

            // The interstitial gate reads back what getUtcTimeAsString wrote
            Activity activity = activity();
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
            // The first call finds no LAST_DATE_SHOWN, stores the current UTC time and answers
            // false. The second call, moments later, is still false.
            assertFalse(GUIContentHelper.mustShowInterstitialNow(activity, prefs)); // first time: remembers now
            assertTrue(Math.abs(System.currentTimeMillis() - utcFormat().parse(prefs.getString("LAST_DATE_SHOWN", "")).getTime()) < 5000);
            assertFalse(GUIContentHelper.mustShowInterstitialNow(activity, prefs));
            // 25 hours ago exceeds the 24 hours between interstitials that the defaults below
            // give, so the gate opens.
            prefs.edit().putString("LAST_DATE_SHOWN", utc(System.currentTimeMillis() - 25 * DateUtils.HOUR_IN_MILLIS)).commit();
            assertTrue(GUIContentHelper.mustShowInterstitialNow(activity, prefs));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void onlineSettingsDefaultsAndDownloads() {
        // Clearing the static copy and the cache file forces getSettingsOnline to build its
        // defaults.
        ReflectionHelpers.setStaticField(Globals.class, "settingsOnline", null);
        app.deleteFile(SettingsOnline.CACHE_FILE);
        SettingsOnline defaults = Globals.getSettingsOnline(app);
        assertFalse(defaults.appTooOld());
        assertEquals("", defaults.getLoadBalancingUrl());
        assertTrue(defaults.showTeamLogos());
        assertEquals(24, defaults.hoursBetweenInterstitialAd());
        assertEquals(7, defaults.getRateTheAppInstallDays());
        assertEquals(10, defaults.getRateTheAppLaunchCount());

        Globals.setSettingsOnline(app, "{\"appTooOld\":true,\"hoursBetweenInterstitialAd\":5}");
        // Both this and the empty string are ignored, so the stored settings stay those of the
        // first call.
        Globals.setSettingsOnline(app, "<html>error</html>"); // not settings: ignored
        Globals.setSettingsOnline(app, "");
        // Clearing the static copy again makes the next read come from the cache file. Fields the
        // stored JSON lacks keep their defaults.
        ReflectionHelpers.setStaticField(Globals.class, "settingsOnline", null); // as on the next start
        SettingsOnline downloaded = Globals.getSettingsOnline(app);
        assertTrue(downloaded.appTooOld());
        assertEquals(5, downloaded.hoursBetweenInterstitialAd());
        assertTrue(downloaded.showTeamLogos());
        assertEquals(7, downloaded.getRateTheAppInstallDays());
        assertEquals(3, downloaded.nativeListLivePageStartingAt());
    }

    @Test
    public void cacheKeepsOnlyJsonArraysAndLiveIsRefreshedByAge() {
        Activity activity = activity();
        Downloader downloader = new Downloader();
        // Package 120 downloads into "standingNew", a JSON array whose first entry is asserted.
        downloader.getDataToCache(activity, "120", "standingNew");
        assertTrue(FileUtilities.readFromCacheFile(activity, "standingNew").startsWith("[{\"a\":\"Mesterskabsspil\""));
        FileUtilities.writeToCacheFile(activity, "kept", "[{\"old\":1}]");
        downloader.getDataToCache(activity, "102", "kept"); // "5", not an array
        downloader.getDataToCache(activity, "999", "kept"); // not found
        // Neither failed download replaced the array already cached under "kept".
        assertEquals("[{\"old\":1}]", FileUtilities.readFromCacheFile(activity, "kept"));

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        File live = activity.getFileStreamPath("live");
        // 30 s old against a 60 s limit is fresh. 5 s old with limit 0 is still fresh, because of
        // the 10 s floor. 61 s old against 60 triggers the download, which writes "live" and
        // resets LIVE_LAST_TIME to now.
        prefs.edit().putLong("LIVE_LAST_TIME", System.currentTimeMillis() - 30_000).commit();
        downloader.checkToRefreshLive(activity, 60);
        assertFalse("30 s old is fresh enough", live.exists());
        prefs.edit().putLong("LIVE_LAST_TIME", System.currentTimeMillis() - 5_000).commit();
        downloader.checkToRefreshLive(activity, 0); // at least 10 s
        assertFalse(live.exists());
        prefs.edit().putLong("LIVE_LAST_TIME", System.currentTimeMillis() - 61_000).commit();
        downloader.checkToRefreshLive(activity, 60);
        assertTrue(FileUtilities.readFromCacheFile(activity, "live").startsWith("[{"));
        assertTrue(System.currentTimeMillis() - prefs.getLong("LIVE_LAST_TIME", 0) < 5000);
    }

    /**
     * True only when a new dialog appeared and is showing. Comparing with the previous latest
     * dialog ignores one left over from an earlier call.
     */
    private boolean asks(Activity activity) {
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        RateTheApp.showRateDialogIfNeeded(activity);
        AlertDialog after = ShadowAlertDialog.getLatestAlertDialog();
        return after != before && after.isShowing();
    }

    private static void installed(SharedPreferences rate, int daysAgo, int starts) {
        // Stores one fewer start than given, because the following onStart counts one more. The
        // cases below rely on this when they run with 9 and 10 starts.
        rate.edit().putLong("INSTALL_DATE", System.currentTimeMillis() - daysAgo * DateUtils.DAY_IN_MILLIS).putInt("LAUNCH_TIMES", starts - 1).commit();
    }

    @Test
    public void rateTheAppIsDueAfterDaysAndStarts() {
        Activity activity = activity();
        SharedPreferences rate = activity.getSharedPreferences("RATE_THE_APP", Context.MODE_PRIVATE);
        // Due after 7 days and 10 starts.
        RateTheApp.init(new RateTheApp.Config(7, 10));
        RateTheApp.onStart(activity); // first start: the install date
        assertTrue(System.currentTimeMillis() - rate.getLong("INSTALL_DATE", 0) < 5000);
        assertFalse(asks(activity));

        // 8 days with 9 starts, then 6 days with 10 starts, each miss one threshold. Only 8 days
        // with 10 starts asks.
        installed(rate, 8, 9);
        RateTheApp.onStart(activity);
        assertFalse("9 starts", asks(activity));
        installed(rate, 6, 10);
        RateTheApp.onStart(activity);
        assertFalse("6 days", asks(activity));
        installed(rate, 8, 10);
        RateTheApp.onStart(activity);
        assertTrue(asks(activity));
        // A second call within the same start does not ask again.
        assertFalse("once a start", asks(activity));

        // Later: counts again from now
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
        RateTheApp.onStart(activity);
        assertFalse(asks(activity));
        assertEquals(1, rate.getInt("LAUNCH_TIMES", 0));

        // Never: not again, however long and often
        installed(rate, 8, 10);
        RateTheApp.onStart(activity);
        assertTrue(asks(activity));
        // Never is stored, so even 100 days and 100 starts bring no dialog.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        installed(rate, 100, 100);
        RateTheApp.onStart(activity);
        assertFalse(asks(activity));
    }

    @Test
    public void favouriteTeamsStoredValue() {
        // Null gives null, while "" gives an empty array.
        assertNull(FavoriteTeamsListPreference.parseStoredValue(null));
        assertEquals(0, FavoriteTeamsListPreference.parseStoredValue("").length);
        assertArrayEquals(new String[]{"8391", "8113"}, FavoriteTeamsListPreference.parseStoredValue("8391;8113"));
        // The set form turns null and "" alike into an empty set, and repeated ids collapse to
        // one.
        assertTrue(FavoriteTeamsListPreference.parseStoredValueAsSet(null).isEmpty());
        assertTrue(FavoriteTeamsListPreference.parseStoredValueAsSet("").isEmpty());
        assertEquals(new HashSet<>(Arrays.asList("8391", "8113")), FavoriteTeamsListPreference.parseStoredValueAsSet("8391;8113;8391"));
    }
}
