/*
 * Keeps two shared stacks of preloaded native ads for lists: Facebook NativeAd objects, and
 * Avocarrot custom ads paired with their first model. It tops them up to the maximum given in the
 * online settings. Loading runs through asynchronous callbacks in a fallback chain: a high-eCPM
 * Facebook request, then an Avocarrot request if that fails, then a high-fill Facebook request if
 * Avocarrot fails; after that last failure nothing more is tried. Each step stops early for pro
 * users and checks the combined stack size against the limit before requesting. Exceptions are
 * logged or swallowed, so ad failures never reach the caller.
 */
package com.renretia.apps.footballgeneral;

import android.app.Activity;
import android.os.Build;

import com.avocarrot.androidsdk.AvocarrotCustom;
import com.avocarrot.androidsdk.AvocarrotCustomListener;
import com.avocarrot.androidsdk.AvocarrotUser;
import com.avocarrot.androidsdk.CustomModel;
import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.renretia.apps.footballgeneral.contracts.AvocarrotCustomAndCustomModel;
import com.renretia.apps.footballgeneral.contracts.SettingsOnline;

import java.util.List;
import java.util.Stack;

public class NativeList {

    // public methods - preparation
    public static void prepareNativeAds(final Activity activity) {
        try {
            // no ad
            if (Globals.IsPro) {
                return;
            }
            // native list not activated
            SettingsOnline settingsOnline = Globals.getSettingsOnline(activity);
            // When online settings turn list ads off, nothing is requested and the existing stacks
            // are left as they are.
            if (settingsOnline.useNativeInLists() == false) {
                return;
            }
            // fill up
            if (getNativeAdsCountTotal() < settingsOnline.nativeListMaxListSize()) {
                // first try start facebook for the first one and than avocarrot
                for (int i = 0; i < settingsOnline.nativeListMaxListSize(); i++) {
                    prepareNextFacebook(activity, true);
                }
            }
        } catch (final Exception ex) {
            Globals.log(ex);
        }
    }

    /**
     * Sums both stacks, treating a null or empty stack as zero. For example, 3 Facebook ads and 1
     * Avocarrot ad give 4.
     */
    public static int getNativeAdsCountTotal() {
        int iCount = 0;
        if (Globals.NativeFacebookList != null && !Globals.NativeFacebookList.empty()) {
            iCount += Globals.NativeFacebookList.size();
        }
        if (Globals.NativeAvocarrotList != null && !Globals.NativeAvocarrotList.empty()) {
            iCount += Globals.NativeAvocarrotList.size();
        }
        return iCount;
    }

    /**
     * highEcpm picks the ad unit and also decides whether an error continues the chain. Only the
     * high-eCPM attempt falls back to Avocarrot, so a failed high-fill request ends the chain.
     */
    private static void prepareNextFacebook(final Activity activity, final boolean highEcpm) {
        try {
            // no ad
            if (Globals.IsPro) {
                return;
            }
            // init list
            if (Globals.NativeFacebookList == null) {
                // Created lazily here because the load callback pushes into it without a null
                // check.
                Globals.NativeFacebookList = new Stack<>();
            }
            // fill up only if it will be shown
            SettingsOnline settingsOnline = Globals.getSettingsOnline(activity);
            // The limit counts both stacks together, so Avocarrot ads already stored also reduce
            // how many Facebook ads are requested.
            if (getNativeAdsCountTotal() < settingsOnline.nativeListMaxListSize()) {
                String adUnitId;
                if (highEcpm) {
                    adUnitId = Globals.FacebookListHighEcpmID;
                } else {
                    adUnitId = Globals.FacebookListHighFillID;
                }
                // Declared final so the anonymous listener reads the same instance it was created
                // for.
                final NativeAd nativeAd = new NativeAd(activity, adUnitId);
                nativeAd.setAdListener(new AbstractAdListener() {
                    @Override
                    public void onError(Ad ad, AdError adError) {
                        try {
                            // call next ad
                            if (highEcpm) {
                                prepareNextAvocarrot(activity);
                            }
                        } catch (Exception ex) {
                        }
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        try {
                            boolean addNativeAd = false;
                            // Keeps only complete ads: a non-empty title, an icon and a loaded
                            // state. Anything else is dropped silently, and the chain does not
                            // continue in that case.
                            if (nativeAd != null && nativeAd.getAdTitle() != null && !nativeAd.getAdTitle().equals("")
                                    && nativeAd.getAdIcon() != null) {
                                if (nativeAd.isAdLoaded()) {
                                    addNativeAd = true;
                                }
                            }
                            if (addNativeAd) {
                                Globals.NativeFacebookList.push(nativeAd);
                            }
                        } catch (Exception ex) {
                        }
                    }
                });
                // call request
                nativeAd.loadAd();
            }
        } catch (Exception ex) {
            Globals.log(ex);
        }
    }

    private static void prepareNextAvocarrot(final Activity activity) {
        try {
            // Below API 15 this returns without requesting anything. No error callback fires, so
            // the fallback chain ends here.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                return;
            }
            // no ad
            if (Globals.IsPro) {
                return;
            }
            // init list
            if (Globals.NativeAvocarrotList == null) {
                Globals.NativeAvocarrotList = new Stack<>();
            }
            // fill up only if it will be shown
            SettingsOnline settingsOnline = Globals.getSettingsOnline(activity);
            // Re-checked because, by the time a Facebook error arrives, other callbacks may
            // already have filled the stacks.
            if (getNativeAdsCountTotal() < settingsOnline.nativeListMaxListSize()) {
                final AvocarrotCustom avocarrotCustom = new AvocarrotCustom(
                        activity,
                        Globals.AvocarrotKeyAPI,
                        Globals.AvocarrotListKeyPlacement);
                avocarrotCustom.setSandbox(false);
                avocarrotCustom.setLogger(false, "ALL");
                // set gender of user
                AvocarrotUser.setGender(AvocarrotUser.Gender.MALE);
                avocarrotCustom.setListener(new AvocarrotCustomListener() {
                    @Override
                    public void onAdLoaded(List<CustomModel> arrayOfModels) {
                        try {
                            super.onAdLoaded(arrayOfModels);
                            // An empty or null result ends the chain, because only onAdError moves
                            // on to the next source.
                            if (arrayOfModels == null || arrayOfModels.size() < 1) {
                                // nothing found
                                return;
                            }
                            // get first one
                            Globals.NativeAvocarrotList.push(new AvocarrotCustomAndCustomModel(avocarrotCustom, arrayOfModels.get(0)));
                        } catch (Exception ex) {
                        }
                    }

                    @Override
                    public void onAdClicked() {
                    }

                    @Override
                    public void onAdError(com.avocarrot.androidsdk.AdError error) {
                        try {
                            // call next ad
                            prepareNextFacebook(activity, false);
                        } catch (Exception ex) {
                        }
                    }
                });
                // call request
                avocarrotCustom.loadAd();
            }
        } catch (Exception ex) {
            Globals.log(ex);
        }
    }
}
