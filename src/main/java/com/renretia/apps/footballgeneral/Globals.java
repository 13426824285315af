/*
 * Holds process-wide static state and small helpers shared by the app's screens: per-app
 * configuration, the current round, pools of loaded ads, the online settings and time conversions.
 * The settings pass through getSettingsOnline, which reads the cache file once, and
 * setSettingsOnline, which replaces both the in-memory copy and the file. The time helpers all use
 * one pattern, so server strings must come in that form.
 */
package com.renretia.apps.footballgeneral;

import android.content.Context;
import android.text.format.DateUtils;
import android.util.Log;

import com.avocarrot.androidsdk.AvocarrotCustom;
import com.avocarrot.androidsdk.CustomModel;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.NativeAd;
import com.google.gson.Gson;
import com.renretia.apps.footballgeneral.contracts.AvocarrotCustomAndCustomModel;
import com.renretia.apps.footballgeneral.contracts.SettingsOnline;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Stack;
import java.util.TimeZone;

/**
 * App-wide state. The app's own values (pro or free, tournament, features, links, ad unit ids) are
 * set by the app's Main at start.
 */
public class Globals {

    /**
     * The single pattern shared by the server's time strings and every parse and format below. A
     * string in another form makes the parsers throw, which the public helpers turn into 0 or an
     * empty string.
     */
    private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

    // The app's own values
    public static boolean IsPro = false;
    public static String TournamentPrefix = "";
    public static boolean UseCup = false;
    public static boolean UseEuro = false;
    public static boolean UseInternational = false;
    public static boolean UseExtendedTop = false;
    public static boolean HasSettingForPushLineup = false;
    public static String Facebook = "";
    public static String GooglePlus = "";
    public static String CommTitle = "";
    public static String CommIntentData = "";
    public static String AdMobAppID = "";
    public static String AdMobBannerHighEcpmID = "";
    public static String AdMobBannerHighFillID = "";
    public static String AdMobInterstitialID = "";
    public static String FacebookBannerID = "";
    public static String FacebookInterstitialID = "";
    public static String FacebookListHighEcpmID = "";
    public static String FacebookListHighFillID = "";
    public static String FacebookNativePopupHighEcpmID = "";
    public static String FacebookNativePopupHighFillID = "";
    public static String AvocarrotKeyAPI = "";
    public static String AvocarrotListKeyPlacement = "";
    public static String AvocarrotNativePopupKey = "";

    // State
    public static int CurrentRound = 1;
    public static String AdSetup = "";
    public static MyPopup CurrentPopup = null;
    /**
     * The ad pools and single ads below start as null, so code reading them before they are set
     * must check for null.
     */
    public static Stack<NativeAd> NativeFacebookList = null;
    public static Stack<AvocarrotCustomAndCustomModel> NativeAvocarrotList = null;
    public static NativeAd FacebookNativePopupHighEcpmAd = null;
    /**
     * Each ready flag goes with the ad field just above it and starts false.
     */
    public static boolean FacebookNativePopupHighEcpmAdIsReady = false;
    public static NativeAd FacebookNativePopupHighFillAd = null;
    public static boolean FacebookNativePopupHighFillAdIsReady = false;
    public static AvocarrotCustom AvocarrotNativePopupCustom = null;
    public static CustomModel AvocarrotNativePopupModel = null;
    public static boolean AvocarrotNativePopupIsReady = false;
    public static com.google.android.gms.ads.InterstitialAd Interstitial = null;
    public static InterstitialAd InterstitialFB = null;

    /**
     * Filled lazily by getSettingsOnline and replaced by setSettingsOnline. Both are synchronized
     * on the class, so they never run at the same time.
     */
    private static SettingsOnline settingsOnline = null;

    public static void log(Exception ex) {
        Log.e("Globals", "", ex);
    }

    /**
     * The settings kept from the last download, read once from private storage; the defaults when
     * none were downloaded.
     */
    public static synchronized SettingsOnline getSettingsOnline(Context context) {
        // Only the first call touches the file; later calls return the same object until
        // setSettingsOnline replaces it.
        if (settingsOnline == null) {
            try {
                // Gson gives null for empty input, and a parse error throws and is logged; both
                // cases fall through to the defaults below.
                settingsOnline = new Gson().fromJson(FileUtilities.readFromCacheFile(context, SettingsOnline.CACHE_FILE), SettingsOnline.class);
            } catch (Exception ex) {
                log(ex);
            }
            // Never returns null: when nothing usable was stored, a default SettingsOnline is kept
            // and returned from then on.
            if (settingsOnline == null)
                settingsOnline = new SettingsOnline();
        }
        return settingsOnline;
    }

