// Stand-in for the Google Play services API: connection result codes; not the real library.
package com.google.android.gms.common;

public final class ConnectionResult {

    public static final int SUCCESS = 0;

    private ConnectionResult() {
    }
}
