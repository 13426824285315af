/*
 * Binds a team's matches to list rows and handles taps on them. getView reuses a recycled row when
 * given one, works out from _idTeam which side the selected team plays, and fills in the text,
 * logo and outcome icon. A tap runs showMatch, which downloads the match events on a background
 * thread and hands the reply to a Handler that opens the popup on the UI thread. Team supplies the
 * names, and Globals the date formatting and online settings.
 */
package com.renretia.apps.footballgeneral;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renretia.apps.footballgeneral.contracts.TeamMatch;

import java.util.ArrayList;

/**
 * The matches on a team's page, one new_teamrow each, seen from the selected team: the opponent,
 * home or away, the score and the outcome. A tap opens the match popup, as on the live and
 * schedule tabs.
 */
public class TeamAdapter extends ArrayAdapter<TeamMatch> {

    private final Activity _activity;
    private final int _resource;
    private final Team _team;
    private final Animation _animParentRowShow;
    private final Animation _animParentRowHide;
    /**
     * Used for the events download and also passed on to the popup.
     */
    private final Downloader _downloader;
    /**
     * The team whose page this is; every match is read from this team's side.
     */
    private final String _idTeam;

    public TeamAdapter(Activity activity, int resource, ArrayList<TeamMatch> items, Team team, Animation animParentRowShow, Animation animParentRowHide, Downloader downloader, String idTeam) {
        super(activity, resource, items);
        _activity = activity;
        _resource = resource;
        _team = team;
        _animParentRowShow = animParentRowShow;
        _animParentRowHide = animParentRowHide;
        _downloader = downloader;
        _idTeam = idTeam;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled, so every view below is set on each call, visibility included;
        // otherwise the previous match's state would show.
        View row = convertView;
        if (row == null)
            row = _activity.getLayoutInflater().inflate(_resource, parent, false);
        // Any error while binding is logged, and the row is returned as far as it was filled.
        try {
            final TeamMatch match = getItem(position);
            // Compared by id: when the selected team is not the home side, it is treated as away.
            boolean home = _idTeam.equals(match.getIdTeamHome());
            String idOpponent = home ? match.getIdTeamAway() : match.getIdTeamHome();

            ((TextView) row.findViewById(R.id.match_start)).setText(Globals.convertUtcMatchDateToPhoneTimeZone_Short(match.getMatchStart()));
            ((TextView) row.findViewById(R.id.home_or_away)).setText(_activity.getText(home ? R.string.txtHome : R.string.txtAway));
            ((TextView) row.findViewById(R.id.opponent_team)).setText(_team.getTeamLongName(_activity, idOpponent));
            ((TextView) row.findViewById(R.id.score)).setText(match.getScore());
            ((TextView) row.findViewById(R.id.id_schedule)).setText(match.getIdSchedule());

            ImageView icon = (ImageView) row.findViewById(R.id.icon);
            // Whether logos show depends on the downloaded settings, which are read from memory
            // after the first call.
            if (Globals.getSettingsOnline(_activity).showTeamLogos()) {
                icon.setVisibility(View.VISIBLE);
                Team.setTeamLogo(_activity, icon, idOpponent, false);
            } else
                icon.setVisibility(View.GONE);

            ImageView outcome = (ImageView) row.findViewById(R.id.outcome_icon);
            // Unplayed matches hide the outcome icon but keep its space, unlike the logo, which is
            // removed from the layout.
            if (match.isPlayed()) {
                int goals = home ? match.getScoreHomeAsInt() : match.getScoreAwayAsInt();
                int goalsOpponent = home ? match.getScoreAwayAsInt() : match.getScoreHomeAsInt();
                // Goals are taken from the selected team's side: as the away side of a 1-2 match,
                // it has 2 goals against 1 and gets thumbs up; equal scores give neutral.
                outcome.setImageResource(goals > goalsOpponent ? R.drawable.thumbs_up : goals < goalsOpponent ? R.drawable.thumbs_down : R.drawable.thumbs_neutral);
                outcome.setVisibility(View.VISIBLE);
            } else
                outcome.setVisibility(View.INVISIBLE);

            // A new listener is set on every bind, so a recycled row never opens the match it
            // showed before.
            final View matchRow = row;
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showMatch(matchRow, match);
                }
            });

            // Odd positions use the show animation and even positions the hide animation; the
            // GEN_ANIM setting defaults to on.
            if (new Preferences().getBooleanPreference(_activity, "GEN_ANIM", true))
                row.startAnimation(position % 2 != 0 ? _animParentRowShow : _animParentRowHide);
        } catch (Exception ex) {
            Globals.log(ex);
        }
        return row;
    }

    /**
     * Downloads the match's events (request 6) off the UI thread and opens the match popup with
     * the two team names in home/away order.
     */
    private void showMatch(final View matchRow, final TeamMatch match) {
        // The tapped row's progress bar stays visible until the Handler runs, and the message that
        // triggers it is sent in finally.
        final ProgressBar pb = (ProgressBar) matchRow.findViewById(R.id.tablerow_team_progress_bar);
        pb.setVisibility(View.VISIBLE);
        // Created on the UI thread during the click, so handleMessage runs there and may touch
        // views.
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                try {
                    pb.setVisibility(View.GONE);
                    GUIContentHelper.showLiveMatchInfoExtraPopup((String) msg.obj, _activity, matchRow, _downloader, match.isLineupConfirmed(),
                            _team.getTeamLongName(_activity, match.getIdTeamHome()), _team.getTeamLongName(_activity, match.getIdTeamAway()));
                } catch (Exception ex) {
                    Globals.log(ex);
                }
            }
        };
        new Thread() {
            @Override
            public void run() {
                // Starts empty, so the message sent in finally carries an empty string when the
                // download throws.
                String info = "";
                try {
                    info = _downloader.getFromServer(_activity, "6", "&idl=" + match.getIdSchedule());
                } finally {
                    handler.sendMessage(handler.obtainMessage(0, info));
                }
            }
        }.start();
    }
}
