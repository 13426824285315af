// Stand-in for the Google Mobile Ads API: an ad request, built and ignored here; not the real library.
package com.google.android.gms.ads;

public final class AdRequest {

    public static final int GENDER_MALE = 1;
    /** The error code every load in this stand-in reports. */
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static final class Builder {

        /**
         * Drops the gender here; the real builder adds it to the request.
         */
        public Builder setGender(int gender) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
