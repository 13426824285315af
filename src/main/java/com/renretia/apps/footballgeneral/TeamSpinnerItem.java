/*
 * A plain pair of a team's id, used to pick its logo, and the name shown beside it.
 */
package com.renretia.apps.footballgeneral;

/**
 * A team in the team spinner.
 */
public class TeamSpinnerItem {
    public String team_id;
    public String team_name;

    public TeamSpinnerItem(String team_id, String team_name) {
        this.team_id = team_id;
        this.team_name = team_name;
    }
}
