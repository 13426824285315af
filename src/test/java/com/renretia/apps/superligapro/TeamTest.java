/*
 * Tests the Team tab and the Team helpers. Two tests run Main on server data: one walks the
 * spinner, the matches list and a match popup. The other checks that a new spinner choice still
 * reaches the page after leaving the tab and after a pause and resume. Two tests skip the UI: one
 * writes the standingNew and CACHE_626 cache files and reads ids and long names back, and the
 * other fills a TableTeam page from built JSON. Which page loaded is read from the saved spinner
 * team id.
 */
package com.renretia.apps.superligapro;

import static com.renretia.apps.superligapro.StandingsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.jjoe64.graphview.GraphView;
import com.renretia.apps.footballgeneral.FileUtilities;
import com.renretia.apps.footballgeneral.GUIContentHelper;
import com.renretia.apps.footballgeneral.TeamSpinnerItem;

import java.util.Set;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The team spinner, the team page (form graph, matches) and the match popup. */
public class TeamTest extends AppTestBase {

    /**
     * The spinner offers 12 teams and opens on FC København, with 10 matches. As the rows expect,
     * scores read home side first. Away at FC Midtjylland, "2 - 1" is a loss and shows
     * thumbs_down; at home, "3 - 2" is a win and shows thumbs_up.
     */
    @Test
    public void spinnerTeamPageAndMatchPopup() {
        Main main = startMain();
        waitFor("standings", () -> !Team.getActiveTeamIds(app).isEmpty());
        openTeamTab(main);
        Activity team = main.getLocalActivityManager().getActivity("team");
        Spinner spinner = main.findViewById(R.id.spinner_teams);
        ListView matches = team.findViewById(R.id.lvTeam);
        assertEquals(View.VISIBLE, main.findViewById(R.id.llBoxTeamLayout).getVisibility());
        assertEquals(12, spinner.getCount());
        assertEquals("FC København", ((TeamSpinnerItem) spinner.getSelectedItem()).team_name);
        // Both counts are needed: getCount is the adapter's size and getChildCount the rows laid
        // out, and getChildAt below reads laid-out rows only.
        waitFor("FC København's matches", () -> matches.getCount() == 10 && matches.getChildCount() > 2);
        assertEquals("8391", teamId());
        View graph = team.findViewById(R.id.llGraphView);
        assertEquals(View.VISIBLE, graph.getVisibility());
        assertTrue(((LinearLayout) graph).getChildAt(0) instanceof GraphView);
        assertRow(matches.getChildAt(0), "FC Nordsjælland", "Away", "2 - 2", R.drawable.thumbs_neutral);
        assertRow(matches.getChildAt(1), "Brøndby IF", "Home", "3 - 2", R.drawable.thumbs_up);
        assertRow(matches.getChildAt(2), "FC Midtjylland", "Away", "2 - 1", R.drawable.thumbs_down);

        // Another team in the spinner (setSelection(n, false): no extra listener call from
        // Robolectric's ShadowAbsSpinner.setSelection(n), as on a device): its page, the choice kept
        spinner.setSelection(11, false); // Randers FC, last in the table
        // The first row's opponent changes only when the list is refilled, so it tells the new
        // page from the old one.
        waitFor("Randers FC's matches", () -> opens(matches, "Lyngby"));
        assertEquals("8410", teamId());
        assertRow(matches.getChildAt(0), "Lyngby", "Away", "1 - 1", R.drawable.thumbs_neutral);

        // A tap on a match: the match popup (6)
        matches.setSelection(6);
        idle();
        // setSelection(6) and idle lay out the rows around position 6. The loop then looks for
        // match 4006 among the visible children only, and match stays null if it is not among
        // them.
        View match = null;
        for (int i = 0; i < matches.getChildCount(); i++)
            if ("4006".equals(text(matches.getChildAt(i), R.id.id_schedule)))
                match = matches.getChildAt(i);
        PopupWindow before = shadowOf(app).getLatestPopupWindow();
        match.performClick();
        waitFor("match popup", () -> shadowOf(app).getLatestPopupWindow() != before);
        assertTrue(texts(shadowOf(app).getLatestPopupWindow().getContentView()).contains("K. Frandsen    6'"));
    }

