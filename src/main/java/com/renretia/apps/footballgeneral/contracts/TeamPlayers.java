/*
 * Groups a squad into the coach, four position lists and a players list, all as public fields
 * filled from the request. The getters return the list objects themselves, so a caller that
 * changes a list changes this squad.
 */
package com.renretia.apps.footballgeneral.contracts;

import java.util.ArrayList;

/**
 * A team's squad (request 91).
 */
public class TeamPlayers {
    public TeamPlayerItem coach;
    public ArrayList<TeamPlayerItem> goalKeepers;
    public ArrayList<TeamPlayerItem> defenders;
    public ArrayList<TeamPlayerItem> midfielders;
    public ArrayList<TeamPlayerItem> forwarders;
    public ArrayList<TeamPlayerItem> players;

    public TeamPlayerItem getCoach() { return coach; }
    public ArrayList<TeamPlayerItem> getGoalKeepers() { return goalKeepers; }
    public ArrayList<TeamPlayerItem> getDefenders() { return defenders; }
    public ArrayList<TeamPlayerItem> getMidfielders() { return midfielders; }
    public ArrayList<TeamPlayerItem> getForwarders() { return forwarders; }
    public ArrayList<TeamPlayerItem> getPlayers() { return players; }
}
