/*
 * Drives the live tab of a started Main against the test data server and checks what it draws: row
 * positions, scores and statuses, the ticking countdown, the competition buttons, the match popup,
 * sharing and the favourite toggles. Every Main goes through startMain, so stopTimers can pause
 * each one after the test and stop its once-a-second timer. frontOfServer puts a local HTTP server
 * ahead of the data server, so chosen requests can get odd bodies or be held back. The last test
 * skips Main entirely and feeds getLiveFill a JSON list built here, so every status and kick-off
 * time is under the test's control.
 */
package com.renretia.apps.superligapro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renretia.apps.footballgeneral.GUIContentHelper;
import com.renretia.apps.footballgeneral.Globals;
import com.renretia.apps.footballgeneral.contracts.Live;
import com.sun.net.httpserver.HttpServer;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The live tab against the data server's stand-in (league 122, cup 20, Champions League 62/63). */
public class LiveTest extends AppTestBase {

    /**
     * Every Main this test started, in start order, kept so stopTimers can pause each one.
     */
    private final List<Main> mains = new ArrayList<>();
    /**
     * Set only by frontOfServer. It stays null in tests that talk to the data server directly,
     * which is why stopTimers checks it.
     */
    private HttpServer front;

    @After
    public void stopTimers() { // pausing the live tab stops its 1 s timer
        // Pausing is dispatched for every started Main, including the earlier one in the two-start
        // favourite test. The Globals fields reset below are ones these tests change: a popup, and
        // the current round that the schedule test waits for.
        for (Main main : mains)
            main.getLocalActivityManager().dispatchPause(true);
        if (front != null)
            front.stop(0);
        Globals.CurrentPopup = null;
        Globals.CurrentRound = 1;
    }

    @Override
    protected Main startMain() {
        Main main = super.startMain();
        mains.add(main);
        return main;
    }

    /** The live tab, after the standings (whose data gives the league positions) have shown. */
    private TableLive openLive(Main main) {
        // Waits for a team name from the standings. The positions shown later in the live rows
        // come from that data.
        waitFor("the standings", () -> texts(main.getCurrentActivity().getWindow().getDecorView()).contains("FC København"));
        main.getTabHost().setCurrentTab(1);
        TableLive live = (TableLive) main.getLocalActivityManager().getActivity("live");
        // A suffix such as "(#7)" appears only once the standings are there, and the action bar
        // spinner turning GONE marks the end of the live tab's own download. Waiting for both
        // keeps later assertions off a half-drawn table.
        waitFor("live rows with positions, after the tab's own download", () -> texts(table(live)).contains("OB (#7)")
                && main.findViewById(R.id.action_bar_progress_bar).getVisibility() == View.GONE);
        return live;
    }

    private static TableLayout table(TableLive live) {
        return live.findViewById(R.id.maintable);
    }

    private static View row(TableLayout table, String homeTeam) {
        // Child 0 is skipped. Matching is by prefix because the home team text carries a position
        // suffix, as in "OB (#7)".
        for (int i = 1; i < table.getChildCount(); i++)
            if (((TextView) table.getChildAt(i).findViewById(R.id.sch_team_home)).getText().toString().startsWith(homeTeam))
                return table.getChildAt(i);
        // The failure message lists every text in the table, which shows what was drawn instead.
        throw new AssertionError("no row for " + homeTeam + " in " + texts(table));
    }

    private static String status(View row) {
        return ((TextView) row.findViewById(R.id.statusText)).getText().toString();
    }

    private static List<String> scores(View row) {
        // Home and away score texts in that order. A match without a score shows "-" in both.
        return List.of(((TextView) row.findViewById(R.id.sch_score_home)).getText().toString(),
                ((TextView) row.findViewById(R.id.sch_score_away)).getText().toString());
    }

