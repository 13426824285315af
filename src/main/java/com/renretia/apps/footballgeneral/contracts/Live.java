/*
 * Holds one live-list match as public string fields and turns them into what the list shows. The
 * status id in l decides finished and postponed. The score getters hand the fields to Schedule's
 * shared formatScore and toInt, so live and schedule rows read alike.
 */
package com.renretia.apps.footballgeneral.contracts;

/**
 * One match of the live list (packageids 122, 20, 62). j is the schedule id, b and c the home and
 * away team ids, k the kick-off (UTC), l the status id, m and n the kick-offs of the two halves, o
 * and p names that replace the looked-up team names, q a text put before the kick-off time.
 */
public class Live {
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
    public String m;
    public String n;
    public String o;
    public String p;
    public String q;

    public String getB() { return b; }
    public String getC() { return c; }
    public String getJ() { return j; }
    public String getK() { return k; }
    public String getL() { return l; }
    public String getM() { return m; }
    public String getN() { return n; }
    public String getQ() { return q; }

    // Game type: part of the notification key, together with the packageid and the schedule id
    public String getGameType() { return h; }

    public boolean isLineupConfirmed() { return "1".equals(i); }

    // Statuses 15 to 17: finished after full time, extra time or penalties
    public boolean isFinished() { return "15".equals(l) || "16".equals(l) || "17".equals(l); }

    // Statuses 2 and 3: postponed or cancelled
    public boolean isPostponed() { return "2".equals(l) || "3".equals(l); }

    /**
     * Reads f as the home half-time score and d as the home score. An empty d gives "-", an empty
     * f gives d alone, and d "2" with f "1" gives "(1) 2".
     */
    public String getHalfTimeAndLiveScoreHome() { return Schedule.formatScore(f, d); }
    public String getHalfTimeAndLiveScoreAway() { return Schedule.formatScore(g, e); }

    /**
     * A null or non-numeric d counts as 0.
     */
    public int getScoreLiveHomeAsInt() { return Schedule.toInt(d); }
    public int getScoreLiveAwayAsInt() { return Schedule.toInt(e); }
}
