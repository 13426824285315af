/*
 * Holds one schedule match as public string fields and supplies the two helpers the other
 * contracts share: formatScore builds a score label from a half-time and a score string, and toInt
 * reads a number that may be blank or malformed.
 */
package com.renretia.apps.footballgeneral.contracts;

/**
 * One match of the season's schedule (packageid 123). a is the round, b the schedule id, j and k
 * the home and away team ids, f the kick-off (UTC), i the TV channel id.
 */
public class Schedule {
    public String a;
    public String b;
    public String c;
    public String d;
    public String e;
    public String f;
    public String g;
    public String h;
    public String i;
    public String j;
    public String k;
    public String l;

    public String getB() { return b; }
    public String getF() { return f; }
    public String getI() { return i; }
    public String getJ() { return j; }
    public String getK() { return k; }

    public int getRoundAsInt() { return toInt(a); }

    /**
     * Only the exact string "1" in h counts as finished; null or any other value does not.
     */
    public boolean isFinished() { return "1".equals(h); }

    public boolean isLineupConfirmed() { return "1".equals(l); }

    public String getHalfTimeAndLiveScoreHome() { return formatScore(e, c); }
    public String getHalfTimeAndLiveScoreAway() { return formatScore(g, d); }

    public int getScoreHomeAsInt() { return toInt(c); }
    public int getScoreAwayAsInt() { return toInt(d); }

    /**
     * "-" before a score exists, the score alone before half time, else "(half time) score", as
     * in "(0) 1".
     */
    static String formatScore(String halfTime, String score) {
        if (score == null || score.equals(""))
            return "-";
        if (halfTime == null || halfTime.equals(""))
            return score;
        return "(" + halfTime + ") " + score;
    }

    /**
     * Trims, then parses. Null, blank or non-numeric input throws inside and comes back as 0, so "
     * 12 " gives 12 and "" gives 0.
     */
    static int toInt(String value) {
        try {
            return Integer.parseInt(value.trim());
        } catch (Exception ex) {
            return 0;
        }
    }
}
