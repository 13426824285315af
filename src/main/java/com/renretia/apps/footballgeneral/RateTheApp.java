/*
 * Keeps the install time, a start counter and an opt-out flag in a private preferences file, and
 * shows the rating dialog when both thresholds of the current Config are met. onStart must be
 * called on each start to count it and to clear the once-per-start guard; showRateDialogIfNeeded
 * may then be called from any screen, as often as needed. Config defaults to 7 days and 10 starts
 * and can be replaced by init.
 */
package com.renretia.apps.footballgeneral;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.format.DateUtils;

/**
 * Asks the user to rate the app once it has been installed a number of days and started a number
 * of times: rate (opens the store page), later (counts again from now) or never.
 */
public class RateTheApp {

    private static final String PREFERENCES = "RATE_THE_APP";
    private static final String INSTALL_DATE = "INSTALL_DATE";
    private static final String LAUNCH_TIMES = "LAUNCH_TIMES";
    private static final String OPT_OUT = "OPT_OUT";

    /**
     * Read at each check, so a later init changes the thresholds at once.
     */
    private static Config config = new Config(7, 10);
    // Asked at most once a start, however often the schedule is drawn
    private static boolean askedThisStart = false;

    /**
     * Both thresholds must be reached: days since the stored install date and the number of
     * counted starts.
     */
    public static class Config {
        final int installDays;
        final int launchCount;

        public Config(int installDays, int launchCount) {
            this.installDays = installDays;
            this.launchCount = launchCount;
        }
    }

    public static void init(Config config) {
        RateTheApp.config = config;
    }

    /**
     * Counts a start of the app; the first start is taken as the install date.
     */
    public static void onStart(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // Written only once, so later starts keep the first start's time; only the later button
        // moves it.
        if (!preferences.contains(INSTALL_DATE))
            editor.putLong(INSTALL_DATE, System.currentTimeMillis());
        editor.putInt(LAUNCH_TIMES, preferences.getInt(LAUNCH_TIMES, 0) + 1);
        editor.commit();
        // Clearing the flag here lets the dialog appear again on this start, even if it was
        // already shown earlier in the same process.
        askedThisStart = false;
    }

    public static void showRateDialogIfNeeded(final Activity activity) {
        final SharedPreferences preferences = activity.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        // With no stored install date the current time is used, so the elapsed time is zero and a
        // positive day threshold is not met.
        long installDate = preferences.getLong(INSTALL_DATE, System.currentTimeMillis());
        boolean due = !preferences.getBoolean(OPT_OUT, false)
                && preferences.getInt(LAUNCH_TIMES, 0) >= config.launchCount
                && System.currentTimeMillis() - installDate >= config.installDays * DateUtils.DAY_IN_MILLIS;
        if (!due || askedThisStart)
            return;
        // Set before the dialog shows, so a second call while the dialog is open returns at once.
        askedThisStart = true;
        new AlertDialog.Builder(activity)
                .setTitle(R.string.rta_dialog_title)
                .setMessage(R.string.rta_dialog_message)
                .setPositiveButton(R.string.rta_dialog_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Rating opts out for good before leaving for the store page of this
                        // package.
                        preferences.edit().putBoolean(OPT_OUT, true).commit();
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName())));
                    }
                })
                .setNeutralButton(R.string.rta_dialog_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Later restarts both counts from now: with the defaults, the dialog comes
                        // back after 7 more days and 10 more starts.
                        preferences.edit().putLong(INSTALL_DATE, System.currentTimeMillis()).putInt(LAUNCH_TIMES, 0).commit();
                    }
                })
                .setNegativeButton(R.string.rta_dialog_no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Never only sets the opt-out flag and changes nothing else.
                        preferences.edit().putBoolean(OPT_OUT, true).commit();
                    }
                })
                .show();
    }
}
