/*
 * Loads one native ad and shows it inside a popup layout, using single slots in Globals rather
 * than stacks: a Facebook high-eCPM ad, a Facebook high-fill ad and an Avocarrot model, each with
 * a ready flag. prepareNativeAds starts the fallback chain: high-eCPM Facebook first, Avocarrot if
 * that fails, then high-fill Facebook if Avocarrot fails. Each step is skipped when its slot is
 * already flagged ready. addNativeAd later fills the layout from the first usable slot in the same
 * priority and clears that slot's ready flag so the next preparation reloads it; when no slot is
 * usable, it hides the ad area. All view lookups start from the grandparent of the given content
 * view.
 */
package com.renretia.apps.footballgeneral;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.avocarrot.androidsdk.AvocarrotCustom;
import com.avocarrot.androidsdk.AvocarrotCustomListener;
import com.avocarrot.androidsdk.AvocarrotUser;
import com.avocarrot.androidsdk.CustomModel;
import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;

import java.util.List;

public class NativePopup {
    // public methods - preparation
    public static void prepareNativeAds(Activity activity) {
        try {
            // no ad
            if (Globals.IsPro) {
                return;
            }
            // Only the entry point of the chain is called; the Avocarrot and high-fill loads start
            // only when earlier steps fail.
            prepareFacebook(activity, true);
        } catch (Exception ex) {
            Globals.log(ex);
        }
    }

    // public methods - ad to popup
    public static void addNativeAd(Activity activity, LinearLayout contentView, boolean showMediaView) {
        try {
            // no ad
            if (Globals.IsPro) {
                // Pro users get the ad containers removed rather than left empty.
                removeNative(contentView);
                return;

            } else {
                // add the first found add
                if (addFacebook(activity, contentView, Globals.FacebookNativePopupHighEcpmAd, showMediaView)) {
                    Globals.FacebookNativePopupHighEcpmAdIsReady = false;
                    return;
                } else if (addAvocarrot(activity, contentView)) {
                    Globals.AvocarrotNativePopupIsReady = false;
                    return;
                } else if (addFacebook(activity, contentView, Globals.FacebookNativePopupHighFillAd, showMediaView)) {
                    Globals.FacebookNativePopupHighFillAdIsReady = false;
                    return;
                }
            }
            // remove if no ad found
            removeNative(contentView);

        } catch (Exception ex) {
            Globals.log(ex);
        }
    }

    /**
     * Hides, empties and detaches both ad containers, the plain one and the media-view one, found
     * by id under the content view's grandparent. If the plain container is missing, the resulting
     * exception is logged and the media-view container is left untouched.
     */
    public static void removeNative(LinearLayout contentView) {
        try {
            // remove
            LinearLayout llNativeOne = (LinearLayout) ((View) contentView.getParent().getParent()).findViewById(R.id.llNativeOne);
            llNativeOne.removeAllViews();
            llNativeOne.setVisibility(View.GONE);
            contentView.removeView(llNativeOne);
            // media view
            LinearLayout llNativeOneMediaView = (LinearLayout) ((View) contentView.getParent().getParent()).findViewById(R.id.llNativeOneMediaView);
            llNativeOneMediaView.removeAllViews();
            llNativeOneMediaView.setVisibility(View.GONE);
            contentView.removeView(llNativeOneMediaView);
        } catch (Exception ex) {
            Globals.log(ex);
        }
    }

    // private methods
    private static void prepareFacebook(final Activity activity, boolean highEcpm) {
        try {
            if (highEcpm) {
                // The ready flag keeps an ad that has loaded but not yet been shown from being
                // replaced; addNativeAd resets it once the ad is used.
                if (!Globals.FacebookNativePopupHighEcpmAdIsReady) {
                    Globals.FacebookNativePopupHighEcpmAd = new NativeAd(activity, Globals.FacebookNativePopupHighEcpmID);
                    Globals.FacebookNativePopupHighEcpmAd.setAdListener(new AbstractAdListener() {
                        @Override
                        public void onError(Ad ad, AdError adError) {
                            try {
                                // call next ad
                                prepareAvocarrot(activity);
                            } catch (Exception ex) {
                            }
                        }

                        @Override
                        public void onAdLoaded(Ad ad) {
                            try {
                                // Only this flag marks success; whether the ad is complete is
                                // checked later in addFacebook.
                                Globals.FacebookNativePopupHighEcpmAdIsReady = true;
                            } catch (Exception ex) {
                            }
                        }
                    });
                    // call request
                    Globals.FacebookNativePopupHighEcpmAd.loadAd(NativeAd.MediaCacheFlag.ALL);
                }
            } else {
                if (!Globals.FacebookNativePopupHighFillAdIsReady) {
                    Globals.FacebookNativePopupHighFillAd = new NativeAd(activity, Globals.FacebookNativePopupHighFillID);
                    // The high-fill listener has no error handler, so a failure here ends the
                    // chain and leaves this slot not ready.
                    Globals.FacebookNativePopupHighFillAd.setAdListener(new AbstractAdListener() {
                        @Override
                        public void onAdLoaded(Ad ad) {
                            try {
                                Globals.FacebookNativePopupHighFillAdIsReady = true;
                            } catch (Exception ex) {
                            }
                        }
                    });
                    // call request
                    Globals.FacebookNativePopupHighFillAd.loadAd(NativeAd.MediaCacheFlag.ALL);
                }
            }
        } catch (Exception ex) {
            Globals.log(ex);
        }
    }

