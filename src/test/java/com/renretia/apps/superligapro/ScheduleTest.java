/*
 * Drives the schedule tab of Main under Robolectric against the local data server, one round at a
 * time. Each test starts Main, switches to the tab and waits until a round is drawn. Small view
 * helpers then find rows by their home-team text, read the favourite icon's resource id and press
 * navigator buttons. Every press idles the main looper, so the redrawn round is complete before
 * the test asserts. The tests change statics in Globals, TV and RateTheApp, so restoreStatics
 * resets them after each test and a later test does not depend on run order.
 */
package com.renretia.apps.superligapro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TableLayout;
import android.widget.TextView;

import com.renretia.apps.footballgeneral.Globals;
import com.renretia.apps.footballgeneral.RateTheApp;
import com.renretia.apps.footballgeneral.TV;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Set;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The schedule tab, one round at a time, against the data server's stand-in (round 5 of 6 is current). */
public class ScheduleTest extends AppTestBase {

    /**
     * Globals.CurrentRound, Globals.CurrentPopup, TV.TvLogosFileNotFound and the RateTheApp setup
     * are static and outlive a test. Without this reset, round 5, a leftover popup or the
     * rate-the-app launch counting would carry into the next test.
     */
    @After
    public void restoreStatics() {
        Globals.CurrentRound = 1;
        Globals.CurrentPopup = null;
        TV.TvLogosFileNotFound = null;
        RateTheApp.init(new RateTheApp.Config(7, 10));
    }

    /**
     * Tab index 2 holds the activity that the LocalActivityManager registers as "schedule". The
     * wait ends as soon as any round header of the form "Round n / 6" is drawn, which need not be
     * the current round yet.
     */
    private TableSchedule openSchedule(Main main) {
        main.getTabHost().setCurrentTab(2);
        TableSchedule schedule = (TableSchedule) main.getLocalActivityManager().getActivity("schedule");
        waitFor("a round of the schedule", () -> header(schedule).endsWith(" / 6"));
        return schedule;
    }

    /** The current round (5, from request 102) through the navigator. */
    private TableSchedule openCurrentRound(Main main) {
        TableSchedule schedule = openSchedule(main);
        // The first drawn round can come before the current round is known. So the helper waits
        // for Globals.CurrentRound to reach 5 and then presses the current-round button to redraw
        // that round.
        waitFor("the current round", () -> Globals.CurrentRound == 5);
        press(main, R.id.btnCurrent);
        return schedule;
    }

    private static TableLayout table(TableSchedule schedule) {
        return schedule.findViewById(R.id.scheduleheader);
    }

    private static String header(TableSchedule schedule) {
        // Child 0 of the table is the header row, and its first text is the round label.
        return texts(table(schedule).getChildAt(0)).get(0);
    }

    /**
     * Match rows start at index 1, after the header. The first row whose home-team text is exactly
     * equal is returned, and a missing team fails with all of the table's texts in the message.
     */
    private static View row(TableSchedule schedule, String homeTeam) {
        TableLayout table = table(schedule);
        for (int i = 1; i < table.getChildCount(); i++)
            if (((TextView) table.getChildAt(i).findViewById(R.id.sch_team_home)).getText().toString().equals(homeTeam))
                return table.getChildAt(i);
        throw new AssertionError("no row for " + homeTeam + " in " + texts(table));
    }

    private static int icon(View row) {
        // Returns the drawable resource the favourite button's image was made from, so tests can
        // compare it with R.drawable.favorite_checked or favorite_unchecked.
        return shadowOf(((ImageButton) row.findViewById(R.id.btnFavorite)).getDrawable()).getCreatedFromResId();
    }

    private static void press(Main main, int button) {
        // idle() runs the queued main-thread work, so the redraw triggered by the click has
        // finished when the caller reads the table.
        main.findViewById(button).performClick();
        idle();
    }

