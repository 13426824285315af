/*
 * Shows details for the team picked in a spinner. refresh takes the team id from shared
 * preferences, downloads that team's info with request "5" on a worker thread, and puts the result
 * in an off-screen TextView. A Handler then passes it to GUIContentHelper.fillTeamPage together
 * with the spinner item count. Main.setInProgress is set while the download runs and cleared in
 * the handler. _firstTime makes the first spinner selection after each resume only record the id
 * and count, without refreshing.
 */
package com.renretia.apps.superligapro;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renretia.apps.footballgeneral.GUIContentHelper;

public class TableTeam extends TabBaseNew {

	private String id_team = "";
	/**
	 * Item count from the last spinner selection, passed on to fillTeamPage.
	 */
	private int _spinnerItemsCount;
	private boolean _firstTime = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		try {
			packageId = 5;
			super.onCreate(savedInstanceState);
			
			cacheFile = "team";
			setContentView(R.layout.new_team);
			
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
	protected void refresh(boolean onlyCountDown, boolean onTimer) {
		try {
            final TextView content = new TextView(this);
 
            SharedPreferences pref = getSharedPreferences("SPINNER_SELECTED_TEAM", MODE_PRIVATE);
			// The stored preference replaces any id set by onItemSelectedTeam; an empty id means
			// nothing is loaded, and the swipe indicator is not reset here.
			id_team = pref.getString("TEAM_ID", "");

            // Final copy for the worker thread and the handler, so both keep to the same team.
            final String idTeamSelectedDropDown = id_team;
            if(!id_team.equals("")) {

                Main.setInProgress(true);
                // The handler is built with the no-argument constructor, so it runs on the looper
                // of the thread that called refresh, not on the worker thread.
                final Handler handler = new Handler() {

                    @Override
                    public void handleMessage(Message msg) {
                        try {
                        	Main.setInProgress(false);
                            
                            GUIContentHelper.fillTeamPage(TableTeam.this, content, (LinearLayout)  findViewById(R.id.llTeamPage), _spinnerItemsCount, 
                                                    new Team(), _swipe, animParentRowShow, animParentRowHide, new Downloader(), idTeamSelectedDropDown);
                            _swipe.setRefreshing(false);
                        } catch (Exception e) {
                        }
                    }
                };

                Thread thread = new Thread() {

                    @Override
                    public void run() {
                        try {
                            Main.setInProgress(true);

                            String info = getTeamInfoExtra(idTeamSelectedDropDown);
                            // The downloaded text reaches the handler only through this TextView,
                            // which handleMessage hands to fillTeamPage.
                            content.setText(info);
                        } catch (Exception e) {
                        } finally {
                            // Sent in finally, so the progress flag is cleared and the page is
                            // filled even when the download throws; in that case the content may
                            // be empty.
                            handler.sendEmptyMessage(0);
                        }
                    }
                };
                thread.start();
            }
		} catch (Exception e) {
        	Main.setInProgress(false);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		try {
			// Reset on every resume, so the next spinner selection is taken as the initial one.
			_firstTime = true;
		} catch (Exception e) {
		}
	}

	public void onItemSelectedTeam(String idTeam, int spinnerItemsCount) {
		try {
			id_team = idTeam;
			_spinnerItemsCount = spinnerItemsCount;
			// For example, right after resume the spinner's first callback only stores the id and
			// count; a later pick by the user calls refresh(true, false).
			if(!_firstTime)
				refresh(true, false);
			_firstTime = false;
		} catch (Exception e) {
		}
	}

	@Override
	protected void showError() {
		try {
			Toast.makeText(this, getText(R.string.error_unexpected), Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
		}
	}

	/**
	 * Returns an empty string when the request fails, so callers never get null from this method.
	 */
	private String getTeamInfoExtra(String id_team) {
		String s = "";
		try {
			s = new Downloader().getFromServer(this, "5", "&tid=" + id_team);
		} catch (Exception e) {
		}
		return s;
	}
}
