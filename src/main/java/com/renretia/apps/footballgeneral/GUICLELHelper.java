/*
 * Builds the round list for the Champions League or Europa League spinner and turns the spinner's
 * selection into request extras. The round's index in the list that fillSpinnerCLEL builds is the
 * value sent as rd, so both methods depend on the same order of entries.
 */
package com.renretia.apps.footballgeneral;

import android.app.Activity;
import android.widget.Spinner;

import java.util.ArrayList;

/**
 * The round spinner of the Champions League and Europa League live lists (packageid 62).
 */
public class GUICLELHelper {

    // Rounds of the group stage
    private static final int GROUP_ROUNDS = 6;

    /**
     * Fills the spinner with the competition's rounds: qualification, the group rounds, then the
     * knock-out rounds.
     */
    public static void fillSpinnerCLEL(Activity activity, Spinner spinner, boolean cl) {
        ArrayList<String> rounds = new ArrayList<String>();
        rounds.add(activity.getText(R.string.spinnerRoundQualification).toString());
        for (int i = 1; i <= GROUP_ROUNDS; i++)
            rounds.add(activity.getText(R.string.spinnerRound) + " " + i);
        // Only the Europa League list has the round of thirty-two, and only the Champions League
        // list has the eighth round below. Both lists therefore hold twelve entries, with
        // qualification at position 0 and the final at 11.
        if (!cl)
            rounds.add(activity.getText(R.string.spinnerThirtyTwo).toString());
        rounds.add(activity.getText(R.string.spinnerSixteen).toString());
        if (cl)
            rounds.add(activity.getText(R.string.spinnerEight).toString());
        rounds.add(activity.getText(R.string.spinnerQuarter).toString());
        rounds.add(activity.getText(R.string.spinnerSemi).toString());
        rounds.add(activity.getText(R.string.spinnerFinal).toString());
        spinner.setAdapter(new CLELSpinnerAdapter(activity, rounds));
    }

    /**
     * The request extras of packageid 62: the game type (CL "6", EL "5", as for the groups) and
     * the chosen round's position.
     */
    public static String getExtrasForDownload(Spinner spinner, boolean cl) {
        // The position is zero-based: qualification is 0 and group round 1 is 1. For the Champions
        // League final the extras are therefore &gt=6&rd=11.
        return "&gt=" + (cl ? "6" : "5") + "&rd=" + spinner.getSelectedItemPosition();
    }
}
