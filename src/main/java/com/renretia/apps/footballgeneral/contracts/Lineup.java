/*
 * A plain Gson target holding each side's players and formation string; any field the JSON lacks
 * is left null.
 */
package com.renretia.apps.footballgeneral.contracts;

/**
 * The lineup of a match (request 80).
 */
public class Lineup {
    public LineupTeam teamHome;
    public LineupTeam teamAway;
    public String formationHome;
    public String formationAway;

    public LineupTeam getTeamHome() { return teamHome; }
    public LineupTeam getTeamAway() { return teamAway; }
    public String getFormationHome() { return formationHome; }
    public String getFormationAway() { return formationAway; }
}
