/*
 * Covers the standings tab: the group tables, the blitz live table, the team popup with its
 * players tab, and Standings.setIsLive on a hand-written live cache. The row helper walks the
 * whole view tree recursively, because rows sit inside separate group tables. The text and image
 * helpers read a row's TextView or its up/down icon resource id. The UI tests start Main and wait
 * on view state, since the data arrives off the main thread.
 */
package com.renretia.apps.superligapro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.renretia.apps.footballgeneral.FileUtilities;
import com.renretia.apps.footballgeneral.Globals;
import com.renretia.apps.footballgeneral.contracts.Standings;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The standings tab, its blitz table, the standings popup and its players tab. */
public class StandingsTest extends AppTestBase {

    @Test
    public void groupsBlitzPopupAndPlayers() {
        Main main = startMain();
        TableLayout groups = main.getCurrentActivity().findViewById(R.id.tlGroups);
        // Children 1 and 2 carry the two group names checked next.
        waitFor("standings groups", () -> groups.getChildCount() == 3);
        assertEquals("Mesterskabsspil", ((TextView) groups.getChildAt(1).findViewById(R.id.teamname)).getText().toString());
        assertEquals("Kvalifikationsspil", ((TextView) groups.getChildAt(2).findViewById(R.id.teamname)).getText().toString());
        assertEquals("5", text(row(groups, "Silkeborg"), R.id.position1));

        // Blitz: the live table (121); teams playing now (live cache, statuses 7-14) get an image
        main.findViewById(R.id.checkBoxBlitz).performClick();
        // Silkeborg was 5th in the plain table, so reading 4 shows the blitz table has replaced
        // it.
        waitFor("blitz table", () -> "4".equals(text(row(groups, "Silkeborg"), R.id.position1)));
        assertEquals(R.drawable.ic_standing_up, image(row(groups, "Silkeborg")));      // 5 -> 4, playing
        assertEquals(R.drawable.ic_standing_up, image(row(groups, "Randers FC")));     // 12 -> 10, playing
        assertEquals(R.drawable.ic_standing_live, image(row(groups, "Viborg")));       // 9 -> 9, playing
        assertEquals(R.drawable.ic_standing_live, image(row(groups, "FC Midtjylland")));
        // 0 means the up/down image has no bitmap.
        assertEquals(0, image(row(groups, "AGF")));                                     // 4 -> 5, not playing
        assertEquals(0, image(row(groups, "FC København")));                            // finished match
        main.findViewById(R.id.checkBoxBlitz).performClick(); // and back to the table (120)
        waitFor("plain table", () -> "5".equals(text(row(groups, "Silkeborg"), R.id.position1)));
        assertEquals(0, image(row(groups, "Silkeborg")));

        // A tap on a row: the popup with the team's numbers, then its players tab (91)
        row(groups, "FC København").performClick();
        idle();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup != null && popup.isShowing());
        View content = popup.getContentView();
        assertEquals("FC København", text(content, R.id.tvTeamName));
        assertEquals("20", text(content, R.id.tvWonValue));
        assertEquals("3", text(content, R.id.tvDrawValue));
        assertEquals("4", text(content, R.id.tvLostValue));
        content.findViewById(R.id.btnPopupStandingPlayers).performClick();
        // The players tab replaces the popup's content: the squad names appear and the won-value
        // view is no longer found in it.
        waitFor("squad", () -> texts(content).contains("E. Friis"));
        assertTrue(texts(content).contains("J. Iversen"));
        assertNull(content.findViewById(R.id.tvWonValue));
    }

    @Test
    public void setIsLiveMarksOnlyMatchesUnderWay() {
        // Four live matches with statuses 6, 7, 14 and 15 bracket the range 7-14. The teams of the
        // status 7 and 14 matches (ids 3 to 6) must be marked live, and teams 1, 2, 7 and 8 must
        // not.
        FileUtilities.writeToCacheFile(app, "live", "[" + live("1", "2", "6") + "," + live("3", "4", "7") + ","
                + live("5", "6", "14") + "," + live("7", "8", "15") + "]");
        // Each standings row's f id corresponds to a live entry's home b or away c id.
        List<Standings> rows = Standings.setIsLive(app, new Downloader(), standings("1", "2", "3", "4", "5", "6", "7", "8"));
        boolean[] expected = {false, false, true, true, true, true, false, false};
        for (int i = 0; i < expected.length; i++)
            assertEquals("team " + rows.get(i).f, expected[i], rows.get(i).isLive);
    }

    @Test
    public void refreshWithoutServerDataShowsErrorAndKeepsCachedRows() {
        Main main = startMain();
        TableLayout groups = main.getCurrentActivity().findViewById(R.id.tlGroups);
        waitFor("standings groups", () -> groups.getChildCount() == 3);
        ShadowToast.reset();
        Globals.setSettingsOnline(app, "{\"loadBalancingUrl\":\"" + server.getBaseUrl() + "missing?\"}"); // every request: 404
        main.findViewById(R.id.btnRefresh).performClick();
        waitFor("error toast", () -> ShadowToast.shownToastCount() > 0);
        assertEquals(app.getString(R.string.error_unexpected), ShadowToast.getTextOfLatestToast());
        // After the failure the previously drawn rows stay, with FC København still first, and the
        // progress bar is hidden again.
        assertEquals("1", text(row(groups, "FC København"), R.id.position1));
        assertEquals(View.GONE, main.findViewById(R.id.action_bar_progress_bar).getVisibility());
    }

    private static String live(String home, String away, String status) {
        // Builds one live entry holding only the home b, away c and status l fields.
        return "{\"b\":\"" + home + "\",\"c\":\"" + away + "\",\"l\":\"" + status + "\"}";
    }

    private static ArrayList<Standings> standings(String... ids) {
        ArrayList<Standings> rows = new ArrayList<>();
        for (String id : ids) {
            Standings row = new Standings();
            row.f = id;
            rows.add(row);
        }
        return rows;
    }

    /** The standings row of a team, searched in every group. */
    static TableRow row(View root, String teamName) {
        // A TableRow containing teamname1 is a standings row. It is returned on a name match and
        // otherwise yields null, so the search moves on to its siblings. Other groups are searched
        // depth first, and the first match wins.
        if (root instanceof TableRow && root.findViewById(R.id.teamname1) != null)
            return teamName.equals(text(root, R.id.teamname1)) ? (TableRow) root : null;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TableRow found = row(((ViewGroup) root).getChildAt(i), teamName);
                if (found != null)
                    return found;
            }
        return null;
    }

    static String text(View root, int id) {
        // A null root gives null, so a row that is not drawn yet makes the waits' equals checks
        // false instead of throwing.
        return root == null ? null : ((TextView) root.findViewById(id)).getText().toString();
    }

    private static int image(View row) {
        ImageView updown = row.findViewById(R.id.updown);
        Drawable drawable = updown.getDrawable();
        // A missing drawable or one without a bitmap gives 0. Otherwise the result is the resource
        // id the drawable was created from.
        return drawable == null || ((BitmapDrawable) drawable).getBitmap() == null ? 0 : shadowOf(drawable).getCreatedFromResId();
    }
}
