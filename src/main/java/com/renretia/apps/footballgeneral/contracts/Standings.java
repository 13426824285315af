/*
 * Holds one standings row as public strings and marks the rows whose team is playing now.
 * setIsLive reads the "live" cache file through the Downloader and parses it with Gson into Live
 * objects. It then compares each row's team id f with each match's home and away ids, writing the
 * flags into the rows passed in.
 */
package com.renretia.apps.footballgeneral.contracts;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renretia.apps.footballgeneral.Downloader;
import com.renretia.apps.footballgeneral.Globals;

import java.util.ArrayList;

/**
 * A team's row in a standings table: a the position, c the matches played, d the goal difference,
 * e the points, f the team id, g, h and i won, drawn and lost, j and k goals for and against, m the
 * info code (qualification, relegation), t the team's long name. isLive marks a team that is
 * playing now (the blitz table).
 */
public class Standings {
    public String a;
    public String c;
    public String d;
    public String e;
    public String f;
    public String g;
    public String h;
    public String i;
    public String j;
    public String k;
    public String m;
    public String t;
    public boolean isLive;

    public String getD() { return d; }
    public String getF() { return f; }
    public String getIdTeam() { return f; }
    public String getInfo() { return m; }
    public String getGamesWon() { return g; }
    public String getGamesDraw() { return h; }
    public String getGamesLost() { return i; }
    public String getGoalsFor() { return j; }
    public String getGoalsAgainst() { return k; }

    public int getPositionAsInt() { return Schedule.toInt(a); }

    /**
     * Marks the teams of the matches under way in the live cache (statuses 7 to 14: from kick-off
     * to the penalty shoot-out) and returns the same list.
     */
    public static ArrayList<Standings> setIsLive(Context context, Downloader downloader, ArrayList<Standings> standings) {
        try {
            ArrayList<Live> live = new Gson().fromJson(downloader.readFromCacheFile(context, "live"), new TypeToken<ArrayList<Live>>() {
            }.getType());
            for (Standings row : standings) {
                // Cleared first so a team whose match has ended loses the flag set by an earlier
                // call.
                row.isLive = false;
                for (Live match : live) {
                    int status = Schedule.toInt(match.getL());
                    // A status of 7 to 14 and either side's id equal to f marks the row: a team in
                    // a match at status 10 is live, at status 15 it is not.
                    if (status >= 7 && status <= 14 && (row.f.equals(match.getB()) || row.f.equals(match.getC())))
                        row.isLive = true;
                }
            }
        } catch (Exception ex) {
            // A missing or unreadable cache is logged and the list is still returned. Rows reached
            // before the failure keep their new flags, the rest their old ones.
            Globals.log(ex);
        }
        return standings;
    }
}
