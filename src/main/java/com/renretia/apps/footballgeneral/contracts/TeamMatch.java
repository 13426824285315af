/*
 * Holds one match of a team's page as public strings and derives from them whether it has been
 * played and how its score reads.
 */
package com.renretia.apps.footballgeneral.contracts;

/**
 * A match on a team's page (packageid 5): a the schedule id, b the kick-off (UTC), c and d the home
 * and away team ids, e and g the score, f the team's league position after the match (the form
 * graph), h "1" when the lineup is confirmed.
 */
public class TeamMatch {
    public String a;
    public String b;
    public String c;
    public String d;
    public String e;
    public String f;
    public String g;
    public String h;

    public String getIdSchedule() { return a; }
    public String getMatchStart() { return b; }
    public String getIdTeamHome() { return c; }
    public String getIdTeamAway() { return d; }

    public boolean isLineupConfirmed() { return "1".equals(h); }

    /**
     * Played only when both score strings are non-null and non-empty; one side missing counts as
     * unplayed.
     */
    public boolean isPlayed() { return e != null && !e.equals("") && g != null && !g.equals(""); }

    public int getScoreHomeAsInt() { return Schedule.toInt(e); }
    public int getScoreAwayAsInt() { return Schedule.toInt(g); }

    /**
     * Reads as "2 - 1" from e "2" and g "1", else "-".
     */
    public String getScore() { return isPlayed() ? e + " - " + g : "-"; }
}
