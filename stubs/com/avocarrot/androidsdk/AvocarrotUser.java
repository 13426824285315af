// Stand-in for the Avocarrot SDK API: user targeting, ignored here; not the real library.
package com.avocarrot.androidsdk;

public final class AvocarrotUser {

    private AvocarrotUser() {
    }

    public static void setGender(Gender gender) {
    }

    public enum Gender {
        MALE
    }
}