    private static void prepareAvocarrot(final Activity activity) {
        try {
            // Below API 15 this returns at once without calling the next step, so the chain stops
            // here.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                return;
            }
            // Same ready guard as the Facebook slots, so an unshown Avocarrot ad is kept.
            if (!Globals.AvocarrotNativePopupIsReady) {
                Globals.AvocarrotNativePopupCustom = new AvocarrotCustom(
                        activity,
                        Globals.AvocarrotKeyAPI,
                        Globals.AvocarrotNativePopupKey);
                Globals.AvocarrotNativePopupCustom.setSandbox(false);
                Globals.AvocarrotNativePopupCustom.setLogger(false, "ALL");
                // set gender of user
                AvocarrotUser.setGender(AvocarrotUser.Gender.MALE);
                Globals.AvocarrotNativePopupCustom.setListener(new AvocarrotCustomListener() {
                    @Override
                    public void onAdLoaded(List<CustomModel> arrayOfModels) {
                        try {
                            super.onAdLoaded(arrayOfModels);
                            // An empty result sets nothing and does not continue the chain; only
                            // onAdError falls through to high-fill Facebook.
                            if (arrayOfModels == null || arrayOfModels.size() < 1) {
                                // nothing found
                                return;
                            }
                            // get first one
                            Globals.AvocarrotNativePopupModel = arrayOfModels.get(0);
                            Globals.AvocarrotNativePopupIsReady = true;
                        } catch (Exception ex1) {
                        }
                    }

                    @Override
                    public void onAdClicked() {
                        try {
                            super.onAdClicked();
                            // A click on the Avocarrot ad closes whichever popup is currently
                            // registered, if any.
                            if (Globals.CurrentPopup != null) {
                                Globals.CurrentPopup.dismiss();
                            }
                        } catch (Exception ex) {
                        }
                    }

                    @Override
                    public void onAdError(com.avocarrot.androidsdk.AdError error) {
                        try {
                            // call next ad
                            prepareFacebook(activity, false);
                        } catch (Exception ex) {
                        }
                    }
                });
                // call request
                Globals.AvocarrotNativePopupCustom.loadAd();
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Accepts the ad only if it has a non-empty title and an icon and reports itself loaded. A
     * null slot returns false, so the caller tries the next source.
     */
    private static boolean addFacebook(Activity activity, LinearLayout contentView, NativeAd nativeAd, boolean showMediaView) {
        boolean addNativeAd = false;
        if (nativeAd != null && nativeAd.getAdTitle() != null && !nativeAd.getAdTitle().equals("")
                && nativeAd.getAdIcon() != null) {
            if (nativeAd.isAdLoaded()) {
                addNativeAd = true;
            }
        }
        if (addNativeAd) {
            addToLayoutFacebook(activity, contentView, nativeAd, showMediaView);
        }
        return addNativeAd;
    }

    private static boolean addAvocarrot(Activity activity, LinearLayout contentView) {
        boolean addNativeAd = false;
        // Only a stored model counts; the ready flag is not checked, so a model that was already
        // shown stays eligible until a new load replaces it.
        if (Globals.AvocarrotNativePopupModel != null) {
            addNativeAd = true;
        }
        if (addNativeAd) {
            addToLayoutAvocarrot(activity, contentView);
        }
        return addNativeAd;
    }

    private static void addToLayoutFacebook(Activity activity, LinearLayout contentView, NativeAd nativeAd, boolean showMediaView) {
        try {
            // check if no ad
            boolean removeNativeAd = false;
            // Pro status or missing online settings hides the containers instead of filling them.
            if (Globals.IsPro) {
                removeNativeAd = true;
            }
            // no settings
            if (Globals.getSettingsOnline(activity) == null) {
                removeNativeAd = true;
            }
            // do not show...
            if (removeNativeAd) {
                removeNative(contentView);
                return;
            }
            LinearLayout native_one;
            // set text and icon
            if (Globals.getSettingsOnline(activity).useMediaViewOnPopup() && showMediaView && Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                native_one = (LinearLayout) ((View) contentView.getParent().getParent()).findViewById(R.id.llNativeOneMediaView);
                ((View) contentView.getParent().getParent()).findViewById(R.id.llNativeOne).setVisibility(View.GONE);
                MediaView nativeAdMediaView = (MediaView) native_one.findViewById(R.id.nativeAdMediaView);
                nativeAdMediaView.setNativeAd(nativeAd);
            } else {
                native_one = (LinearLayout) ((View) contentView.getParent().getParent()).findViewById(R.id.llNativeOne);
                View llNativeOneMediaView = ((View) contentView.getParent().getParent()).findViewById(R.id.llNativeOneMediaView);
                if (llNativeOneMediaView != null) {
                    llNativeOneMediaView.setVisibility(View.GONE);
                }
                // icon
                ImageView nativeAdIcon = (ImageView) native_one.findViewById(R.id.nativeAdIcon);
                NativeAd.Image adIcon = nativeAd.getAdIcon();
                NativeAd.downloadAndDisplayImage(adIcon, nativeAdIcon);
            }
            // title
            TextView nativeAdTitle = (TextView) native_one.findViewById(R.id.nativeAdTitle);
            nativeAdTitle.setText(nativeAd.getAdTitle());
            // subtitle
            TextView nativeAdSubTitle = (TextView) native_one.findViewById(R.id.nativeAdSubTitle);
            nativeAdSubTitle.setText(nativeAd.getAdBody());
            // button
            TextView callToActionText = (TextView) native_one.findViewById(R.id.callToActionText);
            // The call-to-action text is shown in upper case.
            callToActionText.setText(nativeAd.getAdCallToAction().toUpperCase());
            // ad choices
            LinearLayout vAdChoicesView = (LinearLayout) native_one.findViewById(R.id.vAdChoicesView);
            // A new AdChoicesView is added to the container on each call.
            AdChoicesView facebookAdChoicesView = new AdChoicesView(activity, nativeAd, true);
            vAdChoicesView.addView(facebookAdChoicesView);
            // hook up the view to the ad
            nativeAd.registerViewForInteraction(native_one);
        } catch (Exception ex) {
            Globals.log(ex);
        }
    }

    private static void addToLayoutAvocarrot(Activity activity, LinearLayout contentView) {
        try {
            // Always uses the plain container, because Avocarrot content has no media view; the
            // media-view container is hidden at the end.
            LinearLayout native_one = (LinearLayout) ((View) contentView.getParent().getParent()).findViewById(R.id.llNativeOne);
            TextView nativeAdTitle = (TextView) native_one.findViewById(R.id.nativeAdTitle);
            TextView nativeAdSubTitle = (TextView) native_one.findViewById(R.id.nativeAdSubTitle);
            ImageView nativeAdIcon = (ImageView) native_one.findViewById(R.id.nativeAdIcon);
            TextView callToActionText = (TextView) native_one.findViewById(R.id.callToActionText);
            LinearLayout vAdChoicesView = (LinearLayout) native_one.findViewById(R.id.vAdChoicesView);
            com.avocarrot.androidsdk.ui.AdChoicesView avocarrotAdChoicesView = new com.avocarrot.androidsdk.ui.AdChoicesView(activity);
            vAdChoicesView.addView(avocarrotAdChoicesView);
            // set text and icon
            nativeAdTitle.setText(Globals.AvocarrotNativePopupModel.getTitle());
            nativeAdSubTitle.setText(Globals.AvocarrotNativePopupModel.getDescription());
            callToActionText.setText(Globals.AvocarrotNativePopupModel.getCTAText());
            // Icon loading and view binding go through the same AvocarrotCustom that loaded the
            // stored model.
            Globals.AvocarrotNativePopupCustom.loadIcon(Globals.AvocarrotNativePopupModel, nativeAdIcon);
            Globals.AvocarrotNativePopupCustom.bindView(Globals.AvocarrotNativePopupModel, native_one, avocarrotAdChoicesView);
            // handle click
            native_one.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Globals.AvocarrotNativePopupCustom.handleClick(Globals.AvocarrotNativePopupModel);
                    } catch (Exception ex) {
                    }
                }
            });
            // avocarrot is not showing a media view, remove it
            ((View) contentView.getParent().getParent()).findViewById(R.id.llNativeOneMediaView).setVisibility(View.GONE);
        } catch (Exception ex) {
        }
    }
}
