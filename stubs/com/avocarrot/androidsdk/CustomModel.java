// Stand-in for the Avocarrot SDK API: one native ad's content; not the real library.
package com.avocarrot.androidsdk;

/**
 * Never created by this stand-in, since no ad loads; every getter returns null.
 */
public class CustomModel {

    public String getTitle() {
        return null;
    }

    public String getDescription() {
        return null;
    }

    public String getCTAText() {
        return null;
    }
}
