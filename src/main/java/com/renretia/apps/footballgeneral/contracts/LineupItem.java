/*
 * A Gson target; both values stay as text, so a shirt number is never parsed.
 */
package com.renretia.apps.footballgeneral.contracts;

/**
 * A person in a lineup.
 */
public class LineupItem {
    public String personName;
    public String shirtNumber;

    public String getPersonName() { return personName; }
    public String getShirtNumber() { return shirtNumber; }
}
