/*
 * Shows group standings from the cached file "standingNew", optionally alongside a calculated set
 * from "standingBlitzNew" when the blitz toggle is on. The flag blitzIsChecked is the shared
 * state: setCacheFile maps it to packageId and cacheFile before each online fetch, so resume,
 * pull-to-refresh and onClickBlitz all fetch the set that matches the toggle. refresh always reads
 * the base set and passes both lists to GUIContentHelper, with null for the calculated list when
 * blitz is off or its cache is empty. Tapping a row opens a popup built from the Standings object
 * stored as that row's tag.
 */
package com.renretia.apps.superligapro;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renretia.apps.footballgeneral.GUIContentHelper;
import com.renretia.apps.footballgeneral.Globals;
import com.renretia.apps.footballgeneral.contracts.GroupStanding;
import com.renretia.apps.footballgeneral.contracts.Standings;

import java.util.ArrayList;

public class TableStandings extends TabBaseNew implements View.OnClickListener {
    /**
     * Toggle state for the calculated standings; it starts false, so the first fetch and draw use
     * only the base set.
     */
    private boolean blitzIsChecked = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		try {
			// Assigned before super.onCreate, so the value is already in place while the base
			// class sets itself up.
			packageId = 120;
			super.onCreate(savedInstanceState);
			
			cacheFile = "standingNew";
			setContentView(R.layout.standings_multiple_groups);
			
			//pull to refresh
	        _swipe = (SwipeRefreshLayout) findViewById(R.id.swipe);
	        _swipe.setOnRefreshListener((new SwipeRefreshLayout.OnRefreshListener() {
	            public void onRefresh() {
	                try {
	                    getOnlineData();
	                } catch (Exception ex) {
	                }
	            }
	        }));
		} catch (Exception e) {
			showError();
		}
	}

	@Override
	public void onResume() {
		try {
            // Runs before super.onResume so that packageId and cacheFile already match the current
            // toggle state during the base resume.
            setCacheFile();
			super.onResume();
		} catch (Exception e) {
		}
	}

	@Override
	public void onClick(View view) {
		try {
			// The casts expect a TableRow whose tag is a Standings; any other view throws, and the
			// catch turns the click into a no-op.
			TableRow tr = (TableRow) view;
            Standings row = (Standings) tr.getTag();
            GUIContentHelper.showStandingsPopup(row, this, tr, new Downloader());
		} catch (Exception e) {

		}
	}

	@Override
	protected void refresh(boolean onlyCountDown, boolean onTimer) {
		try {
			TableLayout tlGroups = (TableLayout) findViewById(R.id.tlGroups);

            Downloader downloader = new Downloader();
            
            // First I have get original data
            String jsonGroupsBeforeCalc = downloader.readFromCacheFile(this, "standingNew");
            Gson gson = new Gson();
            ArrayList<GroupStanding> standingGroupsBeforeCalc = gson.fromJson(jsonGroupsBeforeCalc, new TypeToken<ArrayList<GroupStanding>>() {}.getType());

            // If necessary - get calculated data
            ArrayList<GroupStanding> standingGroupsAfterCalc = null;
            if (blitzIsChecked) {
                try {
                    String jsonGroupsAfterCalc = downloader.readFromCacheFile(this, "standingBlitzNew");
                    // A null or empty cache leaves standingGroupsAfterCalc null, and the table is
                    // then drawn from the base standings alone.
                    if ((jsonGroupsAfterCalc != null) && (!jsonGroupsAfterCalc.equals(""))) {
                        standingGroupsAfterCalc = gson.fromJson(jsonGroupsAfterCalc, new TypeToken<ArrayList<GroupStanding>>() {}.getType());
                        for (int i = 0; i < standingGroupsAfterCalc.size(); i++) {
                            // Each group's standings list is replaced by the list that
                            // Standings.setIsLive returns for it.
                            standingGroupsAfterCalc.get(i).setStandings(Standings.setIsLive(this, new Downloader(), standingGroupsAfterCalc.get(i).getStandings()));
                        }
                    }
                } catch (Exception ex) {
                    // Errors in the calculated set are only logged, so the base standings below
                    // are still drawn.
                    Globals.log(ex);
                }
            }
            
            // Finaly fill the table
			GUIContentHelper.fillMultipleStandingWithCalculated(this, this, new Team(), animParentRowShow, animParentRowHide, tlGroups, 
                    standingGroupsBeforeCalc, standingGroupsAfterCalc, false);

			_swipe.setRefreshing(false);
		} catch (Exception e) {

		}
	}

	@Override
	protected void showError() {
		try {
			Toast.makeText(this, getText(R.string.error_unexpected),Toast.LENGTH_SHORT).show();
		} catch (Exception e) {

		}
	}

    /**
     * Single mapping from the toggle to the fetch target: on gives 121 and "standingBlitzNew", off
     * gives 120 and "standingNew".
     */
    private void setCacheFile() {
        if (blitzIsChecked) {
            packageId = 121;
            cacheFile = "standingBlitzNew";
        } else {
            packageId = 120;
            cacheFile = "standingNew";
        }
    }

    @Override
    public void getOnlineData() throws Exception {
        try {
            setCacheFile();
            
            super.getOnlineData();
        } catch (Exception e) {
        }
    }
    
    /**
     * Stores the new toggle state and fetches at once; getOnlineData calls setCacheFile again
     * before the base fetch.
     */
    public void onClickBlitz(boolean isChecked) {
        try {
            this.blitzIsChecked = isChecked;
            setCacheFile();
            
            getOnlineData();
        } catch (Exception e) {
        }
    }
}
