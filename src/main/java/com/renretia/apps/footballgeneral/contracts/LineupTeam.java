/*
 * One side of a lineup as Gson fills it: the team id, single entries for the goalkeeper and coach,
 * and lists of people by role. Each list is null rather than empty when the JSON has no such
 * array, so readers must check before iterating.
 */
package com.renretia.apps.footballgeneral.contracts;

import java.util.ArrayList;

/**
 * One team's part of a lineup.
 */
public class LineupTeam {
    public String idTeam;
    public LineupItem goalKeeper;
    public ArrayList<LineupItem> starters;
    public ArrayList<LineupItem> defenders;
    public ArrayList<LineupItem> midfielders;
    public ArrayList<LineupItem> forwarders;
    public LineupItem coach;
    public ArrayList<LineupItem> substitutions;

    public String getIdTeam() { return idTeam; }
    public LineupItem getGoalKeeper() { return goalKeeper; }
    public ArrayList<LineupItem> getStarters() { return starters; }
    public ArrayList<LineupItem> getDefenders() { return defenders; }
    public ArrayList<LineupItem> getMidfielders() { return midfielders; }
    public ArrayList<LineupItem> getForwarders() { return forwarders; }
    public LineupItem getCoach() { return coach; }
    public ArrayList<LineupItem> getSubstitutions() { return substitutions; }
}
