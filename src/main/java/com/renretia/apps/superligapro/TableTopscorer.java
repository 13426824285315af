/*
 * Draws ranking tables from the JSON cached in cacheFile. Each draw first sets the column headers
 * for the current packageId, then fills the table through GUIContentHelper. onCreate sets
 * packageId to 4 and cacheFile to "topscorer". A tap on a row reads hidden player and team id
 * views from that row, shows the row's progress bar and downloads details on a worker thread. A
 * Handler then hides the bar and opens either the player popup or the team-counter popup. A player
 * id wins over a team id, and the team request depends on packageId.
 */
package com.renretia.apps.superligapro;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renretia.apps.footballgeneral.GUIContentHelper;
import com.renretia.apps.footballgeneral.contracts.TeamCounter;
import com.renretia.apps.footballgeneral.contracts.Topscorer;

import java.io.Reader;
import java.io.StringReader;
import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * One screen for two data shapes. packageId 4 parses cacheFile as Topscorer rows; any other id
 * parses it as TeamCounter rows via refreshTeamCounters.
 */
public class TableTopscorer extends TabBaseNew implements View.OnClickListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		try {
			packageId = 4;
			super.onCreate(savedInstanceState);
			
			cacheFile = "topscorer";
			setContentView(R.layout.new_topscorer);
			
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
			e.getMessage();
		}
	}

	@Override
	protected void refresh(boolean onlyCountDown, boolean onTimer) {		
		try {
			TableLayout maintable = (TableLayout) findViewById(R.id.maintable);

			// Headers are set before the branch so that both paths get headers for the current id;
			// refreshTeamCounters sets them again because onClickUnderTab calls it directly.
			GUIContentHelper.setHeaderTextsTopScorer(this, maintable, packageId);
			
			// Only 4 means the topscorer list. Every other package id goes through refreshTeamCounters.
			if(packageId != 4){
				refreshTeamCounters();
			} else {				
				Gson gson = new Gson();
	            // If the cache read returns null, the StringReader constructor throws a
	            // NullPointerException; the catch then leaves the table as it was.
	            Reader fileReader = new StringReader(new Downloader().readFromCacheFile(this, cacheFile));
	            Type type = new TypeToken<ArrayList<Topscorer>>() {}.getType();
	            ArrayList<Topscorer> elements = gson.fromJson(fileReader, type);
	            
	            GUIContentHelper.getFillTopScorer(this, this, maintable, elements, new Team(), animParentRowShow, animParentRowHide);
				
	            _swipe.setRefreshing(false);
			}
		} catch (Exception e) {

		}
	}
	
	/**
	 * Parses the cached JSON as TeamCounter rows, sets headers for the current packageId, fills
	 * the table and stops the swipe indicator; any failure skips the remaining steps.
	 */
	protected void refreshTeamCounters() {		
		try {
            Gson gson = new Gson();
            Reader fileReader = new StringReader(new Downloader().readFromCacheFile(this, cacheFile));
            Type type = new TypeToken<ArrayList<TeamCounter>>() {}.getType();
            ArrayList<TeamCounter> elements = gson.fromJson(fileReader, type);
			
            TableLayout maintable = (TableLayout) findViewById(R.id.maintable);
			GUIContentHelper.setHeaderTextsTopScorer(this, maintable, packageId);
			
			GUIContentHelper.getFillTopScorerYellowRedAndMore(this, this, maintable, elements, new Team(), animParentRowShow, animParentRowHide);
			
			_swipe.setRefreshing(false);
		} catch (Exception e) {

		}
	}

	@Override
	public void onClick(View view) {
		try {
			// Only taps on table rows are handled; other views fall through without any effect.
			if(view instanceof TableRow) {				
				final TableRow tr = (TableRow) view;
				final ProgressBar pb = (ProgressBar) tr.findViewById(R.id.tablerow_topscorer_progress_bar);
				
				// Each id defaults to "" when the row lacks that view or reading it fails, so one
				// handler serves rows from both table types.
				String player_id = "";
				try{
					player_id = ((TextView) tr.findViewById(R.id.top_idplayer)).getText().toString();
				} catch(Exception e){					
				}
				
				String team_id = "";
				try{
					team_id = ((TextView) tr.findViewById(R.id.top_idteam)).getText().toString();
				} catch(Exception e){					
				}
				
				final String id_player = player_id;
				final String id_team = team_id;
				final TextView content = new TextView(this);
				pb.setVisibility(View.VISIBLE);
				
				// Captured because inside the anonymous Handler, `this` would refer to the handler
				// rather than the activity.
				final TableTopscorer topscorer = this;
	            final Handler handler = new Handler() {

	                @Override
	                public void handleMessage(Message msg) {
	                    try {
	                    	pb.setVisibility(View.GONE);
	                    	
	                    	// A popup appears only when the download returned text; an empty
	                    	// result just hides the progress bar.
	                    	if(!content.getText().toString().equals("")){
	                    		if(!id_player.equals("")){
	                    			GUIContentHelper.showTopScorerInfoExtraPopup(content.getText().toString(), topscorer, tr);	
	                    		} else{
	                    			GUIContentHelper.showTeamCounterPopup(content.getText().toString(), topscorer, tr);
	                    		}
	                        }	                    	
	                    } catch (Exception e) {
	                    }
	                }
	            };

	            Thread thread = new Thread() {

	                @Override
	                public void run() {
	                    try {

	                        String info = "";
	                        // Request choice: with a player id, request "7" is used. Otherwise the
	                        // team event types depend on packageId: 14 gives "14,15", 15 gives
	                        // "16", 16 gives "8" and 17 gives "9". Any other id leaves info empty.
	                        // For example, packageId 15 with team id "12" requests "23" with
	                        // "&idt=12&evt=16".
	                        if(!id_player.equals("")){
	                        	info = getTopscorerInfoExtra(tr, id_player);
	                        } else{
	                        	if(!id_team.equals("")){
	                        		if(packageId == 14){
	                        			info = getTeamInfoExtra(tr, id_team, "14,15");
	                        		} else if(packageId == 15){
	                        			info = getTeamInfoExtra(tr, id_team, "16");
	                        		}else if(packageId == 16){
	                        			info = getTeamInfoExtra(tr, id_team, "8");
	                        		}	else if(packageId == 17){
	                        			info = getTeamInfoExtra(tr, id_team, "9");
	                        		}
	                        	}
	                        }
	                        content.setText(info);
	                    } catch (Exception e) {
	                    } finally {
	                        // Sent in finally, so the progress bar is hidden even when the
	                        // download throws.
	                        handler.sendEmptyMessage(0);
	                    }
	                }
	            };
	            thread.start();
			}
		} catch (Exception e) {
		}
	}

	private String getTopscorerInfoExtra(TableRow view, String id_player) {
		String s = "";
		try {
			// Returns an empty string on failure, which makes the handler skip the popup.
			s = new Downloader().getFromServer(this, "7", "&idp=" + id_player);
		} catch (Exception e) {
		}
		return s;
	}
	
	private String getTeamInfoExtra(TableRow view, String id_team, String event_type) {
		String s = "";
		try {
			// Team id and event types are appended as query parameters, as in "&idt=12&evt=14,15".
			s = new Downloader().getFromServer(this, "23", "&idt=" + id_team + "&evt="+ event_type);
		} catch (Exception e) {
		}
		return s;
	}

	@Override
	protected void showError() {
		try {
			Toast.makeText(this, getText(R.string.error_unexpected), Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
		}
	}
	
	/**
	 * Redraws with the same split as refresh: id 4 goes through refresh, and every other id parses
	 * the cache directly as team counters.
	 */
	public void onClickUnderTab(){
		
		if(packageId == 4)
			refresh(true, false);
		else
			refreshTeamCounters();
	}	
}