    @Test
    public void showsCurrentRoundAndNavigatorMovesAndWraps() {
        Main main = startMain();
        // Waiting for the start downloads to set the current round first means the tab's first
        // drawn round can be round 5, which the next wait requires.
        waitFor("the current round from the start downloads (102)", () -> Globals.CurrentRound == 5);
        TableSchedule schedule = openSchedule(main);
        waitFor("the current round shown", () -> header(schedule).equals("Round 5 / 6"));
        // Seven children are the header row plus six match rows.
        assertEquals(7, table(schedule).getChildCount());
        // containsAll only checks that the texts appear somewhere in the row, not their order. A
        // match with no score shows "-" in place of a score, as in the FC Nordsjælland row.
        assertTrue(texts(row(schedule, "Randers FC")).containsAll(List.of("(1) 2", "Viborg", "(1) 1")));
        assertTrue(texts(row(schedule, "Silkeborg")).containsAll(List.of("1", "FC Midtjylland", "0")));
        assertTrue(texts(row(schedule, "FC Nordsjælland")).containsAll(List.of("-", "AGF")));

        press(main, R.id.btnNext);
        assertEquals("Round 6 / 6", header(schedule));
        assertTrue(texts(table(schedule)).contains("Lyngby"));
        // Next from round 6 wraps to round 1, whose table holds only the header. Back from round 1
        // wraps to round 6.
        press(main, R.id.btnNext);
        assertEquals("Round 1 / 6", header(schedule));
        assertEquals(1, table(schedule).getChildCount());
        press(main, R.id.btnBack);
        assertEquals("Round 6 / 6", header(schedule));
        // First, then Back, checks the wrap again from the other side. Current returns to
        // Globals.CurrentRound (5), and Last goes to 6.
        press(main, R.id.btnFirst);
        assertEquals("Round 1 / 6", header(schedule));
        press(main, R.id.btnBack);
        assertEquals("Round 6 / 6", header(schedule));
        press(main, R.id.btnCurrent);
        assertEquals("Round 5 / 6", header(schedule));
        press(main, R.id.btnLast);
        assertEquals("Round 6 / 6", header(schedule));
    }

    @Test
    public void matchRowOpensPopupSharesAndShowsTvLogos() {
        Main main = startMain();
        TableSchedule schedule = openCurrentRound(main);

        // A tap on the teams area opens the match popup, which lists goal events with the scorer,
        // minute and a bracketed second name. The popup is closed before the menu is tapped.
        row(schedule, "Randers FC").findViewById(R.id.table_teams).performClick();
        waitFor("the match popup", () -> shadowOf(app).getLatestPopupWindow() != null);
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertTrue(texts(popup.getContentView()).containsAll(List.of("C. Knudsen    5'", "   (T. Berg)")));
        popup.dismiss();

        row(schedule, "Randers FC").findViewById(R.id.sch_menu).performClick();
        // The menu button starts a chooser that carries the share intent in EXTRA_INTENT. Its text
        // begins with the teams and the score, followed by CRLF.
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Randers FC - Viborg   2 - 1\r\n"));

        // Channels 1 and 2 come from the server (48x24 PNGs); finished matches and "-1"/"" show none
        // Rows with the same channel download the file at once, so a row drawn meanwhile may decode
        // it half written: once the file is whole, the round is redrawn from it.
        long whole = new File("stubs/dataserver/data/Images/TVNew/tv_logo_1.png").length();
        // Each attempt first requires the saved tv_1_.png to have exactly the server file's byte
        // length. Only then does it press Current to redraw the round, and it accepts only a
        // decoded bitmap 48 pixels wide. A redraw that still read a partial file is simply
        // retried.
        waitFor("the TV logo", () -> {
            if (schedule.getFileStreamPath("tv_1_.png").length() != whole)
                return false;
            press(main, R.id.btnCurrent);
            ImageView tv = row(schedule, "FC Nordsjælland").findViewById(R.id.sch_tv);
            return tv.getDrawable() != null && ((BitmapDrawable) tv.getDrawable()).getBitmap().getWidth() == 48;
        });
        assertEquals(View.VISIBLE, row(schedule, "FC Nordsjælland").findViewById(R.id.sch_tv).getVisibility());
        assertEquals(View.GONE, row(schedule, "OB").findViewById(R.id.sch_tv).getVisibility());
        // Round 6 holds the rows with channel -1 and with no channel, plus a Silkeborg match that
        // does have one.
        press(main, R.id.btnNext);
        assertEquals(View.GONE, row(schedule, "FC Nordsjælland").findViewById(R.id.sch_tv).getVisibility()); // channel -1
        assertEquals(View.GONE, row(schedule, "AaB").findViewById(R.id.sch_tv).getVisibility()); // no channel
        assertEquals(View.VISIBLE, row(schedule, "Silkeborg").findViewById(R.id.sch_tv).getVisibility());
    }

