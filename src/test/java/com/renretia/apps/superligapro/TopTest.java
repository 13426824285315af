/*
 * Checks the Top tab's table against server data: the eight top scorers and each counter button
 * that refills the same table with team rows. It also checks the popups that a row tap opens after
 * its own download. A second test points every request at a missing path and checks that a row tap
 * then shows and hides its progress bar without opening a popup.
 */
package com.renretia.apps.superligapro;

import static com.renretia.apps.superligapro.StandingsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TableLayout;

import com.renretia.apps.footballgeneral.Globals;

import java.util.List;

import org.junit.Test;

/** Top scorers and the team counters (yellow, red, penalties, missed penalties). */
public class TopTest extends AppTestBase {

    @Test
    public void scorersCountersAndTheirPopups() {
        Main main = startMain();
        main.getTabHost().setCurrentTab(3);
        idle();
        Activity top = main.getLocalActivityManager().getActivity("top");
        TableLayout table = top.findViewById(R.id.maintable);
        // Nine children: the first carries the column titles (its txtTopName reads "Name"),
        // followed by scorers ranked 1 to 8.
        waitFor("top scorers", () -> table.getChildCount() == 9);
        assertEquals(View.VISIBLE, main.findViewById(R.id.topNavigation).getVisibility());
        assertEquals(List.of("1", "O. Dam", " FC København", "23"), texts(table.getChildAt(1)));
        assertEquals(List.of("8", "S. Sørensen", " AGF", "12"), texts(table.getChildAt(8)));

        // A scorer's matches (7)
        List<String> popupTexts = tapAndReadPopup(table.getChildAt(1));
        // The popup's texts come in pairs per match, so 30 texts mean 15 matches. Index 1 is the
        // second text of the first pair.
        assertEquals(15, popupTexts.size() / 2);
        assertEquals("FCM-FCK", popupTexts.get(1));

        // The counters (14-17) and, behind a team's row, its players (23 with the event types)
        Object[][] counters = {
                {R.id.btnYellow, "Team Yellow cards", 12, "Brøndby IF", "49", "T. Larsen", "9"},
                {R.id.btnRed, "Team Red cards", 6, "Brøndby IF", "2", "N. Falk", "1"},
                {R.id.btnPenalty, "Team Penalty", 12, "FC København", "10", "O. Dam", "4"},
                {R.id.btnMissedPenalty, "Team Missed penalty", 11, "Silkeborg", "3", "H. Bang", "1"}};
        // Each entry holds a button, a header, a row count, the top team and its value, and the
        // first player and count behind that team.
        for (Object[] counter : counters) {
            main.findViewById((int) counter[0]).performClick();
            // The top team is checked as well as the count because Yellow and Penalty both give 12
            // rows. The count alone would pass on the previous table.
            waitFor(counter[1] + " rows", () -> table.getChildCount() == 1 + (int) counter[2]
                    && counter[3].equals(text(table.getChildAt(1), R.id.top_teamname)));
            assertEquals(counter[1], text(table, R.id.txtTopName));
            assertEquals(List.of("1", counter[3], counter[4]), texts(table.getChildAt(1)));
            assertEquals(List.of(counter[5], counter[6]), tapAndReadPopup(table.getChildAt(1)).subList(0, 2));
        }

        // Back to the scorers
        main.findViewById(R.id.btnGoal).performClick();
        waitFor("top scorers again", () -> "O. Dam".equals(text(table.getChildAt(1), R.id.top_name)));
        assertEquals("Name", text(table, R.id.txtTopName));
    }

    @Test
    public void rowTapWithoutServerDataShowsNoPopupAndStopsProgress() {
        Main main = startMain();
        main.getTabHost().setCurrentTab(3);
        Activity top = main.getLocalActivityManager().getActivity("top");
        TableLayout table = top.findViewById(R.id.maintable);
        waitFor("top scorers", () -> table.getChildCount() == 9);
        PopupWindow before = shadowOf(app).getLatestPopupWindow();
        Globals.setSettingsOnline(app, "{\"loadBalancingUrl\":\"" + server.getBaseUrl() + "missing?\"}"); // every request: 404
        View row = table.getChildAt(1);
        View progress = row.findViewById(R.id.tablerow_topscorer_progress_bar);
        row.performClick();
        // The progress bar shows at once on the tap, before any response, and the 404 must hide it
        // again.
        assertEquals(View.VISIBLE, progress.getVisibility());
        waitFor("progress hidden", () -> progress.getVisibility() == View.GONE);
        // The latest popup is still the one from before the tap, so the failed download opened
        // none.
        assertSame(before, shadowOf(app).getLatestPopupWindow());
    }

    /** Taps a row and returns the texts of the popup it opens (after its download). */
    private List<String> tapAndReadPopup(View row) {
        PopupWindow before = shadowOf(app).getLatestPopupWindow();
        row.performClick();
        waitFor("popup", () -> shadowOf(app).getLatestPopupWindow() != before);
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        List<String> texts = texts(popup.getContentView());
        // Dismissing keeps the next tap's popup distinct from this one and leaves none open.
        popup.dismiss();
        return texts;
    }
}
