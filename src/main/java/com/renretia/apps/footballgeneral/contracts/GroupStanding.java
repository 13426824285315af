/*
 * Gson fills the fields straight from the JSON: a is the group's name and b its rows, and either
 * stays null when the JSON lacks it.
 */
package com.renretia.apps.footballgeneral.contracts;

import java.util.ArrayList;

/**
 * A named group of a standings table (packageids 120, 121 and the CL/EL groups, 63).
 */
public class GroupStanding {
    public String a;
    public ArrayList<Standings> b;

    public String getGroupName() { return a; }

    public ArrayList<Standings> getStandings() { return b; }

    public void setStandings(ArrayList<Standings> standings) { b = standings; }
}