    /**
     * Main comes from an ActivityController so the test can pause and resume it later. Lyngby's
     * page opens against Randers FC and Randers FC's against Lyngby, so each wait tells the two
     * pages apart.
     */
    @Test
    public void pageFollowsTheFirstChoiceAfterComingBack() {
        ActivityController<Main> controller = Robolectric.buildActivity(Main.class).setup();
        Main main = controller.get();
        waitFor("standings", () -> !Team.getActiveTeamIds(app).isEmpty());
        openTeamTab(main);
        Spinner spinner = main.findViewById(R.id.spinner_teams);
        ListView matches = main.getLocalActivityManager().getActivity("team").findViewById(R.id.lvTeam);
        spinner.setSelection(11, false); // Randers FC
        waitFor("Randers FC's matches", () -> opens(matches, "Lyngby"));
        main.getTabHost().setCurrentTab(0);
        idle();
        openTeamTab(main);
        assertEquals("Randers FC", ((TeamSpinnerItem) spinner.getSelectedItem()).team_name);
        assertTrue(opens(matches, "Lyngby"));
        spinner.setSelection(9, false); // Lyngby, the first choice after coming back
        waitFor("Lyngby's matches", () -> opens(matches, "Randers FC"));
        assertEquals("9907", teamId());

        // Main itself paused and resumed on the team tab (back from Settings or Home)
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        controller.pause().resume();
        waitQuiet(before);
        spinner.setSelection(11, false); // Randers FC, the first choice after the resume
        waitFor("Randers FC's matches", () -> opens(matches, "Lyngby"));
        assertEquals("8410", teamId());
    }

    /** Opens the team tab and waits until its own downloads are over, as a user would see it. */
    private static void openTeamTab(Main main) {
        // Snapshot first: threads already alive before the switch are not counted as the tab's
        // downloads.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        main.getTabHost().setCurrentTab(4);
        waitQuiet(before);
    }

    /** Whether the team page's first match is against the given opponent. */
    private static boolean opens(ListView matches, String opponent) {
        // An empty list gives false rather than failing, so the check can be polled by waitFor
        // while the list fills.
        return matches.getChildCount() > 0 && opponent.equals(text(matches.getChildAt(0), R.id.opponent_team));
    }

    @Test
    public void leagueTeamsAndLongNamesFromTheCachedStandings() {
        Team team = new Team();
        assertEquals("", Team.getActiveTeamIds(app)); // no standings yet
        assertEquals("99", team.getTeamLongNameFromOnlineCache(app, "99"));
        // Several groups: table order, the GRUND groups left out; names in the same order
        FileUtilities.writeToCacheFile(app, "standingNew", "[" + group("GRUND A", "1", "A") + ","
                + group("Mesterskabsspil", "3", "C", "2", "B") + "," + group("GRUND B", "4", "D", "5", "") + "]");
        // group() builds {"a":name,"b":[{"f":id,"t":name},...]}. Of the three groups only
        // Mesterskabsspil counts, so its rows 3/C and 2/B join with ';' in row order into "3;2"
        // and "C;B".
        assertEquals("3;2", Team.getActiveTeamIds(app));
        assertEquals("C;B", Team.getActiveTeamNames(app));
        // Long names: any group of the league's standings, then the CL/EL groups, else the id
        FileUtilities.writeToCacheFile(app, "CACHE_626", "[" + group("A", "7", "G", "5", "E") + "]");
        // Id 1 sits only in the GRUND A group, so groups left out of the active ids still serve
        // long names.
        assertEquals("A", team.getTeamLongNameFromOnlineCache(app, "1"));
        assertEquals("G", team.getTeamLongNameFromOnlineCache(app, "7"));
        // An empty name does not end the search, and CACHE_626 supplies E.
        assertEquals("E", team.getTeamLongNameFromOnlineCache(app, "5")); // empty in standingNew
        assertEquals("99", team.getTeamLongNameFromOnlineCache(app, "99"));
        assertEquals("FC København", team.getTeamLongName(app, "8391")); // the app's own table first
        assertEquals("G", team.getTeamLongName(app, "7"));
        // A single group is the league, whatever its name
        FileUtilities.writeToCacheFile(app, "standingNew", "[" + group("GRUNDSPIL", "6", "F", "1", "A") + "]");
        assertEquals("6;1", Team.getActiveTeamIds(app));
        assertEquals("F;A", Team.getActiveTeamNames(app));
    }

