/*
 * Builds the app's single screen. onCreate sets the layout, adds five tab activities through a
 * TabHost, wires every panel button and the blitz checkbox to this activity, then starts a worker
 * thread for the start data. Clicks are routed by view id to the tab activity that owns them,
 * fetched by tag from the local activity manager; each forward is skipped when that tab has not
 * been created yet. The static _instance lets worker threads reach the progress indicator through
 * setInProgress. The team spinner's listener saves the chosen team before handing it to the team
 * tab.
 */
package com.renretia.apps.superligapro;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TabHost;
import android.widget.TextView;

import com.renretia.apps.footballgeneral.CookieLort;
import com.renretia.apps.footballgeneral.GUIContentHelper;
import com.renretia.apps.footballgeneral.Globals;
import com.renretia.apps.footballgeneral.NotificationFavorites;
import com.renretia.apps.footballgeneral.RateTheApp;
import com.renretia.apps.footballgeneral.Settings;
import com.renretia.apps.footballgeneral.TeamSpinnerItem;

/**
 * The launcher: the app's own action bar, five tabs (standings, live, schedule, top, team) and
 * the bottom panel of the tab shown, whose buttons drive that tab.
 */
public class Main extends TabActivity implements TabHost.OnTabChangeListener, View.OnClickListener {

    private static final String TAB_STANDINGS = "standings";
    private static final String TAB_LIVE = "live";
    private static final String TAB_SCHEDULE = "schedule";
    private static final String TAB_TOP = "top";
    private static final String TAB_TEAM = "team";

    /**
     * Set in onCreate and cleared in onDestroy only while it still points at this activity, so a
     * newer Main created before the old one is destroyed keeps its place.
     */
    private static Main _instance;

