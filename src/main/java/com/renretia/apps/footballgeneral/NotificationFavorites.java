/*
 * Reads and writes go through a static SharedPreferences handle that getFlags refreshes on every
 * write path. getValueFromKey only reads that handle, so it sees false until toggleMatch or
 * setFavorites has run once. setFavorites reads a downloaded cache file with Gson, picks the row
 * type by packageid, and writes every match's flag in a single commit.
 */
package com.renretia.apps.footballgeneral;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renretia.apps.footballgeneral.contracts.Live;
import com.renretia.apps.footballgeneral.contracts.Schedule;

import java.util.ArrayList;
import java.util.Set;

/**
 * The per-match notification flag behind the favourite button, kept in private preferences so it
 * lasts across starts. A match is keyed by the packageid it is shown under, its schedule id and
 * its game type; schedule rows are shown under packageid 2 with an empty game type. A stored true
 * means notifications are off.
 */
public class NotificationFavorites {

    private static final String PREFERENCES = "NOTIFICATION_FAVORITES";
    // The favourite-teams setting (FavoriteTeamsListPreference): team ids joined by ";"
    public static final String FAVORITE_TEAMS = "FAVORITE_TEAMS";

    /**
     * Taken from the application context, so holding it in a static field does not keep an
     * Activity alive.
     */
    private static SharedPreferences flags = null;

    private static SharedPreferences getFlags(Context context) {
        flags = context.getApplicationContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        return flags;
    }

    private static String getKey(int packageId, String idSchedule, String gameType) {
        // For example, packageid 122, schedule id 100 and game type 6 give the key 122_100_6; a
        // null part becomes the text null.
        return packageId + "_" + idSchedule + "_" + gameType;
    }

    /**
     * True when notifications are off for the match. Before any Context has been given (Main
     * gives one at start) every match counts as on.
     */
    public static boolean getValueFromKey(int packageId, String idSchedule, String gameType) {
        return flags != null && flags.getBoolean(getKey(packageId, idSchedule, gameType), false);
    }

    public static void toggleMatch(Context context, int packageId, String idSchedule, String gameType) {
        String key = getKey(packageId, idSchedule, gameType);
        SharedPreferences preferences = getFlags(context);
        // Flips the stored value, reading a missing key as false, so the first tap on a match
        // without a flag turns its notifications off.
        preferences.edit().putBoolean(key, !preferences.getBoolean(key, false)).commit();
    }

    /**
     * Gives each match of a downloaded cache that has no flag yet the flag that the favourite-teams
     * setting gives it. Only the caches that hold matches are read: the schedule (123) and the live
     * lists (2, 20, 62, 122).
     */
    public static void setFavoritesForNewMatchesBasedOnSettings(Context context, int packageId, String cacheFile) {
        setFavorites(context, packageId, cacheFile, true);
    }

    /**
     * Applies the favourite-teams setting to the cached live list and schedule: to every match,
     * or with onlyNewMatches to the matches that have no flag yet.
     */
    public static void setFavoritesBasedOnSettings(Context context, boolean onlyNewMatches) {
        // The live cache is read as packageid 122 and the schedule cache as 123.
        setFavorites(context, 122, "live", onlyNewMatches);
        setFavorites(context, 123, "schedule", onlyNewMatches);
    }

    private static void setFavorites(Context context, int packageId, String cacheFile, boolean onlyNewMatches) {
        try {
            SharedPreferences preferences = getFlags(context);
            String json = FileUtilities.readFromCacheFile(context, cacheFile);
            // With no cached text there is nothing to apply, and no flags are written.
            if (json.equals(""))
                return;
            Set<String> teams = getFavoriteTeams(context);
            SharedPreferences.Editor editor = preferences.edit();
            // Schedule rows are keyed under packageid 2 with an empty game type, whatever
            // packageid was passed in.
            if (packageId == 123) {
                ArrayList<Schedule> matches = new Gson().fromJson(json, new TypeToken<ArrayList<Schedule>>() {
                }.getType());
                for (Schedule match : matches)
                    setFlag(preferences, editor, getKey(2, match.getB(), ""), teams, match.getJ(), match.getK(), onlyNewMatches);
            } else if (packageId == 2 || packageId == 20 || packageId == 62 || packageId == 122) {
                ArrayList<Live> matches = new Gson().fromJson(json, new TypeToken<ArrayList<Live>>() {
                }.getType());
                for (Live match : matches)
                    setFlag(preferences, editor, getKey(packageId, match.getJ(), match.getGameType()), teams, match.getB(), match.getC(), onlyNewMatches);
            }
            // All flags go in one commit, so an error thrown before it leaves every stored flag
            // untouched.
            editor.commit();
        } catch (Exception ex) {
            Globals.log(ex);
        }
    }

    private static void setFlag(SharedPreferences preferences, SharedPreferences.Editor editor, String key, Set<String> teams, String idHome, String idAway, boolean onlyNewMatches) {
        // With onlyNewMatches, a key already present is kept whether it is true or false, so a
        // toggle made with toggleMatch survives later downloads.
        if (onlyNewMatches && preferences.contains(key))
            return;
        // No chosen teams means every match is a favourite; otherwise a match is a favourite when
        // either side's id is in the set. The stored flag is the opposite, since true means off:
        // with teams {10}, a match of 10 against 20 stores false.
        boolean favorite = teams == null || teams.contains(idHome) || teams.contains(idAway);
        editor.putBoolean(key, !favorite);
    }

    /**
     * The favourite teams, or null when none were chosen: then every team counts.
     */
    private static Set<String> getFavoriteTeams(Context context) {
        // A missing setting gives null, which setFlag treats as every team.
        String stored = PreferenceManager.getDefaultSharedPreferences(context).getString(FAVORITE_TEAMS, null);
        return stored == null ? null : FavoriteTeamsListPreference.parseStoredValueAsSet(stored);
    }
}
