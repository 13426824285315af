/*
 * Shows each team as logo and name, both in the closed spinner and in its drop-down, by routing
 * getDropDownView to getView. Rows are inflated from spinner_layout only when no recycled view is
 * given.
 */
package com.renretia.apps.footballgeneral;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

/**
 * The team spinner's rows: the team's logo and name.
 */
public class TeamSpinnerAdapter extends ArrayAdapter<TeamSpinnerItem> {

    private Activity _activity;

    public TeamSpinnerAdapter(Activity activity, List<TeamSpinnerItem> items) {
        super(activity, R.layout.spinner_layout, items);
        _activity = activity;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        if (row == null)
            row = _activity.getLayoutInflater().inflate(R.layout.spinner_layout, parent, false);
        TeamSpinnerItem item = getItem(position);
        ((TextView) row.findViewById(R.id.spinner_team_text)).setText(item.team_name);
        // Always the small steam_ logo, with team_logo_default when the team has none.
        Team.setTeamLogo(_activity, (ImageView) row.findViewById(R.id.spinner_team_icon), item.team_id, false);
        return row;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getView(position, convertView, parent);
    }
}