    /**
     * Keeps a downloaded settings JSON object; anything else leaves the settings as they are.
     */
    public static synchronized void setSettingsOnline(Context context, String json) {
        try {
            // Only text starting with "{" is parsed, so any other reply leaves the current
            // settings and the file unchanged; a null json throws and is only logged.
            if (json.startsWith("{")) {
                // The memory copy is set before the file is written, so if the write fails the
                // settings hold for this process but not after a restart. If the parse throws,
                // neither the memory copy nor the file changes.
                settingsOnline = new Gson().fromJson(json, SettingsOnline.class);
                FileUtilities.writeToCacheFile(context, SettingsOnline.CACHE_FILE, json);
            }
        } catch (Exception ex) {
            log(ex);
        }
    }

    /**
     * The current time as a UTC string in DATE_FORMAT; a phone at 14:00:00 local time in UTC+2
     * gets 12:00:00 as the time part.
     */
    public static String getUtcTimeAsString() {
        SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }

    /**
     * The UTC wall-clock time read in the phone's time zone, as dates parsed from
     * getUtcTimeAsString are.
     */
    public static Date getUtcTimeAsDate() throws Exception {
        // The pattern carries no zone, so the parse uses the default one: in UTC+2 the resulting
        // Date lies two hours before the real now.
        return new SimpleDateFormat(DATE_FORMAT).parse(getUtcTimeAsString());
    }

    public static long getHoursBetween(Date from, Date to) {
        // Integer division truncates toward zero: 90 minutes gives 1, and minus 90 minutes gives
        // -1.
        return (to.getTime() - from.getTime()) / DateUtils.HOUR_IN_MILLIS;
    }

    /**
     * Parses with the zone set to UTC, so the Date is the true instant; the difference and
     * conversion helpers below rely on it.
     */
    private static Date parseUtc(String utcTime) throws Exception {
        SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.parse(utcTime);
    }

    /**
     * Seconds from a UTC time ("yyyy-MM-dd HH:mm:ss") to now: negative for a time still to come.
     */
    public static long getTimeDiffInSeconds(String utcTime) {
        try {
            // For example, a start at 12:00:00 UTC read at 12:01:30 UTC gives 90.
            return (System.currentTimeMillis() - parseUtc(utcTime).getTime()) / 1000;
        } catch (Exception ex) {
            // An unparseable or null time gives 0, the same result as a time that is exactly now.
            return 0;
        }
    }

    public static long getTimeDiffInMinutes(String utcTime) {
        // Truncates toward zero, so 90 seconds gives 1 minute and -90 gives -1.
        return getTimeDiffInSeconds(utcTime) / 60;
    }

    /**
     * Formats the true UTC instant in the default zone, so 18:00 UTC becomes 20:00 in UTC+2; any
     * parse failure gives an empty string.
     */
    private static String convertUtcToPhoneTimeZone(String utcTime, String pattern) {
        try {
            return new SimpleDateFormat(pattern).format(parseUtc(utcTime));
        } catch (Exception ex) {
            return "";
        }
    }

    public static String convertUtcMatchTimeToPhoneTimeZone_Long(String utcTime) {
        return convertUtcToPhoneTimeZone(utcTime, "dd.MM.yyyy HH:mm");
    }

    /**
     * Only the day, month and two-digit year are shown, in the phone's zone, so a late-evening UTC
     * match can appear under the next day.
     */
    public static String convertUtcMatchDateToPhoneTimeZone_Short(String utcTime) {
        return convertUtcToPhoneTimeZone(utcTime, "dd.MM.yy");
    }

    // The phone's offset from UTC in hours
    public static int getOffsetFromUTC() {
        // Integer division drops part-hour offsets: UTC+5:30 gives 5 and UTC-3:30 gives -3. The
        // offset includes daylight saving as it applies at this moment.
        return TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 3600000;
    }

    public static String getLanguage() {
        // The lowercase language code of the default locale, such as "en".
        return Locale.getDefault().getLanguage();
    }

    /**
     * True only for strings that Integer.parseInt accepts: a leading sign is allowed, but spaces,
     * decimals, null and values beyond the int range all give false.
     */
    public static boolean isInteger(String value) {
        try {
            Integer.parseInt(value);
            return true;
        } catch (Exception ex) {
            return false;
        }
    }
}
