package com.renretia.apps.footballgeneral.contracts;

/**
 * A person in a team's squad.
 */
public class TeamPlayerItem {
    public String personName;
    public String shirtNumber;

    public String getPersonName() { return personName; }
    public String getShirtNumber() { return shirtNumber; }
}
