/*
 * Holds the kick-off and both teams' short names for one match, as public strings with plain
 * getters and no conversion.
 */
package com.renretia.apps.footballgeneral.contracts;

/**
 * A match in which a top scorer scored (request 7).
 */
public class TopscorerInfoExtra {
    public String matchStart;
    public String teamHomeShortName;
    public String teamAwayShortName;

    public String getMatchStart() { return matchStart; }
    public String getTeamHomeShortName() { return teamHomeShortName; }
    public String getTeamAwayShortName() { return teamAwayShortName; }
}
