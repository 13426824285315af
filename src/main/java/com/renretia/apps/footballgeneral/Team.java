/*
 * Looks up team names in the standings caches and team logos among the app's drawables by name.
 * readStandings is the common path: it parses a cache file's groups with Gson and flattens them
 * into one list of rows, returning an empty list on any failure, so callers never check for null.
 * getActiveTeamIds and getActiveTeamNames walk the same rows of the league cache, so the i-th id
 * and the i-th name belong to the same team.
 */
package com.renretia.apps.footballgeneral;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renretia.apps.footballgeneral.contracts.GroupStanding;
import com.renretia.apps.footballgeneral.contracts.Standings;

import java.util.ArrayList;

/**
 * Team names and logos. Each app subclasses it with its own table of names; the names it doesn't
 * hold come from the standings the app has cached.
 */
public class Team {

    // The cached standings that carry team names: the league's and the CL/EL groups'
    private static final String[] NAMED_CACHES = {"standingNew", "CACHE_626", "CACHE_625"};

    /**
     * A public instance method, so a subclass can override it; here it only defers to the cache
     * lookup.
     */
    public String getTeamLongName(Context context, String teamId) {
        return getTeamLongNameFromOnlineCache(context, teamId);
    }

    /**
     * The long name given to the team id in the cached standings, else the id itself.
     */
    public String getTeamLongNameFromOnlineCache(Context context, String teamId) {
        // Caches are searched in array order and the first matching row wins, so the league cache
        // takes precedence over the group caches. Each call re-reads and re-parses the files.
        for (String cacheFile : NAMED_CACHES) {
            for (Standings standings : readStandings(context, cacheFile, false)) {
                if (teamId.equals(standings.getIdTeam()) && standings.t != null && !standings.t.equals(""))
                    return standings.t;
            }
        }
        // An unknown id comes back unchanged, so the screen shows the id rather than nothing.
        return teamId;
    }

    /**
     * The app's drawable team_<id> (large) or steam_<id>, else team_logo_default.
     */
    public static void setTeamLogo(Activity activity, ImageView imageView, String teamId, boolean large) {
        String name = (large ? "team_" : "steam_") + teamId;
        // getIdentifier gives 0 when no drawable has that name, for example steam_99 when the app
        // has no such drawable.
        int id = activity.getResources().getIdentifier(name, "drawable", activity.getPackageName());
        if (id == 0)
            id = activity.getResources().getIdentifier("team_logo_default", "drawable", activity.getPackageName());
        imageView.setImageResource(id);
    }

    /**
     * The ids of the league's teams in the cached standings, in table order, joined by ";".
     */
    public static String getActiveTeamIds(Context context) {
        StringBuilder ids = new StringBuilder();
        for (Standings standings : readStandings(context, "standingNew", true))
            ids.append(ids.length() == 0 ? "" : ";").append(standings.getIdTeam());
        return ids.toString();
    }

    /**
     * The names of the teams of getActiveTeamIds, in the same order, joined by ";".
     */
    public static String getActiveTeamNames(Context context) {
        StringBuilder names = new StringBuilder();
        // Read with leagueOnly, as the ids are, so the two strings line up position by position.
        for (Standings standings : readStandings(context, "standingNew", true))
            names.append(names.length() == 0 ? "" : ";").append(standings.t);
        return names.toString();
    }

    /**
     * All rows of the grouped standings in a cache file. With leagueOnly, when there are several
     * groups the GRUND groups are left out, as the live list merges them.
     */
    private static ArrayList<Standings> readStandings(Context context, String cacheFile, boolean leagueOnly) {
        ArrayList<Standings> rows = new ArrayList<Standings>();
        try {
            String json = FileUtilities.readFromCacheFile(context, cacheFile);
            ArrayList<GroupStanding> groups = new Gson().fromJson(json, new TypeToken<ArrayList<GroupStanding>>() {
            }.getType());
            // Gson gives null for empty input, which leaves the list empty.
            if (groups != null)
                for (GroupStanding group : groups)
                    if (!leagueOnly || groups.size() == 1 || !group.getGroupName().startsWith("GRUND"))
                        rows.addAll(group.getStandings());
        } catch (Exception ex) {
            // Rows added before an exception stay in the returned list.
            Globals.log(ex);
        }
        return rows;
    }
}
