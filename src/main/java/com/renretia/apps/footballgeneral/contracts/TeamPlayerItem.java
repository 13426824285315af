package com.renretia.apps.footballgeneral.contracts;

/**
 * A person in a team's squad: the same fields as a person in a lineup.
 */
public class TeamPlayerItem extends LineupItem {
}
