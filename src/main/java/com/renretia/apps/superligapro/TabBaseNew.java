/*
 * Gives each tab activity one download path. getOnlineData fetches the tab's packageId into its
 * cacheFile on a worker thread, and a Handler on the UI thread then calls the subclass's refresh
 * to redraw from the cache, or its showError. onResume first draws the cache, then downloads for
 * every tab but live. The progress indicator is turned on before the thread starts and off when
 * its message arrives.
 */
package com.renretia.apps.superligapro;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.renretia.apps.footballgeneral.GUIContentHelper;
import com.renretia.apps.footballgeneral.Globals;
import com.renretia.apps.footballgeneral.NotificationFavorites;

import java.io.File;

/**
 * The base of the five tabs: the tab's packageid and cache file, its pull-to-refresh, the row
 * animations, and the download of the tab's data into its cache.
 */
public abstract class TabBaseNew extends Activity {

    protected int packageId;
    /**
     * Starts empty, so a subclass that sets it after super.onCreate is still seen as not live
     * there.
     */
    protected String cacheFile = "";
    protected int _pageIndex = 0;
    protected SwipeRefreshLayout _swipe;
    protected Animation animParentRowShow;
    protected Animation animParentRowHide;

    // The live tab downloads by itself and keeps its list fresh with its timer
    private boolean _fetchOnResume;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        animParentRowShow = AnimationUtils.loadAnimation(this, R.anim.grow_from_topleft_to_bottomright);
        animParentRowHide = AnimationUtils.loadAnimation(this, R.anim.grow_from_topright_to_bottomleft);
        // TableLive sets its cache file before this runs; the other tabs set theirs after
        _fetchOnResume = !cacheFile.equals("live");
    }

    /**
     * Shows the cached data, then fetches fresh data.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            // Cached rows appear at once, before any network wait.
            refresh(false, false);
            if (_fetchOnResume)
                getOnlineData();
        } catch (Exception ex) {
            Globals.log(ex);
        }
    }

    /**
     * Downloads packageId into cacheFile off the UI thread, then shows it; showError when no new
     * data came. The live cache, which the blitz table and the live positions read, is kept no
     * older than a minute on the way.
     */
    public void getOnlineData() throws Exception {
        // Copied so that a tab which switches list while a download runs, as the top tab does,
        // still writes this download to the file it asked for.
        final int requestPackageId = packageId;
        final String requestCacheFile = cacheFile;
        Main.setInProgress(true);
        // Bound to the calling thread's Looper, so getOnlineData must be called on the UI thread
        // or another Looper thread.
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                Main.setInProgress(false);
                if (msg.what == 0)
                    refresh(false, false);
                else {
                    if (_swipe != null)
                        _swipe.setRefreshing(false);
                    showError();
                }
            }
        };
        new Thread() {
            @Override
            public void run() {
                boolean downloaded = false;
                try {
                    Downloader downloader = new Downloader();
                    downloader.checkToRefreshLive(TabBaseNew.this, 60);
                    File file = getFileStreamPath(requestCacheFile);
                    // The times before and after differ only when the cache file was written; a
                    // missing file reads 0, so its first write counts as new data.
                    long before = file.lastModified();
                    downloader.getDataToCache(TabBaseNew.this, String.valueOf(requestPackageId), requestCacheFile);
                    downloaded = file.lastModified() != before;
                    if (downloaded)
                        NotificationFavorites.setFavoritesForNewMatchesBasedOnSettings(TabBaseNew.this, requestPackageId, requestCacheFile);
                } catch (Exception ex) {
                    Globals.log(ex);
                } finally {
                    // Sent in finally, so the indicator is always switched off and the UI always
                    // hears back, even when the download throws.
                    handler.sendEmptyMessage(downloaded ? 0 : 1);
                }
            }
        }.start();
    }

    protected abstract void refresh(boolean onlyCountDown, boolean fromTimer);

    protected abstract void showError();

    /**
     * The buttons of the live list's header (live_top_navigation), which the standings tab shows
     * until its table is filled; only the live tab acts on them.
     */
    public void onClickChangeContent(View view) {
    }

    /**
     * The favourite button of a match row (new_matchrow). Schedule rows are shown under
     * packageid 2, so they are toggled under it too.
     */
    public void onClickFavorite(View view) {
        GUIContentHelper.onClickFavorite(this, packageId == 123 ? 2 : packageId, view);
    }
}
