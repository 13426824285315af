/*
 * Starts Main once and walks its start screen. It waits for the standings table to fill, prints
 * the screen's texts and the path of a PNG, then checks the tab labels in order and that the
 * fourth tab hosts TableTopscorer. The action-bar checks come last. Each waits for a download to
 * end first, since they all share one progress bar.
 */
package com.renretia.apps.superligapro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TabWidget;
import android.widget.TableLayout;
import android.widget.TextView;

import com.renretia.apps.footballgeneral.Settings;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;

/**
 * The start (the README's start command): Main against the data server's stand-in, a PNG of the
 * screen and its texts; the tabs in the helpers' order and the action bar.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartAppTest extends AppTestBase {

    @Test
    public void startShowsTabsStandingsAndActionBar() throws Exception {
        Main main = startMain();
        // More than one child in tlGroups means rows beyond the first have arrived. Reading the
        // texts any sooner would race the standings download.
        waitFor("standings rows", () -> {
            TableLayout groups = main.getCurrentActivity().findViewById(R.id.tlGroups);
            return groups != null && groups.getChildCount() > 1;
        });
        // The decor view covers the action bar and the tabs as well as the current tab's page.
        View root = main.getWindow().getDecorView();
        List<String> texts = texts(root);
        System.out.println("Screen texts: " + texts);
        System.out.println("Screenshot: " + screenshot(root, "start").getAbsolutePath());
        assertTrue(texts.contains("FC København"));

        TabWidget tabs = main.getTabHost().getTabWidget();
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++)
            labels.add(((TextView) tabs.getChildTabViewAt(i).findViewById(R.id.tabname)).getText().toString());
        assertEquals(List.of("Standings", "Live", "Schedule", "Top", "Team"), labels);
        // Index 3 is "Top" in the label list checked above.
        main.getTabHost().setCurrentTab(3);
        assertEquals(TableTopscorer.class, main.getCurrentActivity().getClass());
        // Waiting here keeps the top list's own indicator from passing the visibility check below.
        waitFor("the top list's download", () -> main.findViewById(R.id.action_bar_progress_bar).getVisibility() == View.GONE);

        // The progress indicator, set from a worker thread
        Thread worker = new Thread(() -> Main.setInProgress(true));
        worker.start();
        // join makes sure setInProgress has returned before idle lets the main looper catch up and
        // the visibility is checked.
        worker.join();
        idle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.action_bar_progress_bar).getVisibility());
        main.findViewById(R.id.btnRefresh).performClick();
        waitFor("the refresh to end", () -> main.findViewById(R.id.action_bar_progress_bar).getVisibility() == View.GONE);

        main.findViewById(R.id.btnSettings).performClick();
        // getNextStartedActivity takes intents off the queue, so each check reads the intent of
        // the click just before it.
        assertEquals(Settings.class.getName(), shadowOf((Activity) main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.btnFacebook).performClick();
        Intent facebook = shadowOf((Activity) main).getNextStartedActivity();
        assertTrue(facebook.getDataString().contains("FACEBOOK_PAGE_PLACEHOLDER"));
        main.onOptionsItemSelected(new RoboMenuItem(R.id.menu_main_settings));
        assertEquals(Settings.class.getName(), shadowOf((Activity) main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.btnExit).performClick();
        assertTrue(main.isFinishing());
    }
}
