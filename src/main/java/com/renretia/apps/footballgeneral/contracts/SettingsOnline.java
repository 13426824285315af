/*
 * Holds the downloaded online settings as public fields with initial values and one getter per
 * field. An instance built before or without any download therefore answers every question with a
 * usable value. The data-server URL, the ad switches and counts, the interstitial spacing, the
 * rate-the-app thresholds and the current European rounds all live here.
 */
package com.renretia.apps.footballgeneral.contracts;

import android.content.Context;

/**
 * The settings the app downloads at start (packageid 998) and keeps in private storage. Fields
 * missing from the download keep the defaults below, which are also used when none were
 * downloaded.
 */
public class SettingsOnline {
    // The file in private storage that holds the downloaded settings
    public static final String CACHE_FILE = "settingsOnline";

    /**
     * True only when the download sets it; the default false lets an app with no settings yet run
     * on.
     */
    public boolean appTooOld = false;
    // Base URL, ending in "/", of the data server for every request but the settings
    public String loadBalancingUrl = "";
    public boolean showTeamLogos = true;
    public boolean useNativeInLists = true;
    public boolean hideBannerWhenListAdsIsThere = true;
    public int nativeListLivePageStartingAt = 3;
    public int nativeListLivePageForEach = 5;
    public int nativeListMaxListSize = 3;
    public boolean useMediaViewOnPopup = false;
    public boolean showInterstitialAd = true;
    public boolean showInterstitialAdOnTabShift = true;
    public int hoursBetweenInterstitialAd = 24;
    public int rateTheAppInstallDays = 7;
    public int rateTheAppLaunchCount = 10;
    // Positions of the current CL and EL rounds in the round spinner
    public int currentRoundCL = 0;
    public int currentRoundEL = 0;

    public boolean appTooOld() { return appTooOld; }
    /**
     * Gives "" instead of null, so a download that sets the URL to null still leaves callers a
     * string to append a path to.
     */
    public String getLoadBalancingUrl() { return loadBalancingUrl == null ? "" : loadBalancingUrl; }
    public boolean showTeamLogos() { return showTeamLogos; }
    public boolean useNativeInLists() { return useNativeInLists; }
    public boolean hideBannerWhenListAdsIsThere() { return hideBannerWhenListAdsIsThere; }
    public int nativeListLivePageStartingAt() { return nativeListLivePageStartingAt; }
    public int nativeListLivePageForEach() { return nativeListLivePageForEach; }
    public int nativeListMaxListSize() { return nativeListMaxListSize; }
    public boolean useMediaViewOnPopup() { return useMediaViewOnPopup; }
    public boolean showInterstitialAd() { return showInterstitialAd; }
    public boolean showInterstitialAdOnTabShift() { return showInterstitialAdOnTabShift; }
    public int hoursBetweenInterstitialAd() { return hoursBetweenInterstitialAd; }
    public int getRateTheAppInstallDays() { return rateTheAppInstallDays; }
    public int getRateTheAppLaunchCount() { return rateTheAppLaunchCount; }
    /**
     * Returns the stored position as is: 0, the first spinner position, until a download sets it.
     */
    public int getCurrentRoundCL(Context context) { return currentRoundCL; }
    public int getCurrentRoundEL(Context context) { return currentRoundEL; }
}
