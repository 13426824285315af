/*
 * Holds one top-scorer row as four public strings with plain getters; the goals in c stay text,
 * with no numeric reading here.
 */
package com.renretia.apps.footballgeneral.contracts;

/**
 * A top scorer (packageid 4): a the player's name, c the goals, d the player id, e the team id.
 */
public class Topscorer {
    public String a;
    public String c;
    public String d;
    public String e;

    public String getA() { return a; }
    public String getC() { return c; }
    public String getD() { return d; }
    public String getE() { return e; }
}
