/*
 * Holds a name-or-id string a and a count string b. getIdTeam and getA both return a, and
 * getCounter and getB both return b.
 */
package com.renretia.apps.footballgeneral.contracts;

/**
 * A name and a count: a team and its cards or penalties (packageids 14 to 17), or, in the list
 * behind a team (request 23), a player and his count.
 */
public class TeamCounter {
    public String a;
    public String b;

    public String getA() { return a; }
    public String getB() { return b; }

    public String getIdTeam() { return a; }
    public String getCounter() { return b; }
}
