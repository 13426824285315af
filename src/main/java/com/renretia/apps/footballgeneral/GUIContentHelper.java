/*
 * Sets up ads (a banner fallback chain, timed interstitials, native ads in lists and popups),
 * fills TableLayouts with schedule, live, standings and top-scorer rows, and builds popups for
 * standings, live events, top scorers, team counters, players and lineups. Views are looked up by
 * resource id in the Activity passed in, so the caller's current layout must hold those ids.
 * Shared state lives in Globals and in default SharedPreferences, where LAST_DATE_SHOWN feeds both
 * the interstitial timer and the rate-the-app check. Player and lineup downloads run on plain
 * threads and hand JSON back through a Handler. Many methods swallow every exception, which leaves
 * views partly filled.
 */
package com.renretia.apps.footballgeneral;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.github.amlcurran.showcaseview.ShowcaseView;
import com.github.amlcurran.showcaseview.targets.ViewTarget;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jjoe64.graphview.CustomLabelFormatter;
import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.GraphViewSeries;
import com.jjoe64.graphview.LineGraphView;
import com.renretia.apps.footballgeneral.contracts.GroupStanding;
import com.renretia.apps.footballgeneral.contracts.Lineup;
import com.renretia.apps.footballgeneral.contracts.LineupItem;
import com.renretia.apps.footballgeneral.contracts.Live;
import com.renretia.apps.footballgeneral.contracts.LiveMatchInfoExtra;
import com.renretia.apps.footballgeneral.contracts.Schedule;
import com.renretia.apps.footballgeneral.contracts.Standings;
import com.renretia.apps.footballgeneral.contracts.TeamCounter;
import com.renretia.apps.footballgeneral.contracts.TeamMatch;
import com.renretia.apps.footballgeneral.contracts.TeamPlayerItem;
import com.renretia.apps.footballgeneral.contracts.TeamPlayers;
import com.renretia.apps.footballgeneral.contracts.Topscorer;
import com.renretia.apps.footballgeneral.contracts.TopscorerInfoExtra;

import java.io.Reader;
import java.io.StringReader;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Has no fields. Every method is static except setOwnAdvert, so callers only need an instance for
 * the own-advert WebView.
 */
public class GUIContentHelper {

    /**
     * Offers the Play services repair dialog when it is needed. Outside the pro build it also
     * initialises the Google Mobile Ads SDK and starts preparing native ads. Any exception is
     * logged and swallowed, so the calling activity carries on.
     */
    public static void mainOnCreate(Activity activity) {
        try {
            // If Play services are not available
            int resultCode = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(activity);
            // Only a result other than SUCCESS reaches the dialog logic. A device with working
            // Play services goes straight to the ad setup.
            if (resultCode != ConnectionResult.SUCCESS) {
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
                // A missing key reads as 0. On the very first failure the elapsed time is
                // therefore far above a day, and the dialog path runs.
                long lastTime = prefs.getLong("PLAY_SERVICES_LAST_TIME", 0);
                // The Play services dialog is offered at most once a day. The time is saved before
                // the dialog is shown, so a dismissed or failing dialog also waits a day.
                if (System.currentTimeMillis() - lastTime > DateUtils.DAY_IN_MILLIS) {
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putLong("PLAY_SERVICES_LAST_TIME", System.currentTimeMillis());
                    // commit() writes synchronously, so the new time is already stored when the
                    // dialog appears, even if the process ends while it is open.
                    editor.commit();
                    //check whether this error is user-resolvable and show dialog
                    if (GoogleApiAvailability.getInstance().isUserResolvableError(resultCode)) {
                        // The dialog is only built for errors the user can resolve. Other codes
                        // still update the saved time but are not reported. The third argument is
                        // the request code that comes back in the activity's onActivityResult.
                        GoogleApiAvailability.getInstance().getErrorDialog(activity, resultCode, 9000).show();
                    }
                }
            }

            // Setup ads
            if (!Globals.IsPro) {
                // The SDK is initialised with the app id before setupNativeAds runs and before any
                // banner load that setupBannersWithSandwich may start later. Pro builds skip both
                // steps.
                MobileAds.initialize(activity.getApplicationContext(), Globals.AdMobAppID);
                setupNativeAds(activity);
            }
        } catch (Exception ex) {
            Globals.log(ex);
        }
    }