    @Test
    public void tvLogoCutOffMidwayIsFetchedAgain() throws Exception {
        // A bare Activity is enough context for TV.setTvLogo, so Main is not started here.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ImageView tv = new ImageView(activity);
        byte[] logo = Files.readAllBytes(new File("stubs/dataserver/data/Images/TVNew/tv_logo_2.png").toPath());
        // Port 0 lets the system pick a free loopback port, with a backlog of 1. The settings then
        // point loadBalancingUrl at that port, so the logo request arrives at this socket.
        try (ServerSocket cut = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            Globals.setSettingsOnline(app, "{\"loadBalancingUrl\":\"http://127.0.0.1:" + cut.getLocalPort() + "/\"}");
            // The threads alive before the call are recorded and handed to waitQuiet after the
            // connection drops.
            Set<Thread> before = Thread.getAllStackTraces().keySet();
            TV.setTvLogo(activity, tv, "2");
            try (Socket connection = cut.accept()) { // half the logo, then the connection drops
                // The chunked response announces one chunk as large as the whole logo but sends
                // only half of it before the socket closes. For example, a 1000-byte logo is
                // announced as chunk "3e8", but only 500 bytes follow, so the client gets a
                // truncated body.
                connection.getOutputStream().write(("HTTP/1.1 200 OK\r\nContent-Type: image/png\r\nTransfer-Encoding: chunked\r\n\r\n"
                        + Integer.toHexString(logo.length) + "\r\n").getBytes(StandardCharsets.US_ASCII));
                connection.getOutputStream().write(logo, 0, logo.length / 2);
            }
            waitQuiet(before);
        }

        // With the settings pointing back at the real server, a second call must download again.
        // The wait passes only when the stored tv_2_.png has the logo's full byte count and the
        // view has a drawable.
        Globals.setSettingsOnline(app, "{\"loadBalancingUrl\":\"" + server.getBaseUrl() + "\"}");
        TV.setTvLogo(activity, tv, "2");
        waitFor("the whole logo", () -> activity.getFileStreamPath("tv_2_.png").length() == logo.length && tv.getDrawable() != null);
    }

    @Test
    public void favouriteOfAScheduleRowIsKeptUnderTheKeyTheRowShows() {
        Main main = startMain();
        TableSchedule schedule = openCurrentRound(main);
        // The row starts with the checked icon.
        assertEquals(R.drawable.favorite_checked, icon(row(schedule, "FC Nordsjælland")));
        // One click flips the stored flag, changes the icon to unchecked and shows the "off"
        // toast.
        row(schedule, "FC Nordsjælland").findViewById(R.id.btnFavorite).performClick();
        assertEquals(R.drawable.favorite_unchecked, icon(row(schedule, "FC Nordsjælland")));
        assertEquals("Notifications off for this match", ShadowToast.getTextOfLatestToast());
        // Redrawn rows read the flag back under the row's key
        press(main, R.id.btnNext);
        press(main, R.id.btnBack);
        assertEquals(R.drawable.favorite_unchecked, icon(row(schedule, "FC Nordsjælland")));
        // Another row drawn in the same round is still checked, so the click changed only the key
        // of the row that was tapped.
        assertEquals(R.drawable.favorite_checked, icon(row(schedule, "Lyngby")));
    }

    @Test
    public void rateTheAppOpensTheStorePageAndStopsAsking() {
        // Install days 0 and launch count 1 make the first start meet the rate-the-app thresholds,
        // so the dialog appears when the schedule opens.
        Globals.setSettingsOnline(app, "{\"loadBalancingUrl\":\"" + server.getBaseUrl() + "\",\"rateTheAppInstallDays\":0,\"rateTheAppLaunchCount\":1}");
        openSchedule(startMain());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertEquals("Rate the app", shadowOf(dialog).getTitle().toString());
        // The positive button starts an ACTION_VIEW on this package's store page.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.renretia.apps.superligapro", store.getDataString());

        // A second start shows no new dialog: the latest dialog is still the first one, so the
        // positive answer ended the asking.
        openSchedule(startMain());
        assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
    }
}