    /**
     * TableTeam is only created and is filled directly through fillTeamPage, so no download is
     * involved. Each fill replaces the page: 4 played values give a hidden graph and 5 a visible
     * one. The second visible fill must reuse the one GraphView rather than add another.
     */
    @Test
    public void formGraphNeedsFiveValuesAndUnplayedMatchesHaveNoOutcome() {
        TableTeam team = Robolectric.buildActivity(TableTeam.class).create().get();
        LinearLayout page = team.findViewById(R.id.llTeamPage);
        View graph = team.findViewById(R.id.llGraphView);
        fill(team, page, "1", "2", "3", "4", null);
        assertEquals(View.GONE, graph.getVisibility());
        fill(team, page, "1", "2", "3", "4", "5", null);
        assertEquals(View.VISIBLE, graph.getVisibility());
        fill(team, page, "5", "4", "3", "2", "1", null);
        assertEquals(View.VISIBLE, graph.getVisibility());
        assertEquals(1, ((LinearLayout) graph).getChildCount()); // one graph, refilled
        ListView matches = page.findViewById(R.id.lvTeam);
        // Position 5 is the last fill's null value, the sixth match. Calling the adapter's getView
        // directly needs no layout pass.
        View unplayed = matches.getAdapter().getView(5, null, matches);
        assertEquals("-", text(unplayed, R.id.score));
        assertEquals(View.INVISIBLE, unplayed.findViewById(R.id.outcome_icon).getVisibility());
    }

    /** The team page for team 8391 with one match per form value; a null value: not played. */
    private static void fill(TableTeam team, LinearLayout page, String... form) {
        // Match i gets id 4001 + i, with team 8391 against 8113. fill(t, p, "1", null) gives
        // [{"a":"4001",...,"e":"1","g":"0","f":"1"},{"a":"4002",...,"e":"","g":""}].
        StringBuilder json = new StringBuilder("[");
        for (int i = 0; i < form.length; i++)
            json.append(i == 0 ? "" : ",").append("{\"a\":\"").append(4001 + i).append("\",\"b\":\"2024-05-01 18:00:00\",\"c\":\"8391\",\"d\":\"8113\",")
                    .append(form[i] == null ? "\"e\":\"\",\"g\":\"\"}" : "\"e\":\"1\",\"g\":\"0\",\"f\":\"" + form[i] + "\"}");
        // fillTeamPage takes its JSON from a TextView, so the built text is set on a new one.
        TextView content = new TextView(team);
        content.setText(json.append("]"));
        GUIContentHelper.fillTeamPage(team, content, page, 12, new Team(), team._swipe, team.animParentRowShow, team.animParentRowHide, new Downloader(), "8391");
    }

    /**
     * idsAndNames alternates id and name and must have even length, since each step reads i + 1.
     * For example, group("X", "3", "C") gives {"a":"X","b":[{"f":"3","t":"C"}]}.
     */
    private static String group(String name, String... idsAndNames) {
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < idsAndNames.length; i += 2)
            rows.append(i == 0 ? "" : ",").append("{\"f\":\"").append(idsAndNames[i]).append("\",\"t\":\"").append(idsAndNames[i + 1]).append("\"}");
        return "{\"a\":\"" + name + "\",\"b\":[" + rows + "]}";
    }

    /**
     * The spinner's choice as saved in the SPINNER_SELECTED_TEAM preferences, or empty when
     * nothing is saved.
     */
    private String teamId() {
        return app.getSharedPreferences("SPINNER_SELECTED_TEAM", Context.MODE_PRIVATE).getString("TEAM_ID", "");
    }

    /**
     * The icon is matched by the resource its drawable was created from, which is what the
     * R.drawable constants name.
     */
    private static void assertRow(View row, String opponent, String homeOrAway, String score, int outcome) {
        assertEquals(opponent, text(row, R.id.opponent_team));
        assertEquals(homeOrAway, text(row, R.id.home_or_away));
        assertEquals(score, text(row, R.id.score));
        ImageView icon = row.findViewById(R.id.outcome_icon);
        assertEquals(outcome, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }
}