    /**
     * Replaces the screen with an expiry notice when the online settings say the installed build
     * is too old. While the settings are null, or the build is current, nothing changes. The
     * button text joins two string resources with a blank line between them, and a tap opens the
     * store page.
     */
    public static void checkVersionExpired(final Activity activity) {
        if (Globals.getSettingsOnline(activity) != null) {
            if (Globals.getSettingsOnline(activity).appTooOld()) {
                String text = activity.getText(R.string.app_expired).toString();
                text = text + "\r\n\r\n";
                text = text + activity.getText(R.string.comm_find_press);
                // setContentView discards the current layout. Any view references the activity
                // already holds then point at detached views.
                activity.setContentView(R.layout.notice);
                Button buttonAppExpired = (Button) activity.findViewById(R.id.buttonAppExpired);
                buttonAppExpired.setText(text);
                buttonAppExpired.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        // The store id is the Java package of the activity's class. The link is
                        // only right when that class lives in the application's own package.
                        String url = "https://play.google.com/store/apps/details?id=" + activity.getClass().getPackage().getName();
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        // NEW_TASK lets the store open in its own task rather than on top of this
                        // activity's stack.
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        i.setData(Uri.parse(url));
                        activity.startActivity(i);
                    }
                });
            }
        }
    }

    /**
     * Loads a banner into the R.id.ad container in three steps. First the AdMob unit in
     * AdMobBannerHighEcpmID; if that fails, a 50dp Facebook banner; if Facebook reports an error,
     * the AdMob unit in AdMobBannerHighFillID. Each step's view is created only inside the
     * previous step's failure callback, so a step starts only after the one before it has failed.
     * Pro builds and layouts without the container do nothing. Every exception, including those in
     * callbacks, is swallowed.
     */
    public static void setupBannersWithSandwich(final Activity activity, final int currentTab) {
        try {
            if (!Globals.IsPro) {
                final LinearLayout llAd = (LinearLayout) activity.findViewById(R.id.ad);
                if (llAd != null) {
                    // The listener is attached before loadAd at the bottom of this block, so no
                    // load result can arrive without a handler.
                    final AdView adViewAM_HighEcpm = new AdView(activity);
                    adViewAM_HighEcpm.setAdListener(new AdListener() {
                        @Override
                        public void onAdLoaded() {
                            // addView runs only while the container is empty, so a later
                            // onAdLoaded from a refresh keeps the first banner instead of stacking
                            // a second one. On tab 1 the container is set to GONE even though the
                            // ad loaded, when online settings use native list ads and ask to hide
                            // the banner.
                            try {
                                // Add to the layout
                                if (llAd.getChildCount() == 0)
                                    llAd.addView(adViewAM_HighEcpm);
                                // Either hide.show depending on the current tab
                                if (currentTab == 1 && Globals.getSettingsOnline(activity).useNativeInLists() && Globals.getSettingsOnline(activity).hideBannerWhenListAdsIsThere())
                                    llAd.setVisibility(View.GONE);
                                else
                                    llAd.setVisibility(View.VISIBLE);
                            } catch (Exception exx) {
                            }
                        }

                        // A failed AdMob request hands over to Facebook. The failed AdMob view was
                        // never added to the layout, so nothing has to be removed first.
                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            //Get Facebook banner
                            final com.facebook.ads.AdView adViewFB = new com.facebook.ads.AdView(activity, Globals.FacebookBannerID, com.facebook.ads.AdSize.BANNER_HEIGHT_50);
                            adViewFB.setAdListener(new AbstractAdListener() {
                                @Override
                                public void onAdLoaded(Ad ad) {
                                    // The Facebook view follows the same add-once and tab-1 hiding
                                    // rule as the first AdMob listener.
                                    try {
                                        // Add to the layout
                                        if (llAd.getChildCount() == 0)
                                            llAd.addView(adViewFB);
                                        // Either hide.show depending on the current tab
                                        if (currentTab == 1 && Globals.getSettingsOnline(activity).useNativeInLists() && Globals.getSettingsOnline(activity).hideBannerWhenListAdsIsThere())
                                            llAd.setVisibility(View.GONE);
                                        else
                                            llAd.setVisibility(View.VISIBLE);
                                    } catch (Exception exx) {
                                    }
                                }

                                @Override
                                public void onAdClicked(Ad ad) {
                                    // Only passes the click on to the base listener; no extra
                                    // tracking happens here.
                                    super.onAdClicked(ad);
                                }

                                // A Facebook error starts the last step of the chain. Its
                                // exceptions are swallowed separately, so they never reach the
                                // Facebook SDK callback.
                                @Override
                                public void onError(Ad ad, AdError adError) {
                                    //Get AdMob high fill
                                    try {
                                        // The high-fill view follows the same add-once and tab-1
                                        // rule as the other two banner views.
                                        final AdView adViewAM_HighFill = new AdView(activity);
                                        adViewAM_HighFill.setAdListener(new AdListener() {
                                            @Override
                                            public void onAdLoaded() {
                                                try {
                                                    // Add to the layout
                                                    if (llAd.getChildCount() == 0)
                                                        llAd.addView(adViewAM_HighFill);
                                                    // Either hide.show depending on the current tab
                                                    if (currentTab == 1 && Globals.getSettingsOnline(activity).useNativeInLists() && Globals.getSettingsOnline(activity).hideBannerWhenListAdsIsThere())
                                                        llAd.setVisibility(View.GONE);
                                                    else
                                                        llAd.setVisibility(View.VISIBLE);
                                                } catch (Exception exx) {
                                                }
                                            }

                                            // When the last unit also fails, the chain ends here
                                            // and the container keeps whatever visibility it had.
                                            @Override
                                            public void onAdFailedToLoad(int errorCode) {
                                            }
                                        });
                                        // SMART_BANNER lets the SDK size the banner to the screen
                                        // width. Size and unit id must both be set before loadAd.
                                        adViewAM_HighFill.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
                                        adViewAM_HighFill.setAdUnitId(Globals.AdMobBannerHighFillID);
                                        AdRequest.Builder adRequestBuilder = new AdRequest.Builder().setGender(AdRequest.GENDER_MALE);
                                        adViewAM_HighFill.loadAd(adRequestBuilder.build());
                                    } catch (Exception exx) {
                                    }
                                }
                            });
                            // Load facebook ad
                            adViewFB.loadAd();
                        }
                    });
                    // This request starts the chain. Everything above only runs once its result
                    // comes back.
                    adViewAM_HighEcpm.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
                    adViewAM_HighEcpm.setAdUnitId(Globals.AdMobBannerHighEcpmID);
                    AdRequest.Builder adRequestBuilder = new AdRequest.Builder().setGender(AdRequest.GENDER_MALE);
                    adViewAM_HighEcpm.loadAd(adRequestBuilder.build());
                }
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Asks the popup and list native-ad helpers to start preparing ads, popup first. Both calls
     * share one try, so an exception in the first skips the second and is only logged.
     */
    public static void setupNativeAds(final Activity activity) {
        try {
            NativePopup.prepareNativeAds(activity);
            NativeList.prepareNativeAds(activity);
        } catch (Exception ex) {
            Globals.log(ex);
        }
    }

    /**
     * Keeps a Facebook interstitial in Globals.InterstitialFB and starts loading it on the UI
     * thread. An AdMob interstitial is created in Globals.Interstitial only when Facebook reports
     * an error, so until then that field keeps its earlier value. callFullScreenAd later reads
     * both fields and prefers the Facebook ad once it has loaded.
     */
    public static void setupInterstitials(final Activity activity) {

        try {
            // Create Facebook interstitial
            Globals.InterstitialFB = new InterstitialAd(activity, Globals.FacebookInterstitialID);
            Globals.InterstitialFB.setAdListener(new AbstractAdListener() {
                @Override
                public void onInterstitialDismissed(Ad ad) {
                    // Dismissal does nothing beyond the base call, so no new interstitial is
                    // requested here. Another one needs a new call to this method.
                    super.onInterstitialDismissed(ad);
                }

                // On a Facebook error the AdMob interstitial is built and its request sent at
                // once. It replaces whatever object the field held before.
                @Override
                public void onError(Ad ad, AdError adError) {
                    //Get AdMob
                    Globals.Interstitial = new com.google.android.gms.ads.InterstitialAd(activity);
                    Globals.Interstitial.setAdUnitId(Globals.AdMobInterstitialID);
                    AdRequest.Builder adRequestBuilder = new AdRequest.Builder().setGender(AdRequest.GENDER_MALE);
                    Globals.Interstitial.loadAd(adRequestBuilder.build());
                }
            });

            // Needs to be run in Android UI thread
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Loading happens inside the posted runnable. A failure here is logged on
                        // its own, apart from the setup above, and the listener stays attached.
                        Globals.InterstitialFB.loadAd();
                    } catch (Exception ex) {
                        Globals.log(ex);
                    }
                }
            });

        } catch (Exception ex) {
            Globals.log(ex);
        }
    }

    /**
     * Sets the favourite button image from NotificationFavorites. A true value from
     * getValueFromKey shows favorite_unchecked; anything else shows favorite_checked.
     * onClickFavorite uses the same mapping after a toggle, so both show the same image for the
     * same stored state. Errors leave the image unchanged.
     */
    public static void setFavoriteCheck(int packageId, String idSchedule, ImageButton imageButton, String gameType) {
        try {
            if (NotificationFavorites.getValueFromKey(packageId, idSchedule, gameType))
                imageButton.setImageResource(R.drawable.favorite_unchecked);
            else
                imageButton.setImageResource(R.drawable.favorite_checked);
        } catch (Exception ex) {
        }
    }

    /**
     * Toggles the stored favourite for the match row that holds the clicked button, then updates
     * the image and shows a short toast for the new state. The key comes from the row's hidden
     * id_schedule and id_game_type views. Schedule rows carry an empty game type and live rows
     * carry the one from the data, so the two lists store different keys. Exceptions are swallowed
     * without a message.
     */
    public static void onClickFavorite(Context context, int packageId, View view) {
        try {
            // The row is found by going exactly four parents up from the button, which ties this
            // method to the button's depth inside the row layout. A different nesting makes the
            // lookups below return null, and the resulting exception is swallowed with no toast.
            View parentRow = (View) view.getParent().getParent().getParent().getParent();
            String idSchedule = ((TextView) parentRow.findViewById(R.id.id_schedule)).getText().toString();
            String idGameType = ((TextView) parentRow.findViewById(R.id.id_game_type)).getText().toString();

            // The toggle runs before the state is read back, so the branch below describes the new
            // state.
            NotificationFavorites.toggleMatch(context, packageId, idSchedule, idGameType);
            // A true value gets the unchecked image and the notifications-off toast, the same
            // mapping setFavoriteCheck uses.
            if (NotificationFavorites.getValueFromKey(packageId, idSchedule, idGameType)) {
                ((ImageButton) view).setImageResource(R.drawable.favorite_unchecked);
                Toast.makeText(context, context.getText(R.string.txtNotificationsOff), Toast.LENGTH_SHORT).show();

            } else {
                ((ImageButton) view).setImageResource(R.drawable.favorite_checked);
                Toast.makeText(context, context.getText(R.string.txtNotificationsOn), Toast.LENGTH_SHORT).show();

            }
        } catch (Exception ex) {

        }
    }

    // Support function
    private static String trimParenthesisFromTeamName(String teamName) {
        // Cuts the name one character before the first parenthesis, which also drops the space in
        // front of it. This undoes the suffix getStandingPos adds. Example: in "Team Name (#3)"
        // the "(" is at index 10, so substring(0, 9) gives "Team Name". Names without a
        // parenthesis pass through unchanged.
        if (teamName.contains("("))
            return teamName.substring(0, teamName.indexOf("(") - 1);
        else
            return teamName;
    }

    // Support function
    private static String trimParenthesisFromScore(String score) {
        // Keeps only the text after the last space: "(1) 2" gives "2". If there is a parenthesis
        // but no space, lastIndexOf returns -1 and the whole string is kept.
        if (score.contains("("))
            return score.substring(score.lastIndexOf(" ") + 1, score.length());
        else
            return score;
    }


    /**
     * Shows a one-time showcase over the settings view on a later start. It runs only on Honeycomb
     * or newer, and only once localPreferences holds isFirstRun as false. SHOWCASE_ON_SECOND_OPEN
     * moves from empty to "1" on the first eligible call, from "1" to "2" when the showcase is
     * shown, and then stays at "2". If the settings view is missing while the value is "1",
     * nothing is written and the next call tries again. Exceptions are swallowed.
     */
    public static void showCaseSettings(final Activity activity) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                // Is this the first run?
                boolean isFirstRun = activity.getSharedPreferences("localPreferences", Context.MODE_PRIVATE).getBoolean("isFirstRun", true);
                // Nothing happens while isFirstRun is still true, which is its default. The state
                // steps below only start after something else clears that flag.
                if (!isFirstRun) {
                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
                    final String showCase = prefs.getString("SHOWCASE_ON_SECOND_OPEN", "");
                    if (showCase.equals("1")) {
                        View llViewSettings = activity.findViewById(R.id.llSettings);
                        if (llViewSettings != null) {
                            SharedPreferences.Editor editor = prefs.edit();
                            // The new state is committed before the showcase is built, so a
                            // failure while building still counts as shown.
                            editor.putString("SHOWCASE_ON_SECOND_OPEN", "2");
                            editor.commit();
                            ShowcaseView.Builder builder = new ShowcaseView.Builder(activity);
                            ViewTarget viewTarget = new ViewTarget(llViewSettings);
                            builder.setTarget(viewTarget);
                            builder.setContentTitle(activity.getResources().getString(R.string.txtMenuSettings));
                            builder.setContentText("");
                            builder.withNewStyleShowcase();
                            builder.setStyle(R.style.CustomShowcaseTheme);
                            // singleShot makes the showcase library remember shot id 1 itself, a
                            // second guard beside the preference value.
                            builder.singleShot(1L);
                            builder.build();
                        }

                    } else {
                        // Only an empty value moves to "1". A value of "2" falls through here and
                        // leaves the preferences unchanged.
                        if (showCase.equals("")) {
                            SharedPreferences.Editor editor = prefs.edit();
                            editor.putString("SHOWCASE_ON_SECOND_OPEN", "1");
                            editor.commit();
                        }
                    }
                }
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Decides whether an interstitial is due, from the online settings and the LAST_DATE_SHOWN
     * preference. With a positive hour setting, the first call only stores the current UTC time
     * and returns false. Later calls return true once Globals.getHoursBetween reaches the setting:
     * a setting of 3 is met at 3 hours, not at 2. A setting of -1 shows on every call; 0 and other
     * negatives never show. Missing or disabled settings return false. The stamp is not updated on
     * true; the caller does that when an ad is shown.
     */
    public static boolean mustShowInterstitialNow(Activity activity, SharedPreferences prefs) {
        boolean mustToShowNow = false;
        try {
            if (Globals.getSettingsOnline(activity) != null && Globals.getSettingsOnline(activity).showInterstitialAd()) {
                int showEveryHoursOnline = Globals.getSettingsOnline(activity).hoursBetweenInterstitialAd();
                if (showEveryHoursOnline > 0) {
                    // -1 is the value kept when no stored date exists yet. It stays below any
                    // positive setting, so the first call can never return true.
                    int hours = -1;
                    String lastDateShownString = prefs.getString("LAST_DATE_SHOWN", "");
                    if (lastDateShownString == "") {
                        // First time, only remember the date
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putString("LAST_DATE_SHOWN", Globals.getUtcTimeAsString());
                        editor.commit();
                    } else {
                        // The stored text must follow this pattern. A parse failure throws, is
                        // logged below, and the method returns false.
                        Date lastDateShown = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(lastDateShownString);
                        hours = (int) Globals.getHoursBetween(lastDateShown, Globals.getUtcTimeAsDate());
                    }
                    // A stamp whose hour difference comes out below -1 is replaced with the
                    // current time, which restarts the wait.
                    if (hours < -1) {
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putString("LAST_DATE_SHOWN", Globals.getUtcTimeAsString());
                        editor.commit();
                    }
                    if (hours >= showEveryHoursOnline)
                        mustToShowNow = true;
                } else if (showEveryHoursOnline == -1) {
                    // -1 from the online settings means an interstitial on every eligible call,
                    // with no stored time involved.
                    mustToShowNow = true;
                }
            }
        } catch (Exception ex) {
            Globals.log(ex);
        }
        return mustToShowNow;
    }

    /**
     * Shows an interstitial when online settings allow ads on tab changes and
     * mustShowInterstitialNow agrees. The choice runs on the UI thread: a loaded Facebook
     * interstitial wins; otherwise the AdMob object is used if it exists. In both branches
     * LAST_DATE_SHOWN is written before show(). That restarts the interval and also sets the gap
     * that showRateTheApp checks. Errors inside the runnable are swallowed; errors before it are
     * logged.
     */
    public static void callFullScreenAd(final Activity activity, final com.google.android.gms.ads.InterstitialAd interstitial, final InterstitialAd interstitialFB) {
        try {
            if (Globals.getSettingsOnline(activity) != null && Globals.getSettingsOnline(activity).showInterstitialAdOnTabShift()) {
                final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
                if (mustShowInterstitialNow(activity, prefs)) {
                    // Needs to be run in Android UI thread
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (interstitialFB != null && interstitialFB.isAdLoaded()) {
                                    SharedPreferences.Editor editor = prefs.edit();
                                    editor.putString("LAST_DATE_SHOWN", Globals.getUtcTimeAsString());
                                    editor.commit();
                                    interstitialFB.show();
                                } else if (interstitial != null) {
                                    // This branch writes the same stamp as the Facebook one, so
                                    // whichever network is used, the next interstitial waits the
                                    // full interval.
                                    SharedPreferences.Editor editor = prefs.edit();
                                    editor.putString("LAST_DATE_SHOWN", Globals.getUtcTimeAsString());
                                    editor.commit();
                                    interstitial.show();
                                }
                            } catch (Exception ex) {
                            }
                        }
                    });
                }
            }
        } catch (Exception ex) {
            Globals.log(ex);
        }
    }

    /**
     * Shows the in-house advert WebView when the layout has one and the build is not pro. The page
     * URL carries the tournament prefix, the device's display language, the screen size in pixels
     * and the current time in milliseconds. A load error clears and hides the WebView and shows
     * the pro promotion row in its place. Every link the page opens goes to an external app.
     * Exceptions are swallowed.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public void setOwnAdvert(String tournamentPrefix, final Activity activity, final View.OnClickListener onClickListener, final int drawableId) {
        try {
            final WebView webView = (WebView) activity.findViewById(R.id.wvOwnAdvert);
            if (webView != null && !Globals.IsPro) {
                webView.setVisibility(View.VISIBLE);
                // JavaScript is enabled for the advert page; the @SuppressLint annotation silences
                // the lint warning about it.
                webView.getSettings().setJavaScriptEnabled(true);
                webView.setWebViewClient(new WebViewClient() {
                    @Override
                    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                        // Clear the advert and show the pro commercial instead
                        String summary = "<html><body style=\"background: #FFFFFF; width: 0px; height: 0px\"></body></html>";
                        // A blank page is loaded first, so the failed content is not shown before
                        // the view is hidden.
                        webView.loadData(summary, "text/html", null);
                        webView.setVisibility(View.GONE);
                        // The promotion row ctableRow1 is made visible before setProCommercial
                        // fills it.
                        activity.findViewById(R.id.ctableRow1).setVisibility(View.VISIBLE);
                        setProCommercial(activity, onClickListener, drawableId);
                    }

                    // Returning true tells the WebView not to load the address itself, so every
                    // link leaves the app through an ACTION_VIEW intent.
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        // Open links outside the app
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        i.setData(Uri.parse(url));
                        activity.startActivity(i);
                        return true;
                    }
                });
                // The metrics give the full display size in pixels, sent as wid and hei.
                DisplayMetrics metrics = new DisplayMetrics();
                activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
                // getDisplayLanguage gives a language name in the device's own language rather
                // than a code, so Uri.encode is needed for spaces and non-ASCII letters. The
                // millisecond value makes every URL different, which keeps caches from serving an
                // older page.
                webView.loadUrl("https://www.adserver.example/AdvertisingHandler.ashx?tp=" + Uri.encode(tournamentPrefix) + "&lang=" + Uri.encode(Locale.getDefault().getDisplayLanguage()) + "&wid=" + metrics.widthPixels + "&hei=" + metrics.heightPixels + "&mil=" + System.currentTimeMillis());
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Fills the promotion row for non-pro builds: the icon from drawableId and the title "<app
     * name> Pro". The same click listener goes on the icon, the three texts, the row and its
     * surrounding layout, so a tap anywhere on the promotion reaches the caller. Each of these
     * views must exist in the current layout.
     */
    private static void setProCommercial(final Activity activity, final View.OnClickListener onClickListener, final int drawableId) {
        // Is the app pro or not
        if (!Globals.IsPro) {
            ImageView icon_pro = (ImageView) activity.findViewById(R.id.cimageView1);
            icon_pro.setImageResource(drawableId);
            TextView ownCommercialTitle = (TextView) activity.findViewById(R.id.ctextView1);
            ownCommercialTitle.setOnClickListener(onClickListener);
            String text = activity.getText(R.string.app_name).toString() + " Pro";
            ownCommercialTitle.setText(text);
            TextView ownCommercialText2 = (TextView) activity.findViewById(R.id.ctextView2);
            ownCommercialText2.setOnClickListener(onClickListener);
            TextView ownCommercialText3 = (TextView) activity.findViewById(R.id.ctextView3);
            ownCommercialText3.setOnClickListener(onClickListener);
            icon_pro.setOnClickListener(onClickListener);
            TableRow ownCommercialRow = (TableRow) activity.findViewById(R.id.ctableRow1);
            ownCommercialRow.setOnClickListener(onClickListener);
            RelativeLayout ownCommercialLayout = (RelativeLayout) activity.findViewById(R.id.crelativeLayout1);
            ownCommercialLayout.setOnClickListener(onClickListener);
        }
    }

    /**
     * Turns a standing info id into the short comment printed after a team name. The "AR"
     * tournament always gets an empty text, and null, empty or unlisted ids also give "". Ids 10
     * to 12 return fixed text instead of string resources, so they read the same in every
     * language.
     */
    private static CharSequence getStandingInfoTextFromId(Activity activity, String infoId) {
        if (Globals.TournamentPrefix.equals("AR"))
            return "";
        else {
            if (infoId == null)
                return "";
            else if (infoId.equals(""))
                return "";
            else if (infoId.equals("1"))
                return activity.getText(R.string.txtStandingCL);
            else if (infoId.equals("2"))
                return activity.getText(R.string.txtStandingCLKval);
            else if (infoId.equals("3"))
                return activity.getText(R.string.txtStandingEL);
            else if (infoId.equals("4"))
                return activity.getText(R.string.txtStandingELKval);
            else if (infoId.equals("5"))
                return activity.getText(R.string.txtStandingOut);
            else if (infoId.equals("6"))
                return activity.getText(R.string.txtStandingOutPlayOff);
            else if (infoId.equals("7"))
                return activity.getText(R.string.txtStandingUp);
            else if (infoId.equals("8"))
                return activity.getText(R.string.txtStandingUpPlayOff);
            else if (infoId.equals("9"))
                return activity.getText(R.string.txtStandingELPlayOff);
            else if (infoId.equals("10"))
                return "M.SPIL";
            else if (infoId.equals("11"))
                return "GRP 1";
            else if (infoId.equals("12"))
                return "GRP 2";
            else
                return "";
        }
    }

    /**
     * Builds an HH:MM:SS countdown for entry matchRowIndex, only for matches that are neither
     * finished nor postponed. The difference from Globals.getTimeDiffInSeconds is negated, and
     * only results from 0 to 86400 seconds inclusive are formatted; anything else gives "".
     * Example: 3725 seconds gives 1 hour, (3725 - 3600) / 60 = 2 minutes and 3725 - 3720 = 5
     * seconds, so "01:02:05". Exactly 86400 gives "24:00:00".
     */
    private static String getCountDown(ArrayList<Live> live, int matchRowIndex) {
        String countDown = "";
        // Only for matches which are not finished or postponed
        if (!live.get(matchRowIndex).isFinished() && !live.get(matchRowIndex).isPostponed()) {
            // Get the time difference
            long timeLeft = -Globals.getTimeDiffInSeconds(live.get(matchRowIndex).getK());
            if (timeLeft <= 86400 && timeLeft >= 0) {
                long hours = timeLeft / 3600;
                long minutes = (timeLeft - hours * 3600) / 60;
                long seconds = timeLeft - (hours * 3600 + minutes * 60);
                countDown = String.format("%02d:%02d:%02d", hours, minutes, seconds);
            }
        }// if
        return countDown;
    }

    /**
     * Maps status ids "1" to "17" to their string resources. Null and every other value give an
     * empty string, which getLiveFill tests after trimming to decide whether a status is shown at
     * all.
     */
    private static String getStatusText(Activity activity, String id_status) {
        if (id_status == null)
            return "";
        else if (id_status.equals("1"))
            return activity.getText(R.string.statusId1).toString();
        else if (id_status.equals("2"))
            return activity.getText(R.string.statusId2).toString();
        else if (id_status.equals("3"))
            return activity.getText(R.string.statusId3).toString();
        else if (id_status.equals("4"))
            return activity.getText(R.string.statusId4).toString();
        else if (id_status.equals("5"))
            return activity.getText(R.string.statusId5).toString();
        else if (id_status.equals("6"))
            return activity.getText(R.string.statusId6).toString();
        else if (id_status.equals("7"))
            return activity.getText(R.string.statusId7).toString();
        else if (id_status.equals("8"))
            return activity.getText(R.string.statusId8).toString();
        else if (id_status.equals("9"))
            return activity.getText(R.string.statusId9).toString();
        else if (id_status.equals("10"))
            return activity.getText(R.string.statusId10).toString();
        else if (id_status.equals("11"))
            return activity.getText(R.string.statusId11).toString();
        else if (id_status.equals("12"))
            return activity.getText(R.string.statusId12).toString();
        else if (id_status.equals("13"))
            return activity.getText(R.string.statusId13).toString();
        else if (id_status.equals("14"))
            return activity.getText(R.string.statusId14).toString();
        else if (id_status.equals("15"))
            return activity.getText(R.string.statusId15).toString();
        else if (id_status.equals("16"))
            return activity.getText(R.string.statusId16).toString();
        else if (id_status.equals("17"))
            return activity.getText(R.string.statusId17).toString();
        else
            return "";
    }

    /**
     * Shares a match row as plain text through the system chooser. Names and scores come from the
     * row's visible TextViews, with the standing suffix removed from names and each score cut to
     * its last word. The score is added only when neither side shows "-". The text ends with the
     * app name, a credit line and the store link, and the subject is "home - away". Exceptions are
     * swallowed.
     */
    public static void onClickShare(Activity activity, View parentRow) {
        try {
            // Extract data from match row
            String teamNameHome = ((TextView) parentRow.findViewById(R.id.sch_team_home)).getText().toString();
            String teamNameAway = ((TextView) parentRow.findViewById(R.id.sch_team_away)).getText().toString();
            String teamScoreHome = ((TextView) parentRow.findViewById(R.id.sch_score_home)).getText().toString();
            String teamScoreAway = ((TextView) parentRow.findViewById(R.id.sch_score_away)).getText().toString();
            String matchTime = ((TextView) parentRow.findViewById(R.id.sch_matchtime)).getText().toString();
            // Clean up names, scores and the match time
            teamNameHome = trimParenthesisFromTeamName(teamNameHome);
            teamNameAway = trimParenthesisFromTeamName(teamNameAway);
            teamScoreHome = trimParenthesisFromScore(teamScoreHome);
            teamScoreAway = trimParenthesisFromScore(teamScoreAway);
            // When the time text contains a parenthesis, everything up to and including the first
            // space is dropped, so "(x) 20:45" becomes "20:45".
            if (matchTime.contains("("))
                matchTime = matchTime.substring(matchTime.indexOf(" ") + 1, matchTime.length());
            // Prepare the text which needs to be shared
            String text = teamNameHome + " - " + teamNameAway;
            // "-" on either side means no score yet; the text then holds only names and time.
            if (!teamScoreHome.equals("-") && !teamScoreAway.equals("-"))
                text = text + "   " + teamScoreHome + " - " + teamScoreAway;
            text = text + "\r\n";
            text = text + matchTime + "\r\n\r\n";
            text = text + activity.getText(R.string.app_name).toString() + " by Example Apps\r\n";
            // The store link uses the activity class's Java package, as checkVersionExpired does.
            String packName = activity.getClass().getPackage().getName();
            text = text + "https://play.google.com/store/apps/details?id=" + packName + "\r\n";

            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, teamNameHome + " - " + teamNameAway);
            sendIntent.putExtra(Intent.EXTRA_TEXT, text);
            sendIntent.setType("text/plain");
            // createChooser shows the picker every time instead of a remembered default app.
            activity.startActivity(Intent.createChooser(sendIntent, activity.getText(R.string.app_name)));
        } catch (Exception ex) {
        }
    }

    public static void onClickFacebook(Activity activity) {
        try {
            // Throws when the Facebook app is not installed
            activity.getPackageManager().getPackageInfo("com.facebook.katana", 0);
            // Uses the same Globals.Facebook value as the web fallback, so both routes open the
            // same page.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/" + Globals.Facebook));
            activity.startActivity(intent);
        } catch (Exception e) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/" + Globals.Facebook));
                activity.startActivity(intent);
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Adds matchCount match rows to the round table, reading the schedule from
     * scheduleMatchRowIndex on. It returns the index after the last entry used, so the caller can
     * fill the next round from the same list. Example: a start of 10 with matchCount 8 reads
     * entries 10 to 17 and returns 18. Any exception, such as running past the end of the list,
     * returns 0, and rows already added stay in the table. After a full fill the rate-the-app
     * dialog may be offered.
     */
    public static int getScheduleFill(final Activity activity, final View.OnClickListener onClickListener, final int matchCount, final TableLayout round, final ArrayList<Schedule> schedule, int scheduleMatchRowIndex, final Team team, final Animation animParentRowShow, final Animation animParentRowHide) {

        try {

            // GEN_ANIM defaults to true, so row animations run unless the user switched them off.
            final boolean useAnimation = new Preferences().getBooleanPreference(activity, "GEN_ANIM", true);

            // Before rows are built, every child after the first is removed, so the header row at
            // index 0 survives repeated fills.
            LayoutInflater inflater = activity.getLayoutInflater();
            // Clear room for new data
            if (round.getChildCount() > 1)
                round.removeViews(1, round.getChildCount() - 1);

            // Counter within a schedule
            for (int i = 0; i < matchCount; i++) {
                // Inflating with the table as parent but not attached gives the row the table's
                // layout params. The row is added explicitly further down.
                LinearLayout new_matchrow = (LinearLayout) inflater.inflate(R.layout.new_matchrow, round, false);

                // Is the lineup for this match confirmed
                if (schedule.get(scheduleMatchRowIndex).isLineupConfirmed()) {
                    TextView id_hide_lineup = (TextView) new_matchrow.findViewById(R.id.id_hide_lineup);
                    // The Integer tag 1 on the hidden id_hide_lineup view marks a confirmed
                    // lineup. Rows without confirmation get no tag here.
                    id_hide_lineup.setTag(1);
                }

                // Schedule gameType
                TextView id_game_type = (TextView) new_matchrow.findViewById(R.id.id_game_type);
                // Schedule rows always carry an empty game type, and onClickFavorite reads this
                // value back. Favourites from this list are therefore stored with "" as their game
                // type.
                id_game_type.setText("");

                // The start time is converted from UTC to the phone's time zone; the trailing
                // space keeps it apart from the next view.
                String matchStart = Globals.convertUtcMatchTimeToPhoneTimeZone_Long(schedule.get(scheduleMatchRowIndex).getF());
                ((TextView) new_matchrow.findViewById(R.id.sch_matchtime)).setText(matchStart + " ");
                ((TextView) new_matchrow.findViewById(R.id.sch_team_home)).setText(team.getTeamLongName(activity, schedule.get(scheduleMatchRowIndex).getJ()));
                ((TextView) new_matchrow.findViewById(R.id.sch_team_away)).setText(team.getTeamLongName(activity, schedule.get(scheduleMatchRowIndex).getK()));
                ((TextView) new_matchrow.findViewById(R.id.sch_score_home)).setText(schedule.get(scheduleMatchRowIndex).getHalfTimeAndLiveScoreHome());
                ((TextView) new_matchrow.findViewById(R.id.sch_score_away)).setText(schedule.get(scheduleMatchRowIndex).getHalfTimeAndLiveScoreAway());
                ImageView sch_team_home_icon = (ImageView) new_matchrow.findViewById(R.id.sch_team_home_icon);
                ImageView sch_team_away_icon = (ImageView) new_matchrow.findViewById(R.id.sch_team_away_icon);

                // Add small icon menu
                new_matchrow.findViewById(R.id.sch_menu).setOnClickListener(onClickListener);

                // Finished matches lose the favourite button and show the status image instead.
                // Unfinished ones get the favourite button in the else branch.
                if (schedule.get(scheduleMatchRowIndex).isFinished()) {
                    new_matchrow.findViewById(R.id.llFavorite).setVisibility(View.GONE);
                    new_matchrow.findViewById(R.id.statusImage).setVisibility(View.VISIBLE);

                    // Add team logos form our stored images
                    if (Globals.getSettingsOnline(activity).showTeamLogos()) {
                        Team.setTeamLogo(activity, sch_team_home_icon, schedule.get(scheduleMatchRowIndex).getJ(), false);
                        Team.setTeamLogo(activity, sch_team_away_icon, schedule.get(scheduleMatchRowIndex).getK(), false);
                    }
                    if (!Globals.getSettingsOnline(activity).showTeamLogos()) {

                        // Without logos the dots show the result: 2-1 gives home green and away
                        // red, 1-2 the reverse, and a draw grey on both sides.
                        if (schedule.get(scheduleMatchRowIndex).getScoreHomeAsInt() > schedule.get(scheduleMatchRowIndex).getScoreAwayAsInt()) {
                            sch_team_home_icon.setImageResource(R.drawable.dot_green);
                            sch_team_away_icon.setImageResource(R.drawable.dot_red);
                        } else if (schedule.get(scheduleMatchRowIndex).getScoreHomeAsInt() < schedule.get(scheduleMatchRowIndex).getScoreAwayAsInt()) {
                            sch_team_home_icon.setImageResource(R.drawable.dot_red);
                            sch_team_away_icon.setImageResource(R.drawable.dot_green);
                        } else {
                            sch_team_home_icon.setImageResource(R.drawable.dot_grey);
                            sch_team_away_icon.setImageResource(R.drawable.dot_grey);
                        }
                    }
                } else {
                    ImageButton favorite = (ImageButton) new_matchrow.findViewById(R.id.btnFavorite);
                    new_matchrow.findViewById(R.id.llFavorite).setVisibility(View.VISIBLE);

                    // The package id is fixed at 2 for schedule rows, whatever screen calls this
                    // method.
                    setFavoriteCheck(2, schedule.get(scheduleMatchRowIndex).getB(), favorite, "");

                    // Add team logos form our stored images
                    if (Globals.getSettingsOnline(activity).showTeamLogos()) {
                        Team.setTeamLogo(activity, sch_team_home_icon, schedule.get(scheduleMatchRowIndex).getJ(), false);
                        Team.setTeamLogo(activity, sch_team_away_icon, schedule.get(scheduleMatchRowIndex).getK(), false);
                    } else {
                        // Unfinished matches without logos get neutral grey dots, since there is
                        // no result to colour.
                        sch_team_home_icon.setImageResource(R.drawable.dot_grey);
                        sch_team_away_icon.setImageResource(R.drawable.dot_grey);
                    }
                }

                // Has a TV channel been set for this match?
                if (schedule.get(scheduleMatchRowIndex).getI() != null)
                    if (!schedule.get(scheduleMatchRowIndex).getI().equals(""))
                        if (!schedule.get(scheduleMatchRowIndex).getI().equals("-1"))
                            if (!schedule.get(scheduleMatchRowIndex).isFinished()) {
                                // The channel image is made visible only when getI() is non-null,
                                // not empty, not "-1" and the match is unfinished.
                                ImageView sch_tv = (ImageView) new_matchrow.findViewById(R.id.sch_tv);
                                sch_tv.setVisibility(View.VISIBLE);
                                TV.setTvLogo(activity, sch_tv, schedule.get(scheduleMatchRowIndex).getI());
                            }

                ((TextView) new_matchrow.findViewById(R.id.id_schedule)).setText(schedule.get(scheduleMatchRowIndex).getB());
                // Add hidden values to the respective cells
                TableLayout table_teams = (TableLayout) new_matchrow.findViewById(R.id.table_teams);
                // Clicks on the teams block and on the menu icon both go to the caller's listener,
                // which has to tell them apart by view.
                table_teams.setOnClickListener(onClickListener);

                // Move the counter forward
                scheduleMatchRowIndex++;
                // The index has already moved on when the row is added, so each loop pass uses
                // exactly one schedule entry.
                round.addView(new_matchrow);

                // The magic animation
                if (i != 0 && i % 2 != 0) {
                    // Odd positions (1, 3, 5 ...) play animParentRowShow; even ones, including 0,
                    // play animParentRowHide. The i != 0 test does not change that split.
                    if (useAnimation)
                        table_teams.startAnimation(animParentRowShow);
                } else {
                    if (useAnimation)
                        table_teams.startAnimation(animParentRowHide);
                }
            } // for next round

            // Called on every successful fill; whether a dialog actually appears is decided
            // inside.
            showRateTheApp(activity);

        } catch (Exception ex) {
            // After any failure the caller gets 0 back, so a caller that feeds the result into the
            // next call starts again from the first entry.
            scheduleMatchRowIndex=0;
        }

        return scheduleMatchRowIndex;

    }

    /**
     * Offers the rate-the-app dialog when online settings give both an install-day and a
     * launch-count threshold; -1 in either turns it off. Pro builds always qualify. Other builds
     * qualify when no interstitial time is stored, or when more than 2 whole hours have passed
     * since LAST_DATE_SHOWN, so 3 hours qualifies and 2 does not. RateTheApp is then configured
     * with the two thresholds and showRateDialogIfNeeded is called. Exceptions, including a date
     * that does not parse, are swallowed.
     */
    private static void showRateTheApp(Activity activity) {

        try {

            int rateTheAppInstallDays = Globals.getSettingsOnline(activity).getRateTheAppInstallDays();
            int rateTheAppLaunchCount = Globals.getSettingsOnline(activity).getRateTheAppLaunchCount();
            if (rateTheAppInstallDays != -1 && rateTheAppLaunchCount != -1) {

                boolean show = false;
                if (Globals.IsPro) {
                    show = true;
                } else {
                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
                    String lastDateShownString = prefs.getString("LAST_DATE_SHOWN", "");
                    if (!(lastDateShownString.equals(""))) {
                        // The stamp is parsed with the same pattern as in mustShowInterstitialNow,
                        // since both read the value that callFullScreenAd writes.
                        Date lastDateShown = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(lastDateShownString);
                        int hoursSinceLastShown = (int) Globals.getHoursBetween(lastDateShown, Globals.getUtcTimeAsDate());
                        if (hoursSinceLastShown > 2) {
                            show = true;
                        }
                    } else {
                        show = true;
                    }
                }

                if (show) {
                    RateTheApp.Config config = new RateTheApp.Config(rateTheAppInstallDays, rateTheAppLaunchCount);
                    RateTheApp.init(config);
                    RateTheApp.showRateDialogIfNeeded(activity);
                }
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Fills or refreshes the live table and returns how many native ads were inserted. With
     * onlyCountDown it only rewrites countdown texts in rows already shown, and adds list ads if
     * the caller's listAdsAdded is 0. Otherwise it rebuilds every row and loads cached standings
     * for position suffixes. fromTimer stops the row slide animations but not the status blinking.
     * An empty list gives a single "no matches" row.
     */
    public static int getLiveFill(final Activity activity, final Downloader downloader, final View.OnClickListener onClickListener, final TableLayout tableLayout,
                           final ArrayList<Live> live, final Team team, final Animation animParentRowShow, final Animation animParentRowHide,
                           boolean onlyCountDown, int packageId, final boolean fromTimer, int listAdsAdded) {
        int nativeAdsAdded = 0;
        LayoutInflater inflater = activity.getLayoutInflater();
        int addedCounter = 0;

        // Animations
        final boolean useAnimation = new Preferences().getBooleanPreference(activity, "GEN_ANIM", true);

        // Countdown mode never adds or removes match rows; it only edits status texts, so the
        // table must already have been built in full mode.
        if (onlyCountDown) {
            for (int i = 0; i < live.size(); i++) {
                String id_status = live.get(i).getL();
                // Statuses 7 and 9 are skipped, because in full mode their text shows elapsed
                // minutes, which the countdown would otherwise overwrite.
                if (!id_status.equals("7") && !id_status.equals("9")) {
                    // Insert new text
                    String countDown = getCountDown(live, i);
                    if (!countDown.equals("")) {
                        // Every table child is searched for each live entry. Native ad rows have
                        // no id_schedule view, so the null checks pass over them.
                        for (int j = 0; j < tableLayout.getChildCount(); j++) {
                            LinearLayout match_row = (LinearLayout) tableLayout.getChildAt(j);
                            TextView txtStatus = null;
                            if (match_row != null) {
                                TextView id_schedule = (TextView) match_row.findViewById(R.id.id_schedule);
                                if (id_schedule != null)
                                    if (id_schedule.getText().toString().equals(live.get(i).getJ())) {
                                        txtStatus = (TextView) match_row.findViewById(R.id.statusText);
                                    }
                            }
                            // A row is updated only when its id_schedule text equals getJ() and a
                            // countdown exists, so matches more than a day away keep their status
                            // text.
                            if (txtStatus != null)
                                txtStatus.setText("(" + countDown + ") ");
                        }
                    }
                }
            }

            // Add native ad after X rows
            if (listAdsAdded == 0 && !Globals.IsPro) {
                int startingAt = Globals.getSettingsOnline(activity).nativeListLivePageStartingAt();
                int forEach = Globals.getSettingsOnline(activity).nativeListLivePageForEach();
                // Ads are only added here when the caller reports none were added before, so
                // repeated countdown refreshes do not keep inserting ads.
                nativeAdsAdded = addNativeAdsToList(activity, inflater, tableLayout, startingAt, forEach, true);
            }

        } else {
            // Rebuild the table
            ArrayList<Standings> standingsList = null;
            try {
                // For the "SL" tournament, standings come from the group cache file and are
                // merged; other tournaments read one flat list.
                if (Globals.TournamentPrefix.equals("SL")) {
                    // Merge the standing groups
                    String standingsJsonNew = downloader.readFromCacheFile(activity, "standingNew");
                    Reader reader = new StringReader(standingsJsonNew);
                    Gson gson = new Gson();
                    Type collectionType = new TypeToken<ArrayList<GroupStanding>>() {
                    }.getType();
                    ArrayList<GroupStanding> standingGroups = gson.fromJson(reader, collectionType);
                    if (standingGroups != null) {
                        // With several groups, the standings of every group whose name does not
                        // start with "GRUND" are joined in order. With exactly one group its list
                        // is used as is. An empty group list throws on get(0), and the catch below
                        // leaves the standings null.
                        if (standingGroups.size() > 1) {
                            standingsList = new ArrayList<Standings>();

                            // Skip the GRUND groups
                            for (int i = 0; i < standingGroups.size(); i++) {
                                if (!standingGroups.get(i).getGroupName().startsWith("GRUND"))
                                    for (int j = 0; j < standingGroups.get(i).getStandings().size(); j++)
                                        standingsList.add(standingGroups.get(i).getStandings().get(j));
                            }

                        } else
                            standingsList = standingGroups.get(0).getStandings();
                    }
                } else {
                    // A missing cache entry or bad JSON ends in the empty catch below.
                    // standingsList then stays null and getStandingPos adds no suffix.
                    String standingsJson = downloader.readFromCacheFile(activity, "standing");
                    Gson gson = new Gson();
                    Reader reader = new StringReader(standingsJson);
                    Type collectionType = new TypeToken<ArrayList<Standings>>() {
                    }.getType();
                    standingsList = gson.fromJson(reader, collectionType);
                }
            } catch (Exception ex) {
            }
            // Clear room for new data
            if (tableLayout.getChildCount() > 1)
                tableLayout.removeViews(1, tableLayout.getChildCount() - 1);

            // One row is built per live entry, in list order. Rows after the header were removed
            // just above.
            for (int i = 0; i < live.size(); i++) {
                LinearLayout new_matchrow = (LinearLayout) inflater.inflate(R.layout.new_matchrow, tableLayout, false);
                String id_status = live.get(i).getL();

                // Is the lineup for this match confirmed
                if (live.get(i).isLineupConfirmed()) {
                    TextView id_hide_lineup = (TextView) new_matchrow.findViewById(R.id.id_hide_lineup);
                    id_hide_lineup.setTag(1);
                }

                // Schedule gameType
                TextView id_game_type = (TextView) new_matchrow.findViewById(R.id.id_game_type);
                // The game type written here is read back by onClickFavorite, so favourites from
                // this screen are keyed by both match id and game type.
                id_game_type.setText(live.get(i).getGameType());

                // Fill the status with time check if status is 7 or 9
                String statusText = getStatusText(activity, id_status);
                // The status text is filled only when getStatusText returns non-blank text. Status
                // 7 shows minutes since getM(), clamped to 1..45. Status 9 shows minutes since
                // getN() plus 45, clamped to 45..90. Any other status shows the countdown when one
                // exists, otherwise the status text in parentheses.
                TextView txtStatus = (TextView) new_matchrow.findViewById(R.id.statusText);
                if (!statusText.trim().equals(""))
                    if (id_status.equals("7") && !live.get(i).getM().equals("")) {
                        // Example: 0 minutes is shown as 1, and 52 minutes is capped at 45.
                        long minutesplayed = Globals.getTimeDiffInMinutes(live.get(i).getM());
                        if (minutesplayed < 1)
                            minutesplayed = 1;
                        if (minutesplayed > 45)
                            minutesplayed = 45;
                        txtStatus.setText("(" + statusText + ", " + minutesplayed + "')");
                    } else if (id_status.equals("9") && !live.get(i).getN().equals("")) {
                        // Example: 10 minutes since getN() gives 55, so the text reads "(status,
                        // 55')". 60 minutes would give 105, which is capped at 90.
                        long minutesplayed = Globals.getTimeDiffInMinutes(live.get(i).getN()) + 45;
                        if (minutesplayed < 45)
                            minutesplayed = 45;
                        if (minutesplayed > 90)
                            minutesplayed = 90;
                        txtStatus.setText("(" + statusText + ", " + minutesplayed + "')");
                    } else {
                        // Within the last day before the start, the countdown replaces the status
                        // text entirely.
                        String countDown = getCountDown(live, i);
                        if (countDown.equals(""))
                            txtStatus.setText("(" + statusText + ") ");
                        else
                            txtStatus.setText("(" + countDown + ") ");
                    }// else
                // getQ() is put directly in front of the converted time with no separator.
                String matchStart = live.get(i).getQ() + Globals.convertUtcMatchTimeToPhoneTimeZone_Long(live.get(i).getK());
                ((TextView) new_matchrow.findViewById(R.id.sch_matchtime)).setText(matchStart + " ");
                ((TextView) new_matchrow.findViewById(R.id.id_schedule)).setText(live.get(i).getJ());
                ImageView sch_team_home_icon = (ImageView) new_matchrow.findViewById(R.id.sch_team_home_icon);
                ImageView sch_team_away_icon = (ImageView) new_matchrow.findViewById(R.id.sch_team_away_icon);

                // Add team logos form our stored images
                if (Globals.getSettingsOnline(activity).showTeamLogos()) {
                    // Logos use getB() for home and getC() for away; the same getters pick the
                    // names and standing positions below.
                    Team.setTeamLogo(activity, sch_team_home_icon, live.get(i).getB(), false);
                    Team.setTeamLogo(activity, sch_team_away_icon, live.get(i).getC(), false);
                } else {
                    // Without logos the dots compare the live scores as in the schedule table: the
                    // higher side green, the lower red, equal grey.
                    if (live.get(i).getScoreLiveHomeAsInt() > live.get(i).getScoreLiveAwayAsInt()) {
                        sch_team_home_icon.setImageResource(R.drawable.dot_green);
                        sch_team_away_icon.setImageResource(R.drawable.dot_red);
                    } else if (live.get(i).getScoreLiveHomeAsInt() < live.get(i).getScoreLiveAwayAsInt()) {
                        sch_team_home_icon.setImageResource(R.drawable.dot_red);
                        sch_team_away_icon.setImageResource(R.drawable.dot_green);
                    } else {
                        sch_team_home_icon.setImageResource(R.drawable.dot_grey);
                        sch_team_away_icon.setImageResource(R.drawable.dot_grey);
                    }
                }
                String textTeamHome;
                // A non-empty o field replaces the home name completely, with no standing suffix.
                // Otherwise the long team name gets the suffix from getStandingPos. The away side
                // follows the same rule with p.
                if (live.get(i).o != null)
                    if (!live.get(i).o.equals(""))
                        textTeamHome = live.get(i).o;
                    else
                        textTeamHome = team.getTeamLongName(activity, live.get(i).getB()) + getStandingPos(standingsList, live.get(i).getB(), packageId);
                else
                    textTeamHome = team.getTeamLongName(activity, live.get(i).getB()) + getStandingPos(standingsList, live.get(i).getB(), packageId);
                ((TextView) new_matchrow.findViewById(R.id.sch_team_home)).setText(textTeamHome);
                ((TextView) new_matchrow.findViewById(R.id.sch_score_home)).setText(live.get(i).getHalfTimeAndLiveScoreHome());
                String textTeamAway;
                if (live.get(i).p != null)
                    if (!live.get(i).p.equals(""))
                        textTeamAway = live.get(i).p;
                    else
                        textTeamAway = team.getTeamLongName(activity, live.get(i).getC()) + getStandingPos(standingsList, live.get(i).getC(), packageId);
                else
                    textTeamAway = team.getTeamLongName(activity, live.get(i).getC()) + getStandingPos(standingsList, live.get(i).getC(), packageId);
                ((TextView) new_matchrow.findViewById(R.id.sch_team_away)).setText(textTeamAway);
                ((TextView) new_matchrow.findViewById(R.id.sch_score_away)).setText(live.get(i).getHalfTimeAndLiveScoreAway());

                // Add hidden values to the respective cells
                TableLayout table_teams = (TableLayout) new_matchrow.findViewById(R.id.table_teams);
                // The teams block and the menu icon both route to the caller's listener.
                table_teams.setOnClickListener(onClickListener);

                // Add small icon menu
                new_matchrow.findViewById(R.id.sch_menu).setOnClickListener(onClickListener);

                // Add favorites icon
                ImageButton favorite = (ImageButton) new_matchrow.findViewById(R.id.btnFavorite);

                // Set favorite or score icon
                if (live.get(i).isFinished())
                    new_matchrow.findViewById(R.id.statusImage).setVisibility(View.VISIBLE);
                else {
                    // Unfinished matches get the favourite button, keyed by this entry's id and
                    // game type. Finished ones only show the status image.
                    new_matchrow.findViewById(R.id.llFavorite).setVisibility(View.VISIBLE);
                    setFavoriteCheck(packageId, live.get(i).j, favorite, live.get(i).getGameType());
                }

                // The magic animation
                if (i != 0 && i % 2 != 0) {
                    // Timer-driven rebuilds skip the slide animations, so rows do not slide again
                    // on every refresh. Parity works as in the schedule table.
                    if (useAnimation && !fromTimer)
                        table_teams.startAnimation(animParentRowShow);
                } else {
                    if (useAnimation && !fromTimer)
                        table_teams.startAnimation(animParentRowHide);
                }

                tableLayout.addView(new_matchrow);
                // The counter only decides, after the loop, between the placeholder row and
                // inserting native ads.
                addedCounter++;

                // Use the blinking
                if (useAnimation) {
                    // Blink the status for these match states
                    if (id_status.equals("7") || id_status.equals("9") || id_status.equals("11") || id_status.equals("13") || id_status.equals("14")) {
                        // Alpha goes from 1 to 0 over 100 ms after a 300 ms start offset, then
                        // reverses, forever. It runs only when animations are enabled, and only
                        // for statuses 7, 9, 11, 13 and 14.
                        final Animation blinking = new AlphaAnimation(1, 0);
                        blinking.setDuration(100);
                        blinking.setStartOffset(300);
                        blinking.setRepeatMode(Animation.REVERSE);
                        blinking.setRepeatCount(Animation.INFINITE);
                        txtStatus.startAnimation(blinking);
                    }
                }

            }

            // If no fixtures added
            if (addedCounter == 0) {
                // In the placeholder row the message goes into the time view, and the menu and
                // both icons are hidden, so it cannot be opened like a match.
                LinearLayout new_matchrow = (LinearLayout) inflater.inflate(R.layout.new_matchrow, tableLayout, false);
                ((TextView) new_matchrow.findViewById(R.id.sch_matchtime)).setText(activity.getText(R.string.txtLiveNoMatches));
                new_matchrow.findViewById(R.id.sch_menu).setVisibility(View.GONE);
                new_matchrow.findViewById(R.id.sch_team_home_icon).setVisibility(View.GONE);
                new_matchrow.findViewById(R.id.sch_team_away_icon).setVisibility(View.GONE);
                tableLayout.addView(new_matchrow);
            } else {

                // Add native ad after X rows
                int startingAt = Globals.getSettingsOnline(activity).nativeListLivePageStartingAt();
                int forEach = Globals.getSettingsOnline(activity).nativeListLivePageForEach();
                // Ads are inserted after the match rows are in place, so the positions from online
                // settings count the header and the match rows.
                nativeAdsAdded = addNativeAdsToList(activity, inflater, tableLayout, startingAt, forEach, true);

            }
        }
        return nativeAdsAdded;
    }

    /**
     * Inserts native ads into the table and returns how many were placed. When there are more
     * children than startingAt, ads go at startingAt, startingAt + forEach and so on, while the
     * index stays below the child count taken before any insert. Example: 10 children, startingAt
     * 3 and forEach 4 give ads at 3 and 7; the first insert shifts rows down, so the second ad
     * lands before original row 6. With too few children one ad is appended, if NativeList has
     * any. The parent activity's banner is then hidden or shown.
     */
    private static int addNativeAdsToList(Activity activity, LayoutInflater layoutInflater, TableLayout tableLayout, int startingAt, int forEach, boolean useDividerAtBottom) {
        int listAdsAdded = 0;
        try {
            if (Globals.IsPro)
                return 0;

            int childrenSize = tableLayout.getChildCount();
            // childrenSize counts the header: a header with two matches is 3 children, so a
            // startingAt of 3 or more appends at the end.
            if (childrenSize <= startingAt && NativeList.getNativeAdsCountTotal() > 0) {
                // Too few rows, add the ad at the end
                if (addNativeAdToList(activity, layoutInflater, tableLayout, childrenSize, useDividerAtBottom))
                    listAdsAdded++;
            } else {
                for (int i = startingAt; i < childrenSize; i += forEach) {
                    if (addNativeAdToList(activity, layoutInflater, tableLayout, i, useDividerAtBottom))
                        listAdsAdded++;
                }
            }

            // Hide the banner when list ads are shown
            LinearLayout llMyAd = (LinearLayout) activity.getParent().findViewById(R.id.ad);
            // The banner is looked up in the parent activity, so this needs a hosting parent.
            // Without one the lookup throws and is logged, and the count so far is still returned.
            if (llMyAd != null) {
                // With list ads present and the setting on, the banner is hidden; in every other
                // case it is made visible.
                if (listAdsAdded > 0 && Globals.getSettingsOnline(activity).hideBannerWhenListAdsIsThere())
                    llMyAd.setVisibility(View.GONE);
                else
                    llMyAd.setVisibility(View.VISIBLE);
            }
        } catch (Exception ex) {
            Globals.log(ex);
        }
        return listAdsAdded;
    }

    /**
     * Inflates one native list row, binds an ad into it through AdItemBinder, and inserts it at
     * index only when binding succeeds. If binding fails nothing is added and false is returned.
     * Pro builds and exceptions also return false.
     */
    private static boolean addNativeAdToList(Activity activity, LayoutInflater layoutInflater, TableLayout tableLayout, int index, boolean useDividerAtBottom) {
        try {
            if (Globals.IsPro)
                return false;

            LinearLayout native_list = (LinearLayout) layoutInflater.inflate(R.layout.native_list, tableLayout, false);
            AdItemViewHolder adItemViewHolder = new AdItemViewHolder(native_list);
            boolean added = new AdItemBinder().bindItem(activity, adItemViewHolder);
            if (added) {
                // Passing false removes the bottom divider from the ad row.
                if (!useDividerAtBottom)
                    native_list.findViewById(R.id.llDivider).setVisibility(View.GONE);
                tableLayout.addView(native_list, index);
            }
            return added;
        } catch (Exception ex) {
            Globals.log(ex);
            return false;
        }
    }

    /**
     * Returns a " (#n)" suffix from the standings entry whose f value equals teamid and whose c
     * value parses to more than 0. Any package id other than 2 or 122, a null list or no match
     * gives "". Example: a matched entry with "3" in a gives " (#3)". trimParenthesisFromTeamName
     * removes this suffix again when a row is shared.
     */
    private static String getStandingPos(ArrayList<Standings> standingsList, String teamid, int packageId) {

        if (packageId != 2 && packageId != 122)
            return "";

        if (standingsList != null) {
            for (int i = 0; i < standingsList.size(); i++) {
                // c is parsed as an int before the team comparison, so every entry scanned up to
                // the match must hold a number there.
                int gamesPlayed = Integer.valueOf(standingsList.get(i).c);
                if (standingsList.get(i).f.equals(teamid))
                    if (gamesPlayed > 0)
                        return " (#" + standingsList.get(i).a + ")";
            }
        }// if
        return "";
    }

    /**
     * Sets the banner container on a tab change: pro builds hide it, other builds show it on every
     * tab except 1. Tab 1 is left as it is; its visibility is set by the banner load callbacks and
     * addNativeAdsToList.
     */
    public static void onTabChanged(final Activity activity, int currentTab) {
        try {
            LinearLayout llMyAd = (LinearLayout) activity.findViewById(R.id.ad);
            if (llMyAd != null) {
                if (Globals.IsPro) {
                    llMyAd.setVisibility(View.GONE);
                } else {
                    if (currentTab != 1) {
                        llMyAd.setVisibility(View.VISIBLE);
                    }
                }
            }
        } catch (Exception ex) {
        }

    }

    /**
     * Shows the panel for the current tab and hides the others: tab 0 the blitz box, tab 1 the cup
     * navigation (only with Globals.UseCup), tab 2 the schedule box. With useBox4 the top
     * navigation shows on tab 3 (only with UseExtendedTop) and the team box on tab 4; without it
     * the team box is on tab 3. Showing the team box also sets up the team spinner. Views missing
     * from the layout are skipped, and exceptions are swallowed.
     */
    public static void toggleBlitz(Activity activity, int currentTab, TeamSpinnerAdapter teamSpinnerAdapter, AdapterView.OnItemSelectedListener onItemSelectedListener, boolean useBox4, Team team) {
        try {
            // Set the blitz menu
            LinearLayout llBoxBlitzLayout = (LinearLayout) activity.findViewById(R.id.llBoxBlitzLayout);
            View llBoxCup = activity.findViewById(R.id.cupNavigation);
            LinearLayout llSchedule = (LinearLayout) activity.findViewById(R.id.llSchedule);
            View topNavigation = activity.findViewById(R.id.topNavigation);
            LinearLayout llBox4 = (LinearLayout) activity.findViewById(R.id.llBoxTeamLayout);

            if (llBoxBlitzLayout != null) {
                if (currentTab != 0)
                    llBoxBlitzLayout.setVisibility(View.GONE);
                else
                    llBoxBlitzLayout.setVisibility(View.VISIBLE);
            }

            if (llBoxCup != null) {
                if (currentTab != 1 || !Globals.UseCup)
                    llBoxCup.setVisibility(View.GONE);
                else {
                    llBoxCup.setVisibility(View.VISIBLE);
                    Button btnLiveLiga = (Button) activity.findViewById(R.id.btnLiveLiga);
                    // The cup button label is the app name in upper case without " PRO". Three
                    // name-based special cases below replace it with fixed labels.
                    String text = activity.getText(R.string.app_name).toString().toUpperCase().replace(" PRO", "");
                    if (text.toUpperCase().equals("FODBOLD DK"))
                        text = "SUPERLIGA"; // Hack for Denmark
                    else if (text.toUpperCase().startsWith("PRIMEIRA LIGA"))
                        text = "LIGA"; // Hack for Primeira Liga
                    else if (text.toUpperCase().endsWith(" NL"))
                        text = "EREDIVISIE"; // Hack for Eredivisie
                    btnLiveLiga.setText(text);
                    // Without Globals.UseEuro the two European buttons are hidden; with it they
                    // keep their layout visibility.
                    if (!Globals.UseEuro) {
                        activity.findViewById(R.id.btnLiveEuroCL).setVisibility(View.GONE);
                        activity.findViewById(R.id.btnLiveEuroEL).setVisibility(View.GONE);
                    }
                }
            }// if

            if (llSchedule != null) {
                if (currentTab != 2)
                    llSchedule.setVisibility(View.GONE);
                else
                    llSchedule.setVisibility(View.VISIBLE);
            }

            // useBox4 decides whether the team box sits on tab 3 or tab 4, and whether the top
            // navigation gets a tab at all.
            if (useBox4) {
                if (topNavigation != null)
                    if (currentTab != 3 || !Globals.UseExtendedTop)
                        topNavigation.setVisibility(View.GONE);
                    else
                        topNavigation.setVisibility(View.VISIBLE);

                if (llBox4 != null)
                    if (currentTab != 4)
                        llBox4.setVisibility(View.GONE);
                    else {
                        llBox4.setVisibility(View.VISIBLE);
                        createSpinner(activity, onItemSelectedListener, teamSpinnerAdapter, team);
                    }

            } else {
                if (llBox4 != null)
                    if (currentTab != 3)
                        llBox4.setVisibility(View.GONE);
                    else {
                        llBox4.setVisibility(View.VISIBLE);
                        createSpinner(activity, onItemSelectedListener, teamSpinnerAdapter, team);
                    }
            }

        } catch (Exception ex) {
        }

    }


    /**
     * Fills the team spinner once. A non-null adapter from the caller counts as already built, and
     * the method returns at once. Items come from the semicolon-separated active team ids, each
     * named with its long name. The team saved in SPINNER_SELECTED_TEAM is reselected; when none
     * is saved, the first item's id is stored and the spinner keeps its default first position.
     * The new adapter is not handed back, so a caller that always passes null rebuilds the spinner
     * every time.
     */
    public static void createSpinner(Activity activity, AdapterView.OnItemSelectedListener onItemSelectedListener, TeamSpinnerAdapter teamSpinnerAdapter, Team team) {

        if (teamSpinnerAdapter != null)
            return;

        // Old spinner or we create a new one
        Spinner spinner_teams = null;
        TeamSpinnerAdapter newTeamSpinnerAdapter = null;
        try {
            // The initial spinner execution
            spinner_teams = (Spinner) activity.findViewById(R.id.spinner_teams);
            String team_ids = Team.getActiveTeamIds(activity);
            // split(";") turns "1;2;3" into three ids; an empty string gives one empty id, which
            // still becomes an item.
            String[] teamIds = team_ids.split(";");
            String team_names = Team.getActiveTeamNames(activity);
            String[] teamNames = team_names.split(";");
            // Define string arrays for the spinner logos and teamNames
            List<TeamSpinnerItem> spinnerItems = new ArrayList<TeamSpinnerItem>();
            for (int i = 0; i < teamIds.length; i++) {
                // Assign arrays and set adapter to the spinner
                String teamName = team.getTeamLongName(activity, teamIds[i]);
                spinnerItems.add(new TeamSpinnerItem(teamIds[i], teamName));
            }
            newTeamSpinnerAdapter = new TeamSpinnerAdapter(activity, spinnerItems);

        } catch (Exception ex) {
        }

        // Assign to var
        if (newTeamSpinnerAdapter != null) {
            try {
                // The initial spinner execution
                spinner_teams.setAdapter(newTeamSpinnerAdapter);
                spinner_teams.setOnItemSelectedListener(onItemSelectedListener);
                SharedPreferences prefs = activity.getSharedPreferences("SPINNER_SELECTED_TEAM", Context.MODE_PRIVATE);
                String team_id = prefs.getString("TEAM_ID", "");
                // The selected listener is set before the saved team is selected, so that listener
                // may also receive the restored selection.
                if (!(team_id.equals(""))) {
                    for (int i = 0; i < spinner_teams.getCount(); i++) {
                        TeamSpinnerItem spinnerItem = (TeamSpinnerItem) spinner_teams.getItemAtPosition(i);
                        if (spinnerItem.team_id.equals(team_id)) {
                            // The search stops at the first match. A saved id that is no longer
                            // among the items leaves the default position.
                            spinner_teams.setSelection(i, true);
                            break;
                        }// if
                    }// for
                } else {
                    // Setup the default menu item for teams
                    TeamSpinnerItem spinnerItem = (TeamSpinnerItem) spinner_teams.getItemAtPosition(0);
                    // Storing the first id here means the next call finds a saved value even if
                    // the user never touched the spinner.
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString("TEAM_ID", spinnerItem.team_id);
                    editor.commit();
                }// else
            } catch (Exception ex) {
            }
        }// if
    }

    /**
     * For pro builds, asks PackageManager through reflection for this app's installer package. It
     * returns false when that is null or anything other than "com.android.vending", the Play
     * Store's package. Non-pro builds always pass, and any exception during the lookup also
     * returns true. The four popup methods return early when this is false.
     */
    public static boolean verifyInstaller(Context context) {
        try {
            if (Globals.IsPro) {
                // Check for Google Play
                Class<?> pm = Class.forName("android.content.pm.PackageManager");
                Method method = pm.getMethod("getInstallerPackageName", String.class);
                if (method != null) {
                    // The installer name is fetched twice: once for the null test and once for the
                    // comparison.
                    if (method.invoke(context.getPackageManager(), context.getPackageName()) == null) {
                        return false;
                    } else if (!method.invoke(context.getPackageManager(), context.getPackageName()).toString().equals("com.android.vending")) {
                        return false;
                    }
                }
            }
            return true;
        } catch (Exception ex) {
            return true;
        }

    }

    /**
     * Builds a popup for one standings row: team name, logo, and a won/draw/lost/goals panel shown
     * first. A players tab downloads its list the first time it is opened. The two tab buttons
     * swap background drawables to mark the active one and replace the popup content on each tap.
     * Tapping the content or the close button dismisses the popup. It returns early when
     * verifyInstaller fails, and other errors are logged.
     */
    public static void showStandingsPopup(Standings standings, Activity activity, View v, Downloader downloader) {

        try {

            if (!verifyInstaller(activity))
                return;

            // get a reference to the already created main layout
            LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            LinearLayout popup_standing = (LinearLayout) layoutInflater.inflate(R.layout.popup_standings, null);
            LinearLayout llPopupStanding = (LinearLayout) popup_standing.findViewById(R.id.llPopupStanding);
            // Extended info template
            LinearLayout popup_standings_info_extra = (LinearLayout) layoutInflater.inflate(R.layout.popup_standings_info_extra, null);

            // Standard layout params for linear layout inside popup
            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            float scale = activity.getResources().getDisplayMetrics().density;
            // Converts 10dp to pixels with rounding: density 2.0 gives 20.5, cast to 20; density
            // 1.5 gives 15.5, cast to 15.
            int dpAsPixels = (int) (10 * scale + 0.5f);

            // This container keeps the downloaded player rows between tab switches, so a
            // successful download is not repeated within one popup.
            LinearLayout llStandingPlayers = new LinearLayout(activity);
            llStandingPlayers.setOrientation(LinearLayout.VERTICAL);
            llStandingPlayers.setBackgroundResource(R.drawable.background_states_popup);
            llStandingPlayers.setLayoutParams(linearParams);
            llStandingPlayers.setPadding(dpAsPixels, dpAsPixels, dpAsPixels, dpAsPixels);

            // Create a new popup for our team info
            final MyPopup myPopup = new MyPopup(activity, popup_standing);

            // The click event on the layout popup
            llPopupStanding.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    myPopup.dismiss();
                }
            });

            // Get the team name from the row
            String teamName = ((TextView) v.findViewById(R.id.teamname1)).getText().toString();
            ((TextView) popup_standing.findViewById(R.id.tvTeamName)).setText(teamName);

            // Get the data from the row
            ((TextView) popup_standings_info_extra.findViewById(R.id.tvWonValue)).setText(standings.getGamesWon());
            ((TextView) popup_standings_info_extra.findViewById(R.id.tvDrawValue)).setText(standings.getGamesDraw());
            ((TextView) popup_standings_info_extra.findViewById(R.id.tvLostValue)).setText(standings.getGamesLost());
            ((TextView) popup_standings_info_extra.findViewById(R.id.tvScoredValue)).setText(standings.getGoalsFor());
            ((TextView) popup_standings_info_extra.findViewById(R.id.tvReceivedValue)).setText(standings.getGoalsAgainst());

            // Team logo or hide it
            ImageView ivRightLogo = (ImageView) popup_standing.findViewById(R.id.ivRightLogo);
            // With logos off, the logo view is hidden rather than left empty.
            if (Globals.getSettingsOnline(activity).showTeamLogos())
                Team.setTeamLogo(activity, ivRightLogo, standings.getIdTeam(), true);
            else
                ivRightLogo.setVisibility(View.GONE);

            // The layouts for buttons
            final RelativeLayout btnPopupStandingExtInfo = (RelativeLayout) popup_standing.findViewById(R.id.btnPopupStandingExtInfo);
            final RelativeLayout btnPopupStandingPlayers = (RelativeLayout) popup_standing.findViewById(R.id.btnPopupStandingPlayers);
            RelativeLayout btnPopupStandingClose = (RelativeLayout) popup_standing.findViewById(R.id.btnPopupStandingClose);
            final ProgressBar pb_players = (ProgressBar) popup_standing.findViewById(R.id.pb_players);
            final View pb_players_dummy = popup_standing.findViewById(R.id.pb_players_dummy);

            // The layout
            final LinearLayout llPopupStandingPlayers = llPopupStanding;

            // Add View listener
            btnPopupStandingExtInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    btnPopupStandingExtInfo.setBackgroundResource(R.drawable.background_states_2);
                    btnPopupStandingPlayers.setBackgroundResource(R.drawable.background_states_3);
                    // The extra-info panel is re-added after removeAllViews, so switching back
                    // shows the same view object each time.
                    llPopupStandingPlayers.removeAllViews();
                    llPopupStandingPlayers.addView(popup_standings_info_extra);
                }
            });

            // The team id comes from the hidden teamid view of the clicked row, which
            // getStandingFill fills.
            final String idTeam = ((TextView) v.findViewById(R.id.teamid)).getText().toString();

            // Add View listener
            btnPopupStandingPlayers.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    btnPopupStandingExtInfo.setBackgroundResource(R.drawable.background_states_3);
                    btnPopupStandingPlayers.setBackgroundResource(R.drawable.background_states_2);
                    // Prevents member from doing multiple access of players
                    if (llStandingPlayers.getChildCount() == 0) {
                        // An empty container starts a download. A failed download adds nothing, so
                        // the next tap retries. The progress bar replaces its placeholder until
                        // the Handler in downloadPlayers swaps them back.
                        pb_players_dummy.setVisibility(View.GONE);
                        pb_players.setVisibility(View.VISIBLE);
                        downloadPlayers(activity, downloader, idTeam, llPopupStandingPlayers, llStandingPlayers, pb_players, pb_players_dummy);
                    } else {
                        // Once players are loaded, switching back only re-attaches the same
                        // container.
                        llPopupStandingPlayers.removeAllViews();
                        llPopupStandingPlayers.addView(llStandingPlayers);
                    }

                }
            });

            // Add native ad to popup
            NativePopup.addNativeAd(activity, llPopupStandingPlayers, false);

            // The click event on the layout for players
            llPopupStandingPlayers.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    myPopup.dismiss();
                }
            });

            // The click event on the layout for players
            llStandingPlayers.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    myPopup.dismiss();
                }
            });

            // Add close View listener
            btnPopupStandingClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    myPopup.dismiss();
                }
            });

            // The extra-info panel is the initial content; the players tab only replaces it when
            // tapped.
            llPopupStanding.addView(popup_standings_info_extra);

            // Show the popup with shadow
            myPopup.show(v, true);

        } catch (Exception ex) {
            Globals.log(ex);
        }
    }

    /**
     * Shows a match event popup built from the JSON list. Events of type 20 or 32 go to a details
     * panel and all others to a goals panel, and each panel gets a placeholder row when empty.
     * With no content and no confirmed lineup, NativePopup.removeNative is called. Otherwise a
     * native ad is added, with true as the last argument only when there are more than 4 goal
     * lines and the lineup is confirmed. Without a confirmed lineup the tab bar and divider are
     * hidden; with one, the lineup tab downloads on first use. Errors are logged.
     */
    public static void showLiveMatchInfoExtraPopup(String json, Activity activity, View v, Downloader downloader, boolean isLineupConfirmed, String teamNameHome, String teamNameAway) {

        try {

            if (!verifyInstaller(activity))
                return;

            // The schedule id is read from the clicked row before parsing and is used later for
            // the lineup request.
            String idSchedule = ((TextView) v.findViewById(R.id.id_schedule)).getText().toString();

            Gson gson = new Gson();
            Reader reader = new StringReader(json);
            Type collectionType = new TypeToken<ArrayList<LiveMatchInfoExtra>>() {
            }.getType();
            ArrayList<LiveMatchInfoExtra> liveMatchInfoExtra = gson.fromJson(reader, collectionType);

            String text;
            // linesAdded counts goal-panel rows only. Together with anyAddedDetails it decides the
            // placeholders, the native ad call and the divider.
            int linesAdded = 0;
            boolean anyAddedDetails = false;

            // get a reference to the already created main layout
            LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            LinearLayout popup_live = (LinearLayout) layoutInflater.inflate(R.layout.popup_live, null);
            LinearLayout llPopupLive = (LinearLayout) popup_live.findViewById(R.id.llPopupLive);
            // Live templates
            LinearLayout popup_live_item;

            // Standard layout params for linear layout inside popup
            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            float scale = activity.getResources().getDisplayMetrics().density;
            int dpAsPixels = (int) (10 * scale + 0.5f);

            final LinearLayout llLiveMatchInfoGoals = new LinearLayout(activity);
            llLiveMatchInfoGoals.setOrientation(LinearLayout.VERTICAL);
            llLiveMatchInfoGoals.setBackgroundResource(R.drawable.background_states_popup);
            llLiveMatchInfoGoals.setLayoutParams(linearParams);
            llLiveMatchInfoGoals.setPadding(dpAsPixels, dpAsPixels, dpAsPixels, dpAsPixels);

            final LinearLayout llLiveMatchInfoDetails = new LinearLayout(activity);
            llLiveMatchInfoDetails.setOrientation(LinearLayout.VERTICAL);
            llLiveMatchInfoDetails.setBackgroundResource(R.drawable.background_states_popup);
            llLiveMatchInfoDetails.setLayoutParams(linearParams);
            llLiveMatchInfoDetails.setPadding(dpAsPixels, dpAsPixels, dpAsPixels, dpAsPixels);

            // Create panel for Lineup
            final LinearLayout llLineupContent = new LinearLayout(activity);
            llLineupContent.setOrientation(LinearLayout.VERTICAL);
            llLineupContent.setBackgroundResource(R.drawable.background_states_popup);
            llLineupContent.setLayoutParams(linearParams);
            llLineupContent.setPadding(dpAsPixels, dpAsPixels, dpAsPixels, dpAsPixels);

            // A null or empty list skips the loop, so both panels end up with only their
            // placeholder rows.
            if (liveMatchInfoExtra != null && liveMatchInfoExtra.size() > 0) {
                for (int i = 0; i < liveMatchInfoExtra.size(); i++) {

                    popup_live_item = (LinearLayout) layoutInflater.inflate(R.layout.popup_live_item, null);

                    // The title is the player name, four spaces, then the minute with an
                    // apostrophe, e.g. "Name    23'".
                    text = liveMatchInfoExtra.get(i).getPlayerName() + "    " + liveMatchInfoExtra.get(i).getMinute() + "'";
                    TextView tvTitle = (TextView) popup_live_item.findViewById(R.id.tvTitle);
                    tvTitle.setText(text);

                    // At most one extra note is shown per event. Types 8 and 12 get the penalty
                    // label, 9 and 11 the missed-penalty label, and 10 the own-goal label. Only
                    // other types show an assist name, and only when it is non-empty.
                    text = "";

                    // Find Penalty
                    if (liveMatchInfoExtra.get(i).getIdEventType().equals("8") || liveMatchInfoExtra.get(i).getIdEventType().equals("12"))
                        text = "   " + activity.getText(R.string.txtPenalty);
                    else if (liveMatchInfoExtra.get(i).getIdEventType().equals("9") || liveMatchInfoExtra.get(i).getIdEventType().equals("11"))
                        text = "   " + activity.getText(R.string.txtMissedPenalty);
                    else if (liveMatchInfoExtra.get(i).getIdEventType().equals("10"))
                        text = "   " + activity.getText(R.string.txtOwngoal);
                    else
                    // Add assistName
                    if (!liveMatchInfoExtra.get(i).getAssistName().equals(""))
                        text = "   (" + liveMatchInfoExtra.get(i).getAssistName() + ")";
                    if (!text.equals("")) {
                        TextView tvExtraInfo = (TextView) popup_live_item.findViewById(R.id.tvExtraInfo);
                        tvExtraInfo.setVisibility(View.VISIBLE);
                        tvExtraInfo.setText(text);
                    }

                    // Get the correct drawable
                    Drawable dr = null;
                    // The icon depends on the event type. For types 32 and 20 it also depends on
                    // getEventBelongTo(), where "2" picks the mirrored drawable. Types without an
                    // icon here leave dr null.
                    String idEventType = liveMatchInfoExtra.get(i).getIdEventType();
                    // Set the images depending on the id
                    if (idEventType.equals("14"))
                        dr = activity.getResources().getDrawable(R.drawable.yellowcard);
                    else if (idEventType.equals("9") || idEventType.equals("11"))
                        dr = activity.getResources().getDrawable(R.drawable.missedpenalty);
                    else if (idEventType.equals("15"))
                        dr = activity.getResources().getDrawable(R.drawable.twoyellowcard);
                    else if (idEventType.equals("16"))
                        dr = activity.getResources().getDrawable(R.drawable.redcard);
                    else if (idEventType.equals("32") && liveMatchInfoExtra.get(i).getEventBelongTo().equals("1"))
                        dr = activity.getResources().getDrawable(R.drawable.subs_in);
                    else if (idEventType.equals("20") && liveMatchInfoExtra.get(i).getEventBelongTo().equals("1"))
                        dr = activity.getResources().getDrawable(R.drawable.subs_out);
                    else if (idEventType.equals("32") && liveMatchInfoExtra.get(i).getEventBelongTo().equals("2"))
                        dr = activity.getResources().getDrawable(R.drawable.subs_in_conversely);
                    else if (idEventType.equals("20") && liveMatchInfoExtra.get(i).getEventBelongTo().equals("2"))
                        dr = activity.getResources().getDrawable(R.drawable.subs_out_conversely);

                    // A getEventBelongTo() of "1" puts the icon on the left; every other value
                    // puts it on the right. Events without a matching drawable fall back to the
                    // penalty image.
                    if (liveMatchInfoExtra.get(i).getEventBelongTo().equals("1")) {
                        ImageView ivLeft = (ImageView) popup_live_item.findViewById(R.id.ivLeft);
                        if (dr != null)
                            ivLeft.setImageDrawable(dr);
                        else
                        // In case we have an image missing
                            ivLeft.setImageResource(R.drawable.penalty);
                    } else {
                        ImageView ivRight = (ImageView) popup_live_item.findViewById(R.id.ivRight);
                        if (dr != null)
                            ivRight.setImageDrawable(dr);
                        else
                        // In case we have an image missing
                            ivRight.setImageResource(R.drawable.penalty);
                    }

                    // Add the element
                    if (idEventType.equals("20") || idEventType.equals("32")) {
                        // Types 20 and 32 fill the details panel and set anyAddedDetails; they
                        // never count toward linesAdded.
                        llLiveMatchInfoDetails.addView(popup_live_item);
                        anyAddedDetails = true;
                    } else {
                        llLiveMatchInfoGoals.addView(popup_live_item);
                        // Count extra events
                        linesAdded++;
                    }

                }// for
            }// if

            // If we have no goal events to add
            if (linesAdded == 0) {
                // Nothing to add
                popup_live_item = (LinearLayout) layoutInflater.inflate(R.layout.popup_live_item, null);
                TextView tvTitle = (TextView) popup_live_item.findViewById(R.id.tvTitle);
                tvTitle.setText(activity.getText(R.string.txtNoInformation));
                llLiveMatchInfoGoals.addView(popup_live_item);
            }
            // Each panel gets its own placeholder, so a popup with goals but no details still
            // shows text on the details tab.
            if (!anyAddedDetails) {
                // Nothing to add
                popup_live_item = (LinearLayout) layoutInflater.inflate(R.layout.popup_live_item, null);
                TextView tvTitle = (TextView) popup_live_item.findViewById(R.id.tvTitle);
                tvTitle.setText(activity.getText(R.string.txtNoInformation));
                llLiveMatchInfoDetails.addView(popup_live_item);
            }

            // Add ad to popup if
            if (linesAdded == 0 && !anyAddedDetails && !isLineupConfirmed)
                NativePopup.removeNative(llPopupLive);
            else if (linesAdded > 4 && isLineupConfirmed)
                NativePopup.addNativeAd(activity, llPopupLive, true);
            else
                NativePopup.addNativeAd(activity, llPopupLive, false);

            // Is there a divider or goals and details
            if (linesAdded == 0 && !anyAddedDetails && !isLineupConfirmed)
                popup_live.findViewById(R.id.live_popup_divider).setVisibility(View.GONE);

            // The first menu is goals
            llPopupLive.addView(llLiveMatchInfoGoals);

            // The layouts for buttons
            final RelativeLayout btnPopupLiveGoals = (RelativeLayout) popup_live.findViewById(R.id.btnPopupLiveGoals);
            final RelativeLayout btnPopupLiveDetails = (RelativeLayout) popup_live.findViewById(R.id.btnPopupLiveDetails);
            final RelativeLayout btnPopupLiveLineup = (RelativeLayout) popup_live.findViewById(R.id.btnPopupLiveLineup);
            RelativeLayout btnPopupLiveClose = (RelativeLayout) popup_live.findViewById(R.id.btnPopupLiveClose);

            // The layout
            final LinearLayout llPopupLiveFinal = llPopupLive;

            // Prepare lineup
            final ProgressBar pb_lineup = (ProgressBar) popup_live.findViewById(R.id.pb_lineup);
            final View pb_lineup_dummy = popup_live.findViewById(R.id.pb_lineup_dummy);

            // Is the lineup confirmed?
            if (!isLineupConfirmed) {
                // Without a confirmed lineup the tab bar and divider are hidden, leaving the goals
                // panel as the only content.
                LinearLayout llPopLiveTopMenu = (LinearLayout) popup_live.findViewById(R.id.llPopLiveTopMenu);
                llPopLiveTopMenu.setVisibility(View.GONE);
                popup_live.findViewById(R.id.live_popup_divider).setVisibility(View.GONE);
            }

            // Add View listener
            btnPopupLiveGoals.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    btnPopupLiveGoals.setBackgroundResource(R.drawable.background_states_2);
                    btnPopupLiveDetails.setBackgroundResource(R.drawable.background_states_3);
                    btnPopupLiveLineup.setBackgroundResource(R.drawable.background_states_3);
                    // Each tab click clears the content area and re-adds one of the panels built
                    // above, so the panels keep their rows between switches.
                    llPopupLiveFinal.removeAllViews();
                    llPopupLiveFinal.addView(llLiveMatchInfoGoals);
                }
            });

            // Add View listener
            btnPopupLiveDetails.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    btnPopupLiveGoals.setBackgroundResource(R.drawable.background_states_3);
                    btnPopupLiveDetails.setBackgroundResource(R.drawable.background_states_2);
                    btnPopupLiveLineup.setBackgroundResource(R.drawable.background_states_3);
                    llPopupLiveFinal.removeAllViews();
                    llPopupLiveFinal.addView(llLiveMatchInfoDetails);
                }
            });

            // Show popup with players
            btnPopupLiveLineup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    btnPopupLiveGoals.setBackgroundResource(R.drawable.background_states_3);
                    btnPopupLiveDetails.setBackgroundResource(R.drawable.background_states_3);
                    btnPopupLiveLineup.setBackgroundResource(R.drawable.background_states_2);
                    // Prevents member from doing multiple access of players
                    if (llLineupContent.getChildCount() == 0) {
                        // As in the players popup, an empty lineup container triggers the
                        // download, and a failed download leaves it empty so the next tap retries.
                        pb_lineup_dummy.setVisibility(View.GONE);
                        pb_lineup.setVisibility(View.VISIBLE);
                        downloadLineup(activity, downloader, idSchedule, llPopupLiveFinal, llLineupContent, teamNameHome, teamNameAway, pb_lineup, pb_lineup_dummy);
                    } else {
                        llPopupLiveFinal.removeAllViews();
                        llPopupLiveFinal.addView(llLineupContent);
                    }
                }
            });

            // Create a new popup for our team info
            final MyPopup myPopup = new MyPopup(activity, popup_live);

            // The click event on the layout
            llLiveMatchInfoGoals.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    myPopup.dismiss();
                }
            });

            // The click event on the layout
            llLiveMatchInfoDetails.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    myPopup.dismiss();
                }
            });

            // The click event on the layout for players
            llLineupContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    myPopup.dismiss();
                }
            });

            // Add close View listener
            btnPopupLiveClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    myPopup.dismiss();
                }
            });

            // Show the popup with shadow
            myPopup.show(v, true);

        } catch (Exception ex) {
            Globals.log(ex);
        }
    }

    /**
     * Shows a popup with one row per entry of the JSON list: the converted match date and the
     * short team names as "home-away". An empty list gives a "no information" row. Unlike the
     * other popups it is shown with false as the second show() argument. A null list from Gson
     * throws at size(); the error is logged and no popup appears.
     */
    public static void showTopScorerInfoExtraPopup(String json, Activity activity, View v) {
        try {

            if (!verifyInstaller(activity))
                return;

            Gson gson = new Gson();
            Reader reader = new StringReader(json);
            Type collectionType = new TypeToken<ArrayList<TopscorerInfoExtra>>() {
            }.getType();
            ArrayList<TopscorerInfoExtra> topScorerInfoExtra = gson.fromJson(reader, collectionType);
            boolean anyAdded = false;

            // get a reference to the already created main layout
            LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            LinearLayout popup_topscorer = (LinearLayout) layoutInflater.inflate(R.layout.popup_topscorer, null);
            LinearLayout popup_topscorer_item;
            // Create the team
            LinearLayout llPopupTopScorer = (LinearLayout) popup_topscorer.findViewById(R.id.llPopupTopScorer);

            if (topScorerInfoExtra.size() > 0) {
                for (int i = 0; i < topScorerInfoExtra.size(); i++) {
                    // Create the row
                    popup_topscorer_item = (LinearLayout) layoutInflater.inflate(R.layout.popup_topscorer_item, null);
                    // Get all textviews from the row and add text to it
                    TextView tvMatchTime = (TextView) popup_topscorer_item.findViewById(R.id.tvMatchTime);
                    TextView tvTeams = (TextView) popup_topscorer_item.findViewById(R.id.tvTeams);

                    // Dots are removed from the start text before it is passed to the date
                    // conversion.
                    tvMatchTime.setText(Globals.convertUtcMatchDateToPhoneTimeZone_Short(topScorerInfoExtra.get(i).getMatchStart().replace(".", "")));
                    tvTeams.setText(topScorerInfoExtra.get(i).getTeamHomeShortName() + "-" + topScorerInfoExtra.get(i).getTeamAwayShortName());

                    // Add the element
                    llPopupTopScorer.addView(popup_topscorer_item);

                    anyAdded = true;
                }// for
            }// if


            // No fixtures add error message
            if (!anyAdded) {
                LinearLayout popup_live_item = (LinearLayout) layoutInflater.inflate(R.layout.popup_live_item, null);
                TextView tvTitle = (TextView) popup_live_item.findViewById(R.id.tvTitle);
                tvTitle.setText(activity.getText(R.string.txtNoInformation));
                llPopupTopScorer.addView(popup_live_item);
            }

            // Create a new popup and add our team
            final MyPopup myPopup = new MyPopup(activity, popup_topscorer);

            // The click event on the layout
            llPopupTopScorer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    myPopup.dismiss();
                }
            });
            // Show the popup on the main table.TextView and wrap it
            myPopup.show(v, false);

        } catch (Exception ex) {
            Globals.log(ex);
        }
    }

    /**
     * Replaces the container's content with the team's squad from the JSON: the coach in green,
     * then goalkeepers, defenders, midfielders and forwards with the white colour resource, then
     * getPlayers() with no label and the layout's colour. The container is emptied first, so a
     * failed parse leaves it empty and the players popup retries the download on the next tap.
     */
    private static void fillPlayers(Activity activity, String json, LinearLayout contentView) {
        try {

            contentView.removeAllViews();

            Gson gson = new Gson();
            TeamPlayers teamPlayers = gson.fromJson(json, new TypeToken<TeamPlayers>() {
            }.getType());

            LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            addPlayer(layoutInflater, contentView, teamPlayers.getCoach(), activity.getResources().getText(R.string.txtLineupTypeCOACH).toString(), activity.getResources().getColor(R.color.colorMyGreen));
            addPlayers(layoutInflater, contentView, teamPlayers.getGoalKeepers(), activity.getResources().getText(R.string.txtLineupTypeGK).toString(), activity.getResources().getColor(R.color.white));
            addPlayers(layoutInflater, contentView, teamPlayers.getDefenders(), activity.getResources().getText(R.string.txtLineupTypeDEF).toString(), activity.getResources().getColor(R.color.white));
            addPlayers(layoutInflater, contentView, teamPlayers.getMidfielders(), activity.getResources().getText(R.string.txtLineupTypeMID).toString(), activity.getResources().getColor(R.color.white));
            addPlayers(layoutInflater, contentView, teamPlayers.getForwarders(), activity.getResources().getText(R.string.txtLineupTypeFWD).toString(), activity.getResources().getColor(R.color.white));
            // A colour of -1 means "keep the layout colour"; the empty label still gets the
            // trailing space added in addPlayer.
            addPlayers(layoutInflater, contentView, teamPlayers.getPlayers(), "", -1);

        } catch (Exception ex) {
            Globals.log(ex);
        }
    }

    /**
     * Replaces the container's content with both lineups, home first. Each team gets a header with
     * logo and formation, then goalkeeper, starters, defenders, midfielders and forwards in the
     * layout colour, the coach in green and substitutions in red. Team names come from the caller,
     * not from the JSON. An exception ends the method, leaving the rows built before it in place.
     */
    private static void fillLineup(Activity activity, String json, LinearLayout contentView, String teamNameHome, String teamNameAway) {
        try {
            contentView.removeAllViews();

            Gson gson = new Gson();
            Lineup lineup = gson.fromJson(json, new TypeToken<Lineup>() {
            }.getType());

            LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // Home team
            addTeamHeader(activity, layoutInflater, contentView, lineup.getTeamHome().getIdTeam(), teamNameHome, lineup.getFormationHome());
            addPerson(layoutInflater, contentView, lineup.getTeamHome().getGoalKeeper(), activity.getResources().getText(R.string.txtLineupTypeGK).toString(), -1);
            addPersons(layoutInflater, contentView, lineup.getTeamHome().getStarters(), activity.getResources().getText(R.string.txtLineupTypeSTART).toString(), -1);
            addPersons(layoutInflater, contentView, lineup.getTeamHome().getDefenders(), activity.getResources().getText(R.string.txtLineupTypeDEF).toString(), -1);
            addPersons(layoutInflater, contentView, lineup.getTeamHome().getMidfielders(), activity.getResources().getText(R.string.txtLineupTypeMID).toString(), -1);
            addPersons(layoutInflater, contentView, lineup.getTeamHome().getForwarders(), activity.getResources().getText(R.string.txtLineupTypeFWD).toString(), -1);
            // The coach and substitutions come after the outfield players here, while fillPlayers
            // puts the coach first.
            addPerson(layoutInflater, contentView, lineup.getTeamHome().getCoach(), activity.getResources().getText(R.string.txtLineupTypeCOACH).toString(), activity.getResources().getColor(R.color.colorMyGreen));
            addPersons(layoutInflater, contentView, lineup.getTeamHome().getSubstitutions(), activity.getResources().getText(R.string.txtLineupTypeSUBST).toString(), activity.getResources().getColor(R.color.colorMyRed));

            // Away team
            addTeamHeader(activity, layoutInflater, contentView, lineup.getTeamAway().getIdTeam(), teamNameAway, lineup.getFormationAway());
            addPerson(layoutInflater, contentView, lineup.getTeamAway().getGoalKeeper(), activity.getResources().getText(R.string.txtLineupTypeGK).toString(), -1);
            addPersons(layoutInflater, contentView, lineup.getTeamAway().getStarters(), activity.getResources().getText(R.string.txtLineupTypeSTART).toString(), -1);
            addPersons(layoutInflater, contentView, lineup.getTeamAway().getDefenders(), activity.getResources().getText(R.string.txtLineupTypeDEF).toString(), -1);
            addPersons(layoutInflater, contentView, lineup.getTeamAway().getMidfielders(), activity.getResources().getText(R.string.txtLineupTypeMID).toString(), -1);
            addPersons(layoutInflater, contentView, lineup.getTeamAway().getForwarders(), activity.getResources().getText(R.string.txtLineupTypeFWD).toString(), -1);
            addPerson(layoutInflater, contentView, lineup.getTeamAway().getCoach(), activity.getResources().getText(R.string.txtLineupTypeCOACH).toString(), activity.getResources().getColor(R.color.colorMyGreen));
            addPersons(layoutInflater, contentView, lineup.getTeamAway().getSubstitutions(), activity.getResources().getText(R.string.txtLineupTypeSUBST).toString(), activity.getResources().getColor(R.color.colorMyRed));

        } catch (Exception ex) {
            Globals.log(ex);
        }
    }

    /**
     * Adds a header row with the upper-cased team name, cut at any parenthesis, plus the logo (or
     * a hidden logo view) and the formation text.
     */
    private static void addTeamHeader(Activity activity, LayoutInflater layoutInflater, LinearLayout contentView, String teamId, String teamName, String formation) {
        try {
            // create our team header template
            LinearLayout popup_lineup_teamheader = (LinearLayout) layoutInflater.inflate(R.layout.popup_lineup_teamheader, null);

            // Dress it
            TextView tvTeamName = (TextView) popup_lineup_teamheader.findViewById(R.id.tvTeamName);
            tvTeamName.setText(trimParenthesisFromTeamName(teamName.toUpperCase()));

            // Team logo or hide it
            ImageView ivRightLogo = (ImageView) popup_lineup_teamheader.findViewById(R.id.ivRightLogo);
            if (Globals.getSettingsOnline(activity).showTeamLogos())
                Team.setTeamLogo(activity, ivRightLogo, teamId, true);
            else
                ivRightLogo.setVisibility(View.GONE);

            // Dress it
            TextView tvFormation = (TextView) popup_lineup_teamheader.findViewById(R.id.tvFormation);
            tvFormation.setText(formation);

            contentView.addView(popup_lineup_teamheader);
        } catch (Exception ex) {
            Globals.log(ex);
        }
    }

    /**
     * A null list throws at size() and is logged here, so one missing group does not stop the
     * caller's later groups.
     */
    private static void addPersons(LayoutInflater layoutInflater, LinearLayout contentView, ArrayList<LineupItem> lineupItems, String playerPosition, int color) {
        try {
            for (int i = 0; i < lineupItems.size(); i++)
                addPerson(layoutInflater, contentView, lineupItems.get(i), playerPosition, color);
        } catch (Exception ex) {
            Globals.log(ex);
        }
    }

    /**
     * Adds one lineup row unless the name is empty. A colour of -1 keeps the layout's text
     * colours; opaque white is also -1 as an int (0xFFFFFFFF), so passing white has the same
     * effect. A shirt number of "" or "0" shows "-", and the position label gets a trailing space.
     */
    private static void addPerson(LayoutInflater layoutInflater, LinearLayout contentView, LineupItem lineupItem, String playerPosition, int color) {
        LinearLayout popup_lineup_item;

        try {
            if (!lineupItem.getPersonName().equals("")) {
                // create our row
                popup_lineup_item = (LinearLayout) layoutInflater.inflate(R.layout.popup_lineup_item, null);

                TextView tvPlayerNumber = (TextView) popup_lineup_item.findViewById(R.id.tvPlayerNumber);
                TextView tvPersonName = (TextView) popup_lineup_item.findViewById(R.id.tvPersonName);
                TextView tvPlayerPosition = (TextView) popup_lineup_item.findViewById(R.id.tvPlayerPosition);

                if (color != -1) {
                    tvPlayerNumber.setTextColor(color);
                    tvPersonName.setTextColor(color);
                    tvPlayerPosition.setTextColor(color);
                }

                if (lineupItem.getShirtNumber().equals("")||lineupItem.getShirtNumber().equals("0"))
                    tvPlayerNumber.setText("-");
                else
                    tvPlayerNumber.setText(lineupItem.getShirtNumber());
                tvPersonName.setText(lineupItem.getPersonName());
                tvPlayerPosition.setText(playerPosition+" ");
                // Add the element
                contentView.addView(popup_lineup_item);
            }
        } catch (Exception ex) {
            Globals.log(ex);
        }
    }

    /**
     * Same per-group guard as addPersons: a null list is logged, and later groups still run.
     */
    private static void addPlayers(LayoutInflater layoutInflater, LinearLayout contentView, ArrayList<TeamPlayerItem> teamPlayerItems, String playerPosition, int color) {
        try {
            for (int i = 0; i < teamPlayerItems.size(); i++)
                addPlayer(layoutInflater, contentView, teamPlayerItems.get(i), playerPosition, color);
        } catch (Exception ex) {
            Globals.log(ex);
        }
    }

    /**
     * Same rules as addPerson, but with the standings players row layout: empty names are skipped,
     * -1 keeps layout colours, and a shirt number of "" or "0" shows "-".
     */
    private static void addPlayer(LayoutInflater layoutInflater, LinearLayout contentView, TeamPlayerItem player, String playerPosition, int color) {
        LinearLayout popup_standings_players_item;

        try {
            if (!player.getPersonName().equals("")) {
                // create our row
                popup_standings_players_item = (LinearLayout) layoutInflater.inflate(R.layout.popup_standings_players_item, null);

                TextView tvPlayerNumber = (TextView) popup_standings_players_item.findViewById(R.id.tvPlayerNumber);
                TextView tvPersonName = (TextView) popup_standings_players_item.findViewById(R.id.tvPersonName);
                TextView tvPlayerPosition = (TextView) popup_standings_players_item.findViewById(R.id.tvPlayerPosition);

                if (color != -1) {
                    tvPlayerNumber.setTextColor(color);
                    tvPersonName.setTextColor(color);
                    tvPlayerPosition.setTextColor(color);
                }

                if (player.getShirtNumber().equals("")||player.getShirtNumber().equals("0"))
                    tvPlayerNumber.setText("-");
                else
                    tvPlayerNumber.setText(player.getShirtNumber());
                tvPersonName.setText(player.getPersonName());
                tvPlayerPosition.setText(playerPosition+" ");
                // Add the element
                contentView.addView(popup_standings_players_item);
            }
        } catch (Exception ex) {
            Globals.log(ex);
        }
    }

    /**
     * Shows a popup listing the JSON team counters, one row each with getIdTeam() in the name view
     * and getCounter() beside it. An empty list gives a "no information" row. It returns early
     * when verifyInstaller fails; a null list or other error is logged and no popup appears.
     */
    public static void showTeamCounterPopup(String json, Activity activity, View v) {
        try {

            if (!verifyInstaller(activity))
                return;

            Gson gson = new Gson();
            Reader reader = new StringReader(json);
            Type collectionType = new TypeToken<ArrayList<TeamCounter>>() {
            }.getType();
            ArrayList<TeamCounter> teamCounters = gson.fromJson(reader, collectionType);
            boolean anyAdded = false;

            // get a reference to the already created main layout
            LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            LinearLayout popup_teamcounter = (LinearLayout) layoutInflater.inflate(R.layout.popup_teamcounter, null);
            LinearLayout popup_teamcounter_item;
            // Create the team
            LinearLayout llPopupTeamCounter = (LinearLayout) popup_teamcounter.findViewById(R.id.llPopupTeamCounter);

            if (teamCounters.size() > 0) {
                for (int i = 0; i < teamCounters.size(); i++) {
                    // Create the row
                    popup_teamcounter_item = (LinearLayout) layoutInflater.inflate(R.layout.popup_teamcounter_item, null);
                    // Get all textviews from the row and add text to it
                    TextView tvPlayerName = (TextView) popup_teamcounter_item.findViewById(R.id.tvPlayerName);
                    TextView tvCounter = (TextView) popup_teamcounter_item.findViewById(R.id.tvCounter);

                    // getIdTeam() is written as it is, while the counter table in
                    // getFillTopScorerYellowRedAndMore turns ids into long names.
                    tvPlayerName.setText(teamCounters.get(i).getIdTeam());
                    tvCounter.setText(teamCounters.get(i).getCounter());

                    // Add the element
                    llPopupTeamCounter.addView(popup_teamcounter_item);

                    anyAdded = true;
                }// for
            }// if

            // No fixtures add error message
            if (!anyAdded) {
                LinearLayout popup_live_item = (LinearLayout) layoutInflater.inflate(R.layout.popup_live_item, null);
                TextView tvTitle = (TextView) popup_live_item.findViewById(R.id.tvTitle);
                tvTitle.setText(activity.getText(R.string.txtNoInformation));
                llPopupTeamCounter.addView(popup_live_item);
            }

            // Create a new popup and add our team
            final MyPopup myPopup = new MyPopup(activity, popup_teamcounter);

            // The click event on the layout
            llPopupTeamCounter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    myPopup.dismiss();
                }
            });
            // Show the popup on the main table.TextView and wrap it
            myPopup.show(v, true);

        } catch (Exception ex) {
            Globals.log(ex);
        }
    }

    /**
     * Rebuilds the top-scorer table below its header. Each scorer gets one row, numbered from 1 in
     * list order, with player name, team name, goals and the hidden player id. Rows alternate
     * backgrounds and animations by number, and every row goes to the caller's click listener. An
     * empty list gives one "no information" row. Exceptions are swallowed.
     */
    public static void getFillTopScorer(Activity activity, View.OnClickListener onClickListener, TableLayout tablelayout, ArrayList<Topscorer> topscorers, Team team, Animation animParentRowShow, Animation animParentRowHide) {

        try {
            int i, j;

            int addedCounter = 0;
            // Our booleans for animation
            final boolean useAnimation = new Preferences().getBooleanPreference(activity, "GEN_ANIM",true);

            // Get metrics
            DisplayMetrics metrics = new DisplayMetrics();
            // The screen width caps the team-name column at a quarter of it: 1080 pixels gives
            // 270.
            activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

            LayoutInflater inflater = activity.getLayoutInflater();
            // Clear room for new data
            if (tablelayout.getChildCount() > 1)
                tablelayout.removeViews(1, tablelayout.getChildCount() - 1);
            // Add extra space
            TextView txtTopTeamHeader = (TextView) tablelayout.findViewById(R.id.txtTopTeam);
            // The header text gets a leading space, like the team names written into the rows.
            txtTopTeamHeader.setText(" " + txtTopTeamHeader.getText());

            // Counter within a team
            j = 0;
            // j always equals i - 1 here, so row i shows entry i - 1.
            for (i = 1; i <= topscorers.size(); i++) {

                // Insert a new row in the tablelayout
                TableRow tableRow = (TableRow) inflater.inflate(R.layout.new_topscorerrow, tablelayout, false);
                tableRow.setOnClickListener(onClickListener);

                ((TextView) tableRow.findViewById(R.id.top_number)).setText(String.valueOf(i));
                // Add players from list
                if (topscorers.size() > j) {

                    // get team
                    String teamName = " " + team.getTeamLongName(activity, topscorers.get(j).getE());
                    ((TextView) tableRow.findViewById(R.id.top_teamname)).setMaxWidth((int) (metrics.widthPixels * 0.25));
                    ((TextView) tableRow.findViewById(R.id.top_name)).setText(topscorers.get(j).getA());
                    ((TextView) tableRow.findViewById(R.id.top_teamname)).setText(teamName);
                    ((TextView) tableRow.findViewById(R.id.top_goals)).setText(topscorers.get(j).getC());
                    ((TextView) tableRow.findViewById(R.id.top_idplayer)).setText(topscorers.get(j).getD());

                } else {
                    ((TextView) tableRow.findViewById(R.id.top_name)).setText("-");
                    ((TextView) tableRow.findViewById(R.id.top_teamname)).setText("-");
                    ((TextView) tableRow.findViewById(R.id.top_goals)).setText("0");
                }

                // Move to the next player
                j++;

                // Enable background
                if (i % 2 == 0) {
                    // Even row numbers get tablerow_1 and the show animation; odd ones get
                    // tablerow_2 and the hide animation.
                    tableRow.setBackgroundResource(R.drawable.background_states_tablerow_1);
                    // Animation
                    if (useAnimation)
                        tableRow.startAnimation(animParentRowShow);
                }
                else {
                    tableRow.setBackgroundResource(R.drawable.background_states_tablerow_2);
                    // animation
                    if (useAnimation) {
                        tableRow.startAnimation(animParentRowHide);
                    }
                }
                // Add to table
                tablelayout.addView(tableRow);

                // Counter
                addedCounter++;

            }// for

            // If no fixtures added
            if (addedCounter == 0) {
                // The placeholder row reuses the scorer layout, with the message in the name
                // column.
                TableRow tableRow = (TableRow) inflater.inflate(R.layout.new_topscorerrow, tablelayout, false);
                ((TextView) tableRow.findViewById(R.id.top_name)).setText(activity.getText(R.string.txtNoInformation));
                tablelayout.addView(tableRow);
            }

        } catch (Exception ex) {
        }


    }

    /**
     * Builds the same kind of table for team counters. Row i shows entry i - 1: its rank, the long
     * team name from getA(), the count from getB(), and the raw getA() in the hidden id view.
     * Backgrounds and animations alternate as in getFillTopScorer, and an empty list gives a
     * placeholder row. Exceptions are swallowed.
     */
    public static void getFillTopScorerYellowRedAndMore(Activity activity, View.OnClickListener onClickListener, TableLayout tablelayout, ArrayList<TeamCounter> teamCounters, Team team, Animation animParentRowShow, Animation animParentRowHide) {

        try {
            int i;

            int addedCounter = 0;

            // Our booleans for animation
            final boolean useAnimation = new Preferences().getBooleanPreference(activity, "GEN_ANIM",true);

            LayoutInflater inflater = activity.getLayoutInflater();
            // Clear room for new data
            if (tablelayout.getChildCount() > 1)
                tablelayout.removeViews(1, tablelayout.getChildCount() - 1);

            // Counter within a team
            for (i = 1; i <= teamCounters.size(); i++) {

                // Insert a new row in the tablelayout
                TableRow tableRow_others = (TableRow) inflater.inflate(R.layout.new_topscorerrowothers, tablelayout, false);
                ((TextView) tableRow_others.findViewById(R.id.top_number)).setText(String.valueOf(i));
                ((TextView) tableRow_others.findViewById(R.id.top_teamname)).setText(team.getTeamLongName(activity, teamCounters.get(i - 1).getA()));
                ((TextView) tableRow_others.findViewById(R.id.top_counter)).setText(teamCounters.get(i - 1).getB());
                ((TextView) tableRow_others.findViewById(R.id.top_idteam)).setText(teamCounters.get(i - 1).getA());

                // Enable background
                if (i % 2 == 0) {
                    tableRow_others.setBackgroundResource(R.drawable.background_states_tablerow_1);
                    // Animation
                    if (useAnimation)
                        tableRow_others.startAnimation(animParentRowShow);
                }
                else {
                    tableRow_others.setBackgroundResource(R.drawable.background_states_tablerow_2);
                    // animation
                    if (useAnimation) {
                        tableRow_others.startAnimation(animParentRowHide);
                    }
                }
                tableRow_others.setOnClickListener(onClickListener);
                tablelayout.addView(tableRow_others);

                // Counter
                addedCounter++;
            }// for

            // If no fixtures added
            if (addedCounter == 0) {
                TableRow tableRow = (TableRow) inflater.inflate(R.layout.new_topscorerrowothers, tablelayout, false);
                ((TextView) tableRow.findViewById(R.id.top_teamname)).setText(activity.getText(R.string.txtNoInformation));
                tablelayout.addView(tableRow);
            }
        } catch (Exception ex) {
        }

    }

    /**
     * Sets the top-scorer header for the list type. Package id 4 uses the name, team and goals
     * headings. Any other id shows the team heading, with a suffix for ids 14 to 17, and empties
     * the other two columns.
     */
    public static void setHeaderTextsTopScorer(Activity activity, TableLayout tablelayout, int packageId) {
        //Setup original header
        String headerText;
        TableRow trHeader = (TableRow) tablelayout.findViewById(R.id.header);
        if (packageId != 4) {
            headerText = activity.getText(R.string.txtStandingTeam).toString();

            if (packageId == 14) {
                headerText = headerText + " " + activity.getText(R.string.txtYellowCards).toString();
            } else if (packageId == 15) {
                headerText = headerText + " " + activity.getText(R.string.txtRedCards).toString();
            } else if (packageId == 16) {
                headerText = headerText + " " + activity.getText(R.string.txtPenalty).toString();
            } else if (packageId == 17) {
                headerText = headerText + " " + activity.getText(R.string.txtMissedPenalty).toString();
            }

            ((TextView) trHeader.findViewById(R.id.txtTopName)).setText(headerText);
            ((TextView) trHeader.findViewById(R.id.txtTopTeam)).setText("");
            ((TextView) trHeader.findViewById(R.id.txtTopGoals)).setText("");
        } else {
            ((TextView) trHeader.findViewById(R.id.txtTopName)).setText(activity.getText(R.string.txtTopName));
            ((TextView) trHeader.findViewById(R.id.txtTopTeam)).setText(activity.getText(R.string.txtTopTeam));
            ((TextView) trHeader.findViewById(R.id.txtTopGoals)).setText(activity.getText(R.string.txtTopGoals));
        }
    }

    /**
     * Rebuilds a standings table below its header. Each row shows position, optional logo, team
     * name, an info comment, matches, goal difference, points and the hidden team id, with three
     * extra columns in landscape. Spacer rows separate runs of equal m values. The position circle
     * colour follows the info id, or a fixed pattern under suppressClick. With useUpDown, rows
     * compare positions between the two lists by team id to set an arrow. Rows alternate
     * backgrounds and animations. Errors are logged.
     */
    public static void getStandingFill(Activity activity, View.OnClickListener onClickListener, TableLayout tablelayout,
                                ArrayList<Standings> standingsListBeforeCalc, ArrayList<Standings> standingsListAfterCalc, Team team,
                                Animation animParentRowShow, Animation animParentRowHide, boolean useUpDown,
                                boolean longnameFromJson, boolean suppressClick ) {

        try {
            // Our booleans for animation
            final boolean useAnimation = new Preferences().getBooleanPreference(activity, "GEN_ANIM",true);

            // Passing null for the calculated list reuses the original one, so both refer to the
            // same entries and positions never differ.
            if (standingsListAfterCalc == null)
                standingsListAfterCalc = standingsListBeforeCalc;

            int i, j;

            LayoutInflater inflater = activity.getLayoutInflater();

            // Clear room for new data
            if (tablelayout.getChildCount() > 1)
                tablelayout.removeViews(1, tablelayout.getChildCount() - 1);

            // The first row's m value is the starting point, so no spacer appears above the first
            // row. Example: m values A, A, B, B, C give spacers before rows 2 and 4.
            String lastStandingInfo = "";
            if (standingsListAfterCalc != null)
                if (standingsListAfterCalc.size() > 0)
                    lastStandingInfo = standingsListAfterCalc.get(0).m;

            // Hide the logo column header
            if (!Globals.getSettingsOnline(activity).showTeamLogos()) {
                // With logos off, the header's logo column is hidden too, matching the hidden logo
                // in each row.
                View position_icon = tablelayout.findViewById(R.id.position_icon);
                position_icon.setVisibility(View.GONE);
            }

            for (i = 0; i < standingsListAfterCalc.size(); i++) {

                // SL split spacer
                if (Globals.TournamentPrefix.equals("SL") && standingsListAfterCalc.size() == 14) {
                    // For "SL" with exactly 14 teams, the m-based spacers are replaced by a single
                    // spacer before the seventh row.
                    if (i == 6) {
                        TableRow tableRowSpacer = (TableRow) inflater.inflate(R.layout.liverowspacer, tablelayout, false);
                        tablelayout.addView(tableRowSpacer);
                    }
                } else {
                    // Add spacer
                    if (!lastStandingInfo.equals(standingsListAfterCalc.get(i).m)) {
                        TableRow tableRowSpacer = (TableRow) inflater.inflate(R.layout.liverowspacer, tablelayout, false);
                        tablelayout.addView(tableRowSpacer);
                        lastStandingInfo = standingsListAfterCalc.get(i).m;
                    }
                }
                // Insert a new row in the tablelayout
                TableRow tableRow = (TableRow) inflater.inflate(R.layout.new_standingrow, tablelayout, false);

                // Add the position number
                TextView tvPosition = (TextView) tableRow.findViewById(R.id.position1);
                tvPosition.setText(standingsListAfterCalc.get(i).a);

                // Add the team logo
                ImageView stan_team_icon = (ImageView) tableRow.findViewById(R.id.stan_team_icon);
                if (Globals.getSettingsOnline(activity).showTeamLogos())
                    Team.setTeamLogo(activity, stan_team_icon, standingsListAfterCalc.get(i).getIdTeam(), false);
                else
                    stan_team_icon.setVisibility(View.GONE);

                // Color the position number
                if (suppressClick && !Globals.TournamentPrefix.equals("AR")) {
                    // We use CLEL
                    if (i == 0 || i == 1)
                        tvPosition.setBackgroundResource(R.drawable.circle_background_green);
                    else if (i == 3)
                        tvPosition.setBackgroundResource(R.drawable.circle_background_red);
                    else
                        tvPosition.setBackgroundResource(R.drawable.circle_background_grey);
                } else if (standingsListAfterCalc.get(i).getInfo().equals("1") || standingsListAfterCalc.get(i).getInfo().equals("2")
                        || standingsListAfterCalc.get(i).getInfo().equals("3") || standingsListAfterCalc.get(i).getInfo().equals("4")
                        || standingsListAfterCalc.get(i).getInfo().equals("7") || standingsListAfterCalc.get(i).getInfo().equals("10")) {
                    // Info ids 1, 2, 3, 4, 7 and 10 colour the position green. Under
                    // suppressClick, outside the "AR" tournament, info is not read at all: the
                    // first two rows are green, the fourth red and all others grey.
                    tvPosition.setBackgroundResource(R.drawable.circle_background_green);
                } else if (standingsListAfterCalc.get(i).getInfo().equals("6")) {
                    // Info id 6 is always red for "SL". Elsewhere it depends on position: 7 is
                    // green, 9 or more is red.
                    if(Globals.TournamentPrefix.equals("SL"))
                        tvPosition.setBackgroundResource(R.drawable.circle_background_red);
                    else if(standingsListAfterCalc.get(i).getPositionAsInt()<9)
                        tvPosition.setBackgroundResource(R.drawable.circle_background_green);
                    else
                        tvPosition.setBackgroundResource(R.drawable.circle_background_red);
                } else if (standingsListAfterCalc.get(i).getInfo().equals("5") || standingsListAfterCalc.get(i).getInfo().equals("8")
                        || standingsListAfterCalc.get(i).getInfo().equals("11"))
                    tvPosition.setBackgroundResource(R.drawable.circle_background_red);
                else {
                    // Ids 5, 8 and 11 were coloured red just above; any other id, including an
                    // empty one, stays grey.
                    tvPosition.setBackgroundResource(R.drawable.circle_background_grey);
                }

                // Get the long team name
                TextView tvTeamName = (TextView) tableRow.findViewById(R.id.teamname1);

                // longnameFromJson takes the name straight from the t field instead of looking it
                // up by team id.
                if (longnameFromJson) {
                    tvTeamName.setText(standingsListAfterCalc.get(i).t);
                } else {
                    tvTeamName.setText(team.getTeamLongName(activity, standingsListAfterCalc.get(i).f));
                }

                ((TextView) tableRow.findViewById(R.id.teamname2comment)).setText(getStandingInfoTextFromId(activity, standingsListAfterCalc.get(i).m) + " ");

                // Get new sorted position to count diff
                if (useUpDown)
                    for (j = 0; j < standingsListBeforeCalc.size(); j++) {
                        // Match by IdTeam
                        if (standingsListBeforeCalc.get(j).getIdTeam().equals(standingsListAfterCalc.get(i).getIdTeam())) {
                            // Arrows appear only for live rows: down when the earlier position
                            // number was smaller, up when it was larger, the live icon when equal.
                            // Example: 5 before and 3 after gives up. A non-live row with equal
                            // positions has its image cleared; a non-live row whose position
                            // changed keeps whatever image the layout shows.
                            ImageView updown = (ImageView) tableRow.findViewById(R.id.updown);
                            if (standingsListBeforeCalc.get(j).getPositionAsInt() < standingsListAfterCalc.get(i).getPositionAsInt() && standingsListAfterCalc.get(i).isLive)
                                updown.setImageResource(R.drawable.ic_standing_down);
                            else if (standingsListBeforeCalc.get(j).getPositionAsInt() > standingsListAfterCalc.get(i).getPositionAsInt() && standingsListAfterCalc.get(i).isLive)
                                updown.setImageResource(R.drawable.ic_standing_up);
                            else if (standingsListAfterCalc.get(i).isLive)
                                updown.setImageResource(R.drawable.ic_standing_live);
                            else if (standingsListBeforeCalc.get(j).getPositionAsInt() == standingsListAfterCalc.get(i).getPositionAsInt())
                                updown.setImageBitmap(null);
                        }
                    }

                ((TextView) tableRow.findViewById(R.id.matchescount1)).setText(standingsListAfterCalc.get(i).c);
                ((TextView) tableRow.findViewById(R.id.goalsdiff1)).setText(standingsListAfterCalc.get(i).getD());
                ((TextView) tableRow.findViewById(R.id.points1)).setText(standingsListAfterCalc.get(i).e);
                ((TextView) tableRow.findViewById(R.id.teamid)).setText(standingsListAfterCalc.get(i).f);

                // The Standings object is stored as the tag for the click handler. Rows under
                // suppressClick have no tag, but the click listener is still set on them.
                if (!suppressClick) {
                    // The tag holds the entry from the calculated list, not the one from the
                    // original list.
                    tableRow.setTag(standingsListAfterCalc.get(i));
                }
                // Extra columns only in landscape
                if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    ((TextView) tableRow.findViewById(R.id.won1)).setText(standingsListAfterCalc.get(i).g);
                    ((TextView) tableRow.findViewById(R.id.defeat1)).setText(standingsListAfterCalc.get(i).h);
                    ((TextView) tableRow.findViewById(R.id.lost1)).setText(standingsListAfterCalc.get(i).i);
                }

                tableRow.setOnClickListener(onClickListener);

                tablelayout.addView(tableRow);

                // Animation and shade
                if (i != 0 && i % 2 != 0) {
                    // Odd indexes get tablerow_1 and the show animation, even ones tablerow_2 and
                    // the hide animation. Null animations are skipped, so callers may pass none.
                    tableRow.setBackgroundResource(R.drawable.background_states_tablerow_1);
                    // Animation
                    if (useAnimation)
                        if (animParentRowShow != null)
                            tableRow.startAnimation(animParentRowShow);
                }
                else {
                    tableRow.setBackgroundResource(R.drawable.background_states_tablerow_2);
                    if (useAnimation)
                        if (animParentRowHide != null) {
                            tableRow.startAnimation(animParentRowHide);
                        }
                }
            } // for

        } // try
        catch (Exception ex) {
            Globals.log(ex);
        }
    }

    /**
     * Parses the team matches JSON from the text of a TextView the caller filled; an empty text
     * leaves the page untouched. The parsed list feeds the form graph first and then the match
     * list. Exceptions are swallowed.
     */
    public static void fillTeamPage(Activity activity, TextView textViewWithContent, LinearLayout llTeamPage, int teamsCount, Team team, SwipeRefreshLayout swipeRefreshLayout, Animation animParentRowShow, Animation animParentRowHide, Downloader downloader, String idTeamSelectedDropDown) {

        try {
            if (!textViewWithContent.getText().toString().equals("")) {

                Gson gson = new Gson();
                Reader reader = new StringReader(textViewWithContent.getText().toString());
                Type collectionType = new TypeToken<ArrayList<TeamMatch>>() {
                }.getType();
                ArrayList<TeamMatch> team_matches = gson.fromJson(reader, collectionType);

                // The graph is filled before the list, and it stays hidden when there are fewer
                // than five usable values.
                fillTeamGraph(activity, llTeamPage, teamsCount, team_matches);
                fillTeamListView(activity, llTeamPage, team_matches, team, swipeRefreshLayout, animParentRowShow, animParentRowHide, downloader, idTeamSelectedDropDown);

            }
        } catch (Exception ex) {
        }

    }

    /**
     * Draws a line graph of the team matches' f values when at least five are non-null; otherwise
     * the graph container stays hidden. A GraphView already in the container is reused with its
     * series cleared, so repeated calls do not stack graphs. The Y axis runs from 1 to teamsCount,
     * and X labels show only at every second point. Exceptions are swallowed and leave the graph
     * hidden.
     */
    private static void fillTeamGraph(Activity activity, LinearLayout llTeamPage, int teamsCount, ArrayList<TeamMatch> team_matches) {

        try {

            LinearLayout llGraphView = (LinearLayout) llTeamPage.findViewById(R.id.llGraphView);
            // Hiding first means that an exception further down leaves no outdated graph visible.
            llGraphView.setVisibility(View.GONE);
            int i = 0;

            // How many values with form
            int countF = 0;
            for (i = 0; i < team_matches.size(); i++) {
                if (team_matches.get(i).f != null) {
                    countF++;
                }// if
            }// for

            // Five non-null values is the minimum for drawing anything.
            if (countF >= 5) {

                // Create our graph
                GraphView graphView;
                if (llGraphView.getChildCount() > 0) {
                    graphView = (GraphView) llGraphView.getChildAt(0);
                    graphView.removeAllSeries();
                } else {
                    graphView = new LineGraphView(activity, "");
                }

                // Add values
                GraphView.GraphViewData[] graphViewData = new GraphView.GraphViewData[countF];
                for (i = 0; i < countF; i++) {
                    // Points come from the first countF entries, so this expects the non-null
                    // values to come first. A null among them throws, and the graph stays hidden.
                    graphViewData[i] = new GraphView.GraphViewData(i, Double.valueOf(team_matches.get(i).f));
                }

                // Define font size which needs to be used in the graph
                int graphFont = activity.getResources().getDimensionPixelSize(R.dimen.FontSmall);
                // Set the data with values
                GraphViewSeries graphViewSeries = new GraphViewSeries("",
                        new GraphViewSeries.GraphViewSeriesStyle(activity.getResources().getColor(R.color.colorMyGreen), graphFont / 5), graphViewData);
                // The line thickness set above is a fifth of the small font size, e.g. 30 pixels
                // gives 6. X labels appear only at odd x values and read one higher, so x = 1
                // shows "2" while x = 0 or 2 show nothing. Y labels are cut to whole numbers.
                graphView.setCustomLabelFormatter(new CustomLabelFormatter() {
                    @Override
                    public String formatLabel(double value, boolean isValueX) {
                        if (isValueX) {
                            if (value % 2 != 0)
                                return String.valueOf(((int) value) + 1);
                            else
                                return "";
                        } else {
                            return String.valueOf((int) value);
                        }
                    }
                });
                graphView.setShowLegend(false);
                graphView.getGraphViewStyle().setHorizontalLabelsColor(Color.BLACK);
                graphView.getGraphViewStyle().setVerticalLabelsColor(Color.BLACK);
                // The Y axis is fixed from 1 to teamsCount; with 16 teams the next line asks for 8
                // vertical labels.
                graphView.setManualYAxisBounds(1, teamsCount);
                graphView.getGraphViewStyle().setNumVerticalLabels(teamsCount / 2);
                // One horizontal label slot per point: 10 points give 10 slots, half of them left
                // blank by the formatter above.
                graphView.getGraphViewStyle().setNumHorizontalLabels(countF / 1);
                graphView.getGraphViewStyle().setTextSize(graphFont);
                graphView.addSeries(graphViewSeries);

                // Add graph shell
                if (llGraphView.getChildCount() == 0) {
                    llGraphView.addView(graphView);
                }// if

                // Display our graph for the current list
                llGraphView.setVisibility(View.VISIBLE);

            }// if

        } catch (Exception ex) {
        }

    }

    /**
     * Gives the team list a scroll listener that enables pull-to-refresh only while the list sits
     * at its very top. A TeamAdapter is then set when the matches are not null.
     */
    private static void fillTeamListView(final Activity activity, LinearLayout llTeamPage, ArrayList<TeamMatch> team_matches, Team team, final SwipeRefreshLayout swipeRefreshLayout, Animation animParentRowShow, Animation animParentRowHide, Downloader downloader, String idTeamSelectedDropDown) {
        try {
            final ListView lvTeam = (ListView) llTeamPage.findViewById(R.id.lvTeam);

            // Set the swipe when on the top
            lvTeam.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {

                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    try {
                        // An empty list counts as being at the top, so pull-to-refresh stays
                        // enabled when there are no rows.
                        int topRowVerticalPosition = (lvTeam == null || lvTeam.getChildCount() == 0) ? 0 : lvTeam.getChildAt(0).getTop();
                        // Refresh is enabled only when the first item is visible and its top edge
                        // is not above the list; a top of -12 pixels disables it.
                        swipeRefreshLayout.setEnabled(firstVisibleItem == 0 && topRowVerticalPosition >= 0);
                    } catch (Exception ex) {
                        Globals.log(ex);
                    }
                }
            });

            if (team_matches != null) {
                final TeamAdapter teamAdapter = new TeamAdapter(activity, R.layout.new_teamrow, team_matches, team, animParentRowShow, animParentRowHide, downloader, idTeamSelectedDropDown);
                lvTeam.setAdapter(teamAdapter);
            }

        } catch (Exception ex) {
            Globals.log(ex);
        }
    }

    /**
     * Shows the btnCLELGroups button when showCLELButtons is true; otherwise hides the header row.
     * Only one of the two views changes per call, so the other keeps its previous visibility.
     */
    private static void showOrHideCLELButtons(boolean showCLELButtons, TableLayout tlGroups) {

        try {

            if (showCLELButtons) {
                View btnCLELGroups = tlGroups.findViewById(R.id.btnCLELGroups);
                if (btnCLELGroups != null)
                    btnCLELGroups.setVisibility(View.VISIBLE);
            } else {
                View header = tlGroups.findViewById(R.id.header);
                if (header != null) {
                    header.setVisibility(View.GONE);
                }
            }// else
        } catch (Exception ex) {
            Globals.log(ex);
        }
    }

    /**
     * Fills one standings table per group, reusing group views already in tlGroups. Child 0 stays
     * as navigation, and children from 1 on hold one group each. The "SL" tournament gets up/down
     * arrows; every group takes names from the JSON and keeps its clicks. The calculated groups
     * must line up with the original ones by index, since both are read with the same i. Errors
     * are logged.
     */
    public static void fillMultipleStandingWithCalculated(Activity activity, View.OnClickListener onClickListener, Team team, Animation animParentRowShow, Animation animParentRowHide, TableLayout tlGroups, ArrayList<GroupStanding> standingGroupsBeforeCalc, ArrayList<GroupStanding> standingGroupsAfterCalc, boolean showCLELButtons) {

        try {

            showOrHideCLELButtons(showCLELButtons, tlGroups);

            View standings_group;

            int i;
            // Surplus group views are removed before the loop. Example: 5 children with 2 groups
            // means 4 group views, and removeViews(3, 2) leaves the header and two groups.
            int rowCountWithoutHeaderNavigation = tlGroups.getChildCount() - 1;
            if (rowCountWithoutHeaderNavigation > standingGroupsBeforeCalc.size())
                tlGroups.removeViews(standingGroupsBeforeCalc.size() + 1, rowCountWithoutHeaderNavigation - standingGroupsBeforeCalc.size());

            // Make groups depending on how many we have modify from there
            for (i = 0; i < standingGroupsBeforeCalc.size(); i++) {

                boolean newInflated = false;
                // Existing group views are refilled in place; only missing ones are inflated.
                standings_group = tlGroups.getChildAt(i + 1);
                if (standings_group == null) {
                    newInflated = true;
                    standings_group = activity.getLayoutInflater().inflate(R.layout.standings_group, null);
                }

                TableLayout tlTeams = (TableLayout) standings_group.findViewById(R.id.maintable);

                // Fill standings of JSON
                if (standingGroupsAfterCalc != null) {
                    // Fill with sort
                    if (Globals.TournamentPrefix.equals("SL"))
                        // Sort
                        getStandingFill(activity, onClickListener, tlTeams, standingGroupsBeforeCalc.get(i).getStandings(), standingGroupsAfterCalc.get(i).getStandings(), team, animParentRowShow, animParentRowHide, true, true, false);
                    else
                        // Enable click only
                        getStandingFill(activity, onClickListener, tlTeams, standingGroupsBeforeCalc.get(i).getStandings(), standingGroupsAfterCalc.get(i).getStandings(), team, animParentRowShow, animParentRowHide, false, true, false);

                } else {
                    // Fill with full sort
                    if (Globals.TournamentPrefix.equals("SL"))
                        getStandingFill(activity, onClickListener, tlTeams, standingGroupsBeforeCalc.get(i).getStandings(), null, team, animParentRowShow, animParentRowHide, true, true, false);
                    else
                        getStandingFill(activity, onClickListener, tlTeams, standingGroupsBeforeCalc.get(i).getStandings(), null, team, animParentRowShow, animParentRowHide, false, true, false);
                }

                // Fill group name
                TextView tvGroupName = ((TextView) standings_group.findViewById(R.id.teamname));
                tvGroupName.setText(standingGroupsBeforeCalc.get(i).getGroupName());

                // Hide arrow
                standings_group.findViewById(R.id.ivUpDown).setVisibility(View.INVISIBLE);

                // New views are added only after they are filled, and always at the end. That
                // matches their index, because the loop runs in order.
                if (newInflated)
                    tlGroups.addView(standings_group);
            }// for

        } catch (Exception ex) {
            Globals.log(ex);
        }

    }

    // Used in the JSON standings
    public static void fillMultipleStanding(Activity activity, View.OnClickListener onClickListener, Team team, Animation animParentRowShow, Animation animParentRowHide, TableLayout tlGroups, String jsonSchedule, boolean showCLELButtons) {

        // Parses the JSON groups and fills one table per group as
        // fillMultipleStandingWithCalculated does, but without a calculated list, without arrows
        // and with suppressClick. Rows therefore carry no Standings tag, and position colours
        // follow the fixed pattern. Group names get the localized group label and three spaces in
        // front. Null or empty JSON leaves the view as it is; parse errors are logged.
        int i;
        try {
            if (jsonSchedule != null && !jsonSchedule.equals("")) {

                showOrHideCLELButtons(showCLELButtons, tlGroups);

                ArrayList<GroupStanding> standingGroups = new Gson().fromJson(jsonSchedule, new TypeToken<ArrayList<GroupStanding>>() {
                }.getType());

                View standings_group;

                // Surplus group views are removed the same way as in
                // fillMultipleStandingWithCalculated, keeping child 0.
                int rowCountWithoutHeaderNavigation = tlGroups.getChildCount() - 1;
                if (rowCountWithoutHeaderNavigation > standingGroups.size())
                    tlGroups.removeViews(standingGroups.size() + 1, rowCountWithoutHeaderNavigation - standingGroups.size());

                // Make groups depending on how many we have modify from there
                for (i = 0; i < standingGroups.size(); i++) {
                    boolean newInflated = false;
                    standings_group = tlGroups.getChildAt(i + 1);
                    if (standings_group == null) {
                        newInflated = true;
                        standings_group = activity.getLayoutInflater().inflate(R.layout.standings_group, null);
                    }

                    TableLayout tlTeams = (TableLayout) standings_group.findViewById(R.id.maintable);
                    // We don't use sortig functionnality
                    getStandingFill(activity, onClickListener, tlTeams, standingGroups.get(i).getStandings(), null, team, animParentRowShow, animParentRowHide, false, true, true);

                    // Fill group name
                    TextView tvGroupName = ((TextView) standings_group.findViewById(R.id.teamname));
                    tvGroupName.setText(activity.getText(R.string.txtGroup) + "   " + standingGroups.get(i).getGroupName());

                    // Hide arrow
                    standings_group.findViewById(R.id.ivUpDown).setVisibility(View.INVISIBLE);

                    if (newInflated)
                        tlGroups.addView(standings_group);

                }// for

            }// if
        } catch (Exception ex) {
            Globals.log(ex);
        }
    }

    /**
     * Fetches a team's players on a background thread, then fills contentView on the thread that
     * created the Handler; called from the popup's click listener, that is the UI thread. The JSON
     * travels from the thread to the Handler as the text of an unattached TextView. Only replies
     * starting with "{" count as success and send message 0; anything else, or an exception, sends
     * 1. Both messages hide the progress bar and restore its placeholder, but only 0 fills the
     * list and swaps it into parentView.
     */
    public static void downloadPlayers(final Activity activity, final Downloader downloader, final String idTeam, final LinearLayout parentView, final LinearLayout contentView, final ProgressBar pbPlayers, final View pb_players_dummy) {

        try {

            final TextView content = new TextView(activity);

            final Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    try {

                        pbPlayers.setVisibility(View.GONE);
                        pb_players_dummy.setVisibility(View.VISIBLE);

                        if (msg.what == 0) {

                            String json = content.getText().toString();
                            fillPlayers(activity, json, contentView);
                            parentView.removeAllViews();
                            parentView.addView(contentView);

                        }

                    } catch (Exception exx) {
                    }
                }
            };

            Thread thread = new Thread() {
                @Override
                public void run() {
                    try {

                        // "91" and the "&tid=" query part go straight to the downloader, with the
                        // team id appended.
                        String json = downloader.getFromServer(activity, "91", "&tid=" + idTeam);

                        // The text is set before the message is sent, so the Handler always finds
                        // the JSON when it handles message 0.
                        if (json.startsWith("{")) {
                            content.setText(json);
                            handler.sendEmptyMessage(0);
                        } else
                            handler.sendEmptyMessage(1);

                    } catch (Exception e) {
                        handler.sendEmptyMessage(1);
                    }
                }
            };
            thread.start();

        } catch (Exception ex) {
            Globals.log(ex);
        }

    }

    /**
     * Loads a match lineup the same way downloadPlayers loads players. The request is "80" with
     * "&idl=" and the schedule id, only replies starting with "{" count as success, and message 0
     * fills the lineup with the home and away names before swapping it in.
     */
    public static void downloadLineup(final Activity activity, final Downloader downloader, final String idSchedule, final LinearLayout parentView, final LinearLayout contentView, final String teamNameHome, final String teamNameAway, final ProgressBar pbLineup, final View pb_lineup_dummy) {

        try {

            final TextView content = new TextView(activity);

            final Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    try {

                        pbLineup.setVisibility(View.GONE);
                        pb_lineup_dummy.setVisibility(View.VISIBLE);

                        // Message 1 leaves contentView empty, which lets the lineup tab retry the
                        // download on the next tap.
                        if (msg.what == 0) {

                            String json = content.getText().toString();
                            fillLineup(activity, json, contentView, teamNameHome, teamNameAway);
                            parentView.removeAllViews();
                            parentView.addView(contentView);

                        }

                    } catch (Exception exx) {
                    }
                }
            };

            Thread thread = new Thread() {
                @Override
                public void run() {
                    try {

                        String json = downloader.getFromServer(activity, "80", "&idl=" + idSchedule);
                        if (json.startsWith("{")) {
                            content.setText(json);
                            handler.sendEmptyMessage(0);
                        } else
                            handler.sendEmptyMessage(1);

                    } catch (Exception e) {
                        handler.sendEmptyMessage(1);
                    }
                }
            };
            thread.start();

        } catch (Exception ex) {
            Globals.log(ex);
        }

    }

}