    // This app's values
    static {
        // Runs once when the class loads, before any onCreate, so the layout choice and the ad
        // setup below already see IsPro true.
        Globals.IsPro = true;
        Globals.TournamentPrefix = "SL";
        Globals.UseCup = true;
        Globals.UseEuro = true;
        Globals.UseInternational = false;
        Globals.UseExtendedTop = true;
        Globals.HasSettingForPushLineup = true;
        Globals.Facebook = "FACEBOOK_PAGE_PLACEHOLDER";
        Globals.GooglePlus = "https://plus.google.com/GOOGLE_PLUS_PLACEHOLDER";
        Globals.CommTitle = "COMM_TITLE_PLACEHOLDER";
        Globals.CommIntentData = "market://details?id=COMM_APP_PLACEHOLDER";
        Globals.AdMobAppID = "ADMOB_APP_ID_PLACEHOLDER";
        Globals.AdMobBannerHighEcpmID = "ADMOB_BANNER_HIGH_ECPM_PLACEHOLDER";
        Globals.AdMobBannerHighFillID = "ADMOB_BANNER_HIGH_FILL_PLACEHOLDER";
        Globals.AdMobInterstitialID = "ADMOB_INTERSTITIAL_PLACEHOLDER";
        Globals.FacebookBannerID = "FACEBOOK_BANNER_PLACEHOLDER";
        Globals.FacebookInterstitialID = "FACEBOOK_INTERSTITIAL_PLACEHOLDER";
        Globals.FacebookListHighEcpmID = "FACEBOOK_LIST_HIGH_ECPM_PLACEHOLDER";
        Globals.FacebookListHighFillID = "FACEBOOK_LIST_HIGH_FILL_PLACEHOLDER";
        Globals.FacebookNativePopupHighEcpmID = "FACEBOOK_POPUP_HIGH_ECPM_PLACEHOLDER";
        Globals.FacebookNativePopupHighFillID = "FACEBOOK_POPUP_HIGH_FILL_PLACEHOLDER";
        Globals.AvocarrotKeyAPI = "AVOCARROT_API_KEY_PLACEHOLDER";
        Globals.AvocarrotListKeyPlacement = "AVOCARROT_LIST_PLACEHOLDER";
        Globals.AvocarrotNativePopupKey = "AVOCARROT_POPUP_PLACEHOLDER";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        _instance = this;
        // The pro layout is chosen while IsPro is true, and the buttons wired below must exist in
        // it.
        setContentView(Globals.IsPro ? R.layout.new_main_pro_nohw : R.layout.new_main_free_nohw);

        GUIContentHelper.mainOnCreate(this);
        RateTheApp.onStart(this);
        NotificationFavorites.setFavoritesBasedOnSettings(this, true);

        TabHost tabHost = getTabHost();
        addTab(tabHost, TAB_STANDINGS, R.layout.tabindicator1, R.string.txtTabStanding, TableStandings.class);
        addTab(tabHost, TAB_LIVE, R.layout.tabindicator2, R.string.txtTabLive, TableLive.class);
        addTab(tabHost, TAB_SCHEDULE, R.layout.tabindicator3, R.string.txtTabSchedule, TableSchedule.class);
        addTab(tabHost, TAB_TOP, R.layout.tabindicator4, R.string.txtTabTop, TableTopscorer.class);
        addTab(tabHost, TAB_TEAM, R.layout.tabindicator5, R.string.txtStandingTeam, TableTeam.class);
        // Set after the tabs are added, so adding them does not call onTabChanged; it is called
        // once by hand further down for the tab shown first.
        tabHost.setOnTabChangedListener(this);

        // findViewById returns null for an id missing from the layout, and setOnClickListener then
        // throws and ends onCreate, so every id here must be in the layout.
        for (int id : new int[]{R.id.btnRefresh, R.id.btnSettings, R.id.btnFacebook, R.id.btnExit,
                R.id.btnLiveLiga, R.id.btnLiveCup, R.id.btnLiveEuroCL, R.id.btnLiveEuroEL,
                R.id.btnFirst, R.id.btnBack, R.id.btnCurrent, R.id.btnNext, R.id.btnLast,
                R.id.btnGoal, R.id.btnYellow, R.id.btnRed, R.id.btnPenalty, R.id.btnMissedPenalty})
            findViewById(id).setOnClickListener(this);
        ((CheckBox) findViewById(R.id.checkBoxBlitz)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // getTab returns null when the standings activity has not been created, and the
                // change is then dropped.
                TableStandings standings = (TableStandings) getTab(TAB_STANDINGS);
                if (standings != null)
                    standings.onClickBlitz(isChecked);
            }
        });

        // Ads, and the own advert that opens this app's store page by package name, are set up
        // only when IsPro is false.
        if (!Globals.IsPro) {
            GUIContentHelper.setupBannersWithSandwich(this, tabHost.getCurrentTab());
            GUIContentHelper.setupInterstitials(this);
            new GUIContentHelper().setOwnAdvert(Globals.TournamentPrefix, this, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + Main.class.getPackage().getName())));
                }
            }, R.drawable.icon);
        }
        // Runs the tab-change work for the first tab, which the listener did not see.
        onTabChanged(tabHost.getCurrentTabTag());

        // Checked here against the settings already held, and again once downloadStartData has
        // fresh ones.
        GUIContentHelper.checkVersionExpired(this);
        CookieLort.present(this);
        GUIContentHelper.showCaseSettings(this);
        downloadStartData();
    }

    /**
     * TabActivity requires a TabHost in every content view it is given, but the expiry notice
     * (GUIContentHelper.checkVersionExpired) replaces the content with a layout that has none.
     */
    @Override
    public void onContentChanged() {
        if (findViewById(android.R.id.tabhost) != null)
            super.onContentChanged();
    }

    /**
     * TableTeam is resumed with this activity and takes the next spinner selection as the restored
     * one, so the team spinner is built anew here too, as onTabChanged does it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        GUIContentHelper.toggleBlitz(this, getTabHost().getCurrentTab(), null, _teamSelectedListener, true, new Team());
    }

    @Override
    protected void onDestroy() {
        if (_instance == this)
            _instance = null;
        super.onDestroy();
    }

    /**
     * Inflates the indicator against the tab widget without attaching it, because addTab attaches
     * it. The tab's activity is started from the intent when the tab needs its content.
     */
    private void addTab(TabHost tabHost, String tag, int indicatorLayout, int label, Class<? extends Activity> tab) {
        View indicator = getLayoutInflater().inflate(indicatorLayout, tabHost.getTabWidget(), false);
        ((TextView) indicator.findViewById(R.id.tabname)).setText(label);
        tabHost.addTab(tabHost.newTabSpec(tag).setIndicator(indicator).setContent(new Intent(this, tab)));
    }

    /**
     * Null when no activity with that tag has been started yet.
     */
    private Activity getTab(String tag) {
        return getLocalActivityManager().getActivity(tag);
    }

    /**
     * The online settings (then the expiry check again), the current round and the live list, off
     * the UI thread.
     */
    private void downloadStartData() {
        new Thread() {
            @Override
            public void run() {
                Downloader downloader = new Downloader();
                // Settings go first because they carry the base URL that the round and live
                // requests use.
                Globals.setSettingsOnline(Main.this, downloader.getFromServer(Main.this, "998", ""));
                Globals.CurrentRound = downloader.getSchedulePosition(Main.this);
                // With 60, the live cache is refreshed when older than a minute, the same limit
                // TabBaseNew uses.
                downloader.checkToRefreshLive(Main.this, 60);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Back on the UI thread, since it may replace the content view; by now it
                        // sees the downloaded appTooOld flag.
                        GUIContentHelper.checkVersionExpired(Main.this);
                    }
                });
            }
        }.start();
    }

    /**
     * Shows or hides the action bar's progress indicator; may be called from any thread.
     */
    public static void setInProgress(final boolean inProgress) {
        // Copied once so that an onDestroy on the UI thread clearing _instance cannot turn it null
        // between the check and the post.
        final Main main = _instance;
        if (main == null)
            return;
        main.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                View progress = main.findViewById(R.id.action_bar_progress_bar);
                // The bar is absent once the expiry layout has replaced the content, so a missing
                // view is skipped.
                if (progress != null)
                    progress.setVisibility(inProgress ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    public void onTabChanged(String tabId) {
        int currentTab = getTabHost().getCurrentTab();
        // No adapter is passed in, so the team spinner is built anew each time the team tab shows:
        // its first selection goes to the resumed TableTeam, which takes the first selection after a
        // resume as the restored one and only the next as a choice.
        GUIContentHelper.toggleBlitz(this, currentTab, null, _teamSelectedListener, true, new Team());
        GUIContentHelper.onTabChanged(this, currentTab);
        GUIContentHelper.callFullScreenAd(this, Globals.Interstitial, Globals.InterstitialFB);
    }

    private final AdapterView.OnItemSelectedListener _teamSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            TeamSpinnerItem item = (TeamSpinnerItem) parent.getItemAtPosition(position);
            // commit writes synchronously, so the choice is stored before the team tab reacts to
            // it.
            getSharedPreferences("SPINNER_SELECTED_TEAM", MODE_PRIVATE).edit().putString("TEAM_ID", item.team_id).commit();
            TableTeam team = (TableTeam) getTab(TAB_TEAM);
            if (team != null)
                team.onItemSelectedTeam(item.team_id, parent.getCount());
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    };

    @Override
    public void onClick(View view) {
        try {
            int id = view.getId();
            if (id == R.id.btnRefresh)
                refreshCurrentTab();
            else if (id == R.id.btnSettings)
                startActivity(new Intent(this, Settings.class));
            else if (id == R.id.btnFacebook)
                GUIContentHelper.onClickFacebook(this);
            else if (id == R.id.btnExit)
                finish();
            else if (id == R.id.btnLiveLiga || id == R.id.btnLiveCup || id == R.id.btnLiveEuroCL || id == R.id.btnLiveEuroEL) {
                TableLive live = (TableLive) getTab(TAB_LIVE);
                if (live != null)
                    live.onClickLive(id == R.id.btnLiveLiga ? 0 : id == R.id.btnLiveCup ? 1 : id == R.id.btnLiveEuroCL ? 2 : 3);
            } else if (id == R.id.btnGoal)
                showTop(4, "topscorer");
            else if (id == R.id.btnYellow)
                showTop(14, "topYellow");
            else if (id == R.id.btnRed)
                showTop(15, "topRed");
            else if (id == R.id.btnPenalty)
                showTop(16, "topPenalty");
            else if (id == R.id.btnMissedPenalty)
                showTop(17, "topMissedPenalty");
            else {
                // The schedule navigator's buttons
                TableSchedule schedule = (TableSchedule) getTab(TAB_SCHEDULE);
                if (schedule != null)
                    schedule.onClick(view);
            }
        } catch (Exception ex) {
            // A thrown exception is logged here rather than passed to the click dispatcher.
            Globals.log(ex);
        }
    }

    /**
     * Switches the top tab to a list: its cached rows at once, then fresh ones.
     */
    private void showTop(int packageId, String cacheFile) throws Exception {
        TableTopscorer top = (TableTopscorer) getTab(TAB_TOP);
        if (top != null) {
            // Both are set before the calls below because getOnlineData copies them when it
            // starts; with btnRed the tab loads packageid 15 into topRed.
            top.packageId = packageId;
            top.cacheFile = cacheFile;
            top.onClickUnderTab();
            top.getOnlineData();
        }
    }

    private void refreshCurrentTab() throws Exception {
        Activity current = getCurrentActivity();
        // getCurrentActivity is the shown tab's activity, and one that is not a TabBaseNew is left
        // alone.
        if (current instanceof TabBaseNew)
            ((TabBaseNew) current).getOnlineData();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        try {
            if (item.getItemId() == R.id.menu_main_refresh)
                refreshCurrentTab();
            else if (item.getItemId() == R.id.menu_main_settings)
                startActivity(new Intent(this, Settings.class));
            else if (item.getItemId() == R.id.menu_main_exit)
                finish();
            else
                return super.onOptionsItemSelected(item);
        } catch (Exception ex) {
            Globals.log(ex);
        }
        // Handled items, including ones whose action threw, report true; only unknown items go to
        // the superclass.
        return true;
    }
}