    private static int icon(View row) {
        // getCreatedFromResId gives the drawable resource the icon was loaded from. Comparing it
        // with R.drawable ids reads the favourite state without pixels.
        return shadowOf(((ImageButton) row.findViewById(R.id.btnFavorite)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void rowsShowPositionsScoresStatusesAndATickingCountdown() {
        TableLive live = openLive(startMain());
        TableLayout table = table(live);
        // subList(1, 6) skips the row's first text and takes status, home team, home score, away
        // team and away score. The bracketed score is shown before the final one, as in "(0) 1".
        assertEquals(List.of("(Finished) ", "OB (#7)", "(0) 1", "AaB (#8)", "(0) 1"), texts(row(table, "OB")).subList(1, 6));
        assertEquals(List.of("(2nd half, 62')", "Randers FC (#12)", "(1) 2", "Viborg (#9)", "(1) 1"), texts(row(table, "Randers")).subList(1, 6));
        assertEquals(List.of("(1st half, 20')", "Silkeborg (#5)", "1", "FC Midtjylland (#2)", "0"), texts(row(table, "Silkeborg")).subList(1, 6));
        // Starts at index 2, because this row's status is a countdown that changes every second.
        assertEquals(List.of("FC Nordsjælland (#6)", "-", "AGF (#4)", "-"), texts(row(table, "FC Nordsjælland")).subList(2, 6));
        assertEquals("(Not started) ", status(row(table, "Lyngby"))); // kick-off in 25 h: no countdown

        // kick-off in 2 h; the row is looked up each time, as a redraw replaces the rows
        String countdown = status(row(table, "FC Nordsjælland"));
        // Two hours ahead, minus the seconds already spent opening the tab, gives 01:59:ss. The
        // pattern accepts any second, so slow runs still pass.
        assertTrue(countdown, countdown.matches("\\(01:59:[0-5]\\d\\) "));
        // Waiting for a changed text proves the timer ticks. A second wait on the next value shows
        // it goes on ticking rather than changing once.
        waitFor("the timer's next second", () -> !status(row(table, "FC Nordsjælland")).equals(countdown));
        String next = status(row(table, "FC Nordsjælland"));
        assertTrue(next.matches("\\(01:59:[0-5]\\d\\) "));
        waitFor("the timer's second after", () -> !status(row(table, "FC Nordsjælland")).equals(next));
    }

    @Test
    public void cupAndChampionsLeagueButtonsSwitchCompetitionRoundsAndGroups() {
        Main main = startMain();
        TableLive live = openLive(main);

        // The cup view has no round spinner. Only the Champions League view shows it, checked
        // next.
        main.findViewById(R.id.btnLiveCup).performClick();
        waitFor("cup matches", () -> texts(table(live)).contains("Fremad Amager"));
        assertTrue(texts(row(table(live), "AGF")).containsAll(List.of("(2) 3", "Fremad Amager", "(0) 1")));
        assertEquals(View.GONE, live.findViewById(R.id.spinner_clel).getVisibility());

        main.findViewById(R.id.btnLiveEuroCL).performClick();
        waitFor("Champions League matches", () -> texts(table(live)).contains("Bayern München"));
        // The rounds spinner starts at position 0, the first round listed.
        Spinner rounds = live.findViewById(R.id.spinner_clel);
        assertEquals(View.VISIBLE, rounds.getVisibility());
        assertEquals(12, rounds.getCount()); // qualification, 6 group rounds, 1/16, 1/8, quarter, semi, final
        assertEquals(0, rounds.getSelectedItemPosition());
        assertTrue(texts(row(table(live), "FC København")).containsAll(List.of("(1) 2", "Manchester United")));

        live.findViewById(R.id.btnCLELGroups).performClick();
        // The groups table may not exist before the click is handled, so the null check comes
        // first inside the wait.
        waitFor("the groups", () -> live.findViewById(R.id.tlGroups) != null && texts(live.findViewById(R.id.tlGroups)).contains("Galatasaray"));
        List<String> groups = texts(live.findViewById(R.id.tlGroups));
        assertTrue(groups.toString(), groups.containsAll(List.of("Group   A", "Bayern München", "FC København", "Group   B", "Napoli")));
    }

    @Test
    public void matchRowOpensPopupWithGoalsAndLineupAndShares() {
        TableLive live = openLive(startMain());
        View randers = row(table(live), "Randers");

        // The teams area opens the popup. The menu button on the same row shares, tested below.
        randers.findViewById(R.id.table_teams).performClick();
        waitFor("the match popup", () -> shadowOf(app).getLatestPopupWindow() != null);
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        List<String> goals = texts(popup.getContentView());
        assertTrue(goals.toString(), goals.containsAll(List.of("C. Knudsen    5'", "   (T. Berg)", "K. Frandsen    36'", "   Penalty", "   Own goal")));
        // Goal texts carry the assist, penalty and own-goal lines. A substitution line must be
        // absent from this first view.
        assertTrue(!goals.contains("M. Lind    56'")); // substitutions are under details

        popup.getContentView().findViewById(R.id.btnPopupLiveLineup).performClick();
        waitFor("the lineup", () -> texts(popup.getContentView()).contains("P. Olsen"));
        assertTrue(texts(popup.getContentView()).containsAll(List.of("RANDERS FC", "4-4-2", "VIBORG", "D. Johansen", "F. Lund")));
        popup.dismiss();

        randers.findViewById(R.id.sch_menu).performClick();
        // Sharing starts a chooser whose EXTRA_INTENT is the SEND intent. Its subject is "home -
        // away" and its text begins with the teams, then the final score and CRLF.
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Randers FC - Viborg", share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Randers FC - Viborg   2 - 1\r\n"));
    }

    @Test
    public void favouriteTogglesNotificationsAndSurvivesANewStart() {
        TableLive live = openLive(startMain());
        View silkeborg = row(table(live), "Silkeborg");
        // A finished match hides the favourite control altogether.
        assertEquals(View.GONE, row(table(live), "OB").findViewById(R.id.llFavorite).getVisibility()); // finished
        // Silkeborg starts checked and Randers too, without any setting in this test.
        assertEquals(R.drawable.favorite_checked, icon(silkeborg));
        silkeborg.findViewById(R.id.btnFavorite).performClick();
        assertEquals(R.drawable.favorite_unchecked, icon(silkeborg));
        assertEquals("Notifications off for this match", ShadowToast.getTextOfLatestToast());

        // A second Main reads the stored toggle: Silkeborg stays unchecked while Randers stays
        // checked, so the choice outlives the activity.
        TableLive again = openLive(startMain());
        assertEquals(R.drawable.favorite_unchecked, icon(row(table(again), "Silkeborg")));
        assertEquals(R.drawable.favorite_checked, icon(row(table(again), "Randers")));
        row(table(again), "Silkeborg").findViewById(R.id.btnFavorite).performClick();
        assertEquals(R.drawable.favorite_checked, icon(row(table(again), "Silkeborg")));
        assertEquals("Notifications on for this match", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void favouriteTeamsSettingFlagsNewMatchesOnlyInLiveAndSchedule() {
        // The stored value is team ids joined by ';', the format RulesTest checks for
        // parseStoredValue.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("FAVORITE_TEAMS", "8410;8071").commit();
        // Silkeborg - FC Midtjylland (5004) was switched on before: it stays on
        app.getSharedPreferences("NOTIFICATION_FAVORITES", Context.MODE_PRIVATE).edit().putBoolean("122_5004_1", false).putBoolean("2_5004_", false).commit();
        // Both NOTIFICATION_FAVORITES keys above are stored as false. The assertions below still
        // show Silkeborg checked in the live tab and in the schedule.
        Main main = startMain();
        TableLive live = openLive(main);
        // Lyngby's row is the one that must end unchecked. Waiting for it lets the setting's flags
        // settle before the other rows are checked.
        waitFor("flags from the setting", () -> icon(row(table(live), "Lyngby")) == R.drawable.favorite_unchecked);
        assertEquals(R.drawable.favorite_checked, icon(row(table(live), "Randers"))); // 8410 at home
        assertEquals(R.drawable.favorite_checked, icon(row(table(live), "FC Nordsjælland"))); // 8071 away
        assertEquals(R.drawable.favorite_checked, icon(row(table(live), "Silkeborg")));

        // Tab 2 is the schedule. Its rows must show the same flags as the live tab.
        main.getTabHost().setCurrentTab(2);
        TableSchedule schedule = (TableSchedule) main.getLocalActivityManager().getActivity("schedule");
        TableLayout rounds = schedule.findViewById(R.id.scheduleheader);
        // The current-round button is used only once Globals.CurrentRound holds 5, the round this
        // data gives. stopTimers puts it back to 1.
        waitFor("the current round", () -> Globals.CurrentRound == 5);
        main.findViewById(R.id.btnCurrent).performClick();
        waitFor("schedule rows", () -> texts(rounds).contains("Lyngby"));
        assertEquals(R.drawable.favorite_unchecked, icon(row(rounds, "Lyngby")));
        assertEquals(R.drawable.favorite_checked, icon(row(rounds, "Randers")));
        assertEquals(R.drawable.favorite_checked, icon(row(rounds, "FC Nordsjælland")));
        assertEquals(R.drawable.favorite_checked, icon(row(rounds, "Silkeborg")));
    }

    /**
     * Points the app at a server in front of the stand-in: a request whose path and query the
     * answer gives text for gets that text, any other gets the stand-in's reply (the answer may
     * hold it back first).
     */
    private void frontOfServer(Function<String, String> answer) throws Exception {
        // Port 0 lets the system pick a free port, read back below for the settings URL. A cached
        // pool lets a held-back request block its own thread without stalling the others.
        front = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        front.setExecutor(Executors.newCachedThreadPool());
        front.createContext("/", exchange -> {
            // Drops the leading '/', leaving path and query. These are matched against the answer
            // and appended to the data server's base URL.
            String request = exchange.getRequestURI().toString().substring(1);
            String own = answer.apply(request);
            byte[] body;
            if (own != null)
                body = own.getBytes(StandardCharsets.UTF_8);
            else
                try (InputStream in = new URL(server.getBaseUrl() + request).openStream()) {
                    body = in.readAllBytes();
                }
            // Always status 200 with the exact body length, so the app sees a successful reply
            // even when the body is plain text.
            exchange.sendResponseHeaders(HttpURLConnection.HTTP_OK, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        front.start();
        // From here on, the app's requests go to this front server, through the loadBalancingUrl
        // setting.
        Globals.setSettingsOnline(app, "{\"loadBalancingUrl\":\"http://127.0.0.1:" + front.getAddress().getPort() + "/\"}");
    }

    @Test
    public void groupsRequestAnsweredWithoutAnArrayClearsTheProgressIndicator() throws Exception {
        Main main = startMain();
        TableLive live = openLive(main);
        main.findViewById(R.id.btnLiveEuroCL).performClick();
        waitFor("Champions League matches", () -> texts(table(live)).contains("Bayern München"));
        // Only requests for package 63 get plain text instead of a JSON array. All others pass
        // through.
        frontOfServer(request -> request.contains("packageid=63&") ? "Server busy" : null);

        live.findViewById(R.id.btnCLELGroups).performClick();
        // Asserted visible straight after the click, so the wait below really sees the indicator
        // clear rather than never appear.
        assertEquals(View.VISIBLE, main.findViewById(R.id.action_bar_progress_bar).getVisibility());
        waitFor("the progress indicator to clear", () -> main.findViewById(R.id.action_bar_progress_bar).getVisibility() == View.GONE);
    }

    @Test
    public void leagueDownloadEndingAfterTheSwitchToTheCupStaysWithTheLeague() throws Exception {
        Main main = startMain();
        TableLive live = openLive(main);
        // release lets the held league request answer. leagueAsked tells the test the request has
        // reached the server.
        CountDownLatch release = new CountDownLatch(1);
        CountDownLatch leagueAsked = new CountDownLatch(1);
        frontOfServer(request -> {
            if (request.contains("packageid=122&"))
                try {
                    leagueAsked.countDown();
                    // Bounded at 15 s, so a test that fails before countDown cannot leave the
                    // server thread waiting forever.
                    release.await(15, TimeUnit.SECONDS);
                } catch (InterruptedException ex) {
                    throw new AssertionError(ex);
                }
            return null;
        });

        // Threads alive before the clicks, handed to waitQuiet so it can tell them from those the
        // downloads start.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        main.findViewById(R.id.btnLiveLiga).performClick();
        // Only after the league request is known to be pending does the test switch to the cup, so
        // the league answer is sure to arrive late.
        assertTrue(leagueAsked.await(15, TimeUnit.SECONDS)); // its answer is held back
        main.findViewById(R.id.btnLiveCup).performClick();
        waitFor("cup matches", () -> texts(table(live)).contains("Fremad Amager"));
        release.countDown();
        waitQuiet(before);
        // Once the late league answer has been handled, the table must still show the cup.
        assertTrue(texts(table(live)).toString(), texts(table(live)).contains("Fremad Amager"));
    }

    /**
     * Kick-off time as a UTC "yyyy-MM-dd HH:mm:ss" string, minutesFromNow from the current time.
     * Negative values give past times.
     */
    private static String utc(int minutesFromNow) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        // The int times the long minute constant is computed as a long, so 1441 minutes does not
        // overflow.
        return format.format(new Date(System.currentTimeMillis() + minutesFromNow * DateUtils.MINUTE_IN_MILLIS));
    }

    /**
     * One Live entry as JSON. Only id, status code, kick-off and the score fields vary; the teams
     * and the other fields are fixed.
     */
    private static String match(String id, String status, int kickOff, String scores) {
        return "{\"j\":\"" + id + "\",\"b\":\"8391\",\"c\":\"8595\",\"h\":\"1\",\"l\":\"" + status + "\",\"k\":\""
                + utc(kickOff) + "\",\"m\":\"\",\"n\":\"\",\"q\":\"\"," + scores + "}";
    }

    @Test
    public void statusesDecideCountdownFavouriteAndScores() {
        // A bare TableLive, created but not resumed, is enough to hold the table that getLiveFill
        // fills.
        TableLive live = Robolectric.buildActivity(TableLive.class).create().get();
        // Only field f is set. Row 1 later shows both scores as "-".
        String noScore = "\"d\":\"\",\"e\":\"\",\"f\":\"1\",\"g\":\"\"";
        // Kick-offs 1439 and 1441 minutes ahead sit just inside and just outside 24 hours. -5 is a
        // past kick-off that still has a not-started code.
        String json = "[" + match("1", "2", 60, noScore) + "," + match("2", "3", 60, noScore) + ","
                + match("3", "1", 1439, noScore) + "," + match("4", "1", 1441, noScore) + "," + match("5", "1", -5, noScore) + ","
                + match("6", "16", -150, "\"d\":\"2\",\"e\":\"1\",\"f\":\"1\",\"g\":\"1\"") + ","
                + match("7", "17", -150, "\"d\":\"1\",\"e\":\"1\",\"f\":\"\",\"g\":\"0\"") + ","
                + match("8", "14", -130, "\"d\":\"1\",\"e\":\"1\",\"f\":\"0\",\"g\":\"1\"") + "]";
        ArrayList<Live> matches = new Gson().fromJson(json, new TypeToken<ArrayList<Live>>() {}.getType());
        TableLayout table = table(live);
        // Called directly with the parsed list, so each row reflects one entry in the order given.
        GUIContentHelper.getLiveFill(live, new Downloader(), live, table, matches, new Team(), null, null, false, 122, true, 0);

        // Eight matches give nine children. Child 0 is not a match row, so the checks below run
        // from 1 to 8.
        assertEquals(9, table.getChildCount());
        assertEquals("(Postponed) ", status(table.getChildAt(1)));
        assertEquals(List.of("-", "-"), scores(table.getChildAt(1))); // a half-time score alone is no score
        assertEquals("(Cancelled) ", status(table.getChildAt(2)));
        // 1439 minutes ahead shows 23:59 or 23:58, depending on how many seconds passed since the
        // JSON was built.
        assertTrue(status(table.getChildAt(3)), status(table.getChildAt(3)).matches("\\(23:5[89]:[0-5]\\d\\) "));
        // 1441 minutes is over 24 hours, and -5 minutes with a not-started code is in the past.
        // Both show "(Not started)" with no countdown.
        assertEquals("(Not started) ", status(table.getChildAt(4)));
        assertEquals("(Not started) ", status(table.getChildAt(5)));
        assertEquals("(Finished a.e.t.) ", status(table.getChildAt(6)));
        assertEquals("(Finished on penalties) ", status(table.getChildAt(7)));
        assertEquals("(Penalties) ", status(table.getChildAt(8)));
        for (int i = 1; i <= 8; i++) {
            // Only rows 6 and 7 count as finished. They swap the favourite control for the status
            // image; every other row keeps the control.
            boolean finished = i == 6 || i == 7;
            assertEquals("row " + i, finished ? View.VISIBLE : View.GONE, table.getChildAt(i).findViewById(R.id.statusImage).getVisibility());
            assertEquals("row " + i, finished ? View.GONE : View.VISIBLE, table.getChildAt(i).findViewById(R.id.llFavorite).getVisibility());
        }
        assertEquals(List.of("(1) 2", "(1) 1"), scores(table.getChildAt(6)));
        // Row 7's home score has no bracketed part because its field f is empty.
        assertEquals(List.of("1", "(0) 1"), scores(table.getChildAt(7)));
    }
}
