/*
 * Shows one round of the fixture list at a time from the cached schedule JSON, with buttons to
 * step, wrap and jump between rounds. backNextRound holds the round being shown and starts at
 * Globals.CurrentRound, while _ROUND_COUNT is the highest round number found in the data. refresh
 * rereads the cache and redraws, whereas the round buttons reuse the list already parsed. Tapping
 * a match fetches extra match info on a background thread, and a Handler then shows it in a popup.
 */
package com.renretia.apps.superligapro;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renretia.apps.footballgeneral.GUIContentHelper;
import com.renretia.apps.footballgeneral.Globals;
import com.renretia.apps.footballgeneral.contracts.Schedule;

import java.io.Reader;
import java.io.StringReader;
import java.lang.reflect.Type;
import java.util.ArrayList;

public class TableSchedule extends TabBaseNew implements View.OnClickListener
{
	/**
	 * Highest round number seen; it only grows, as setRoundCount takes the max with its previous
	 * value.
	 */
	private int _ROUND_COUNT;
	/**
	 * Round currently displayed, from 1 to _ROUND_COUNT.
	 */
	private int backNextRound = 0;
	/**
	 * Null until the cache is first parsed; refreshSingleRound parses it whenever it is still
	 * null.
	 */
	private ArrayList<Schedule> _schedules = null;
	
	@Override public void onCreate(Bundle savedInstanceState)
	{
		try
		{
			// packageId is set before super.onCreate and cacheFile after it.
			packageId=123;
			super.onCreate(savedInstanceState);

			cacheFile="schedule";

			backNextRound = Globals.CurrentRound;
			setContentView(R.layout.new_schedule);

            _swipe = (SwipeRefreshLayout) findViewById(R.id.swipe);
            _swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    try {
                        getOnlineData();
                    }catch (Exception ex){
                    }
                }
            });
        }
		catch (final Exception e)
		{
		}
	}
	
	@Override public void onResume()
	{
		try
		{
			super.onResume();
			
			//try to get current round if it's the beginning of a season
			if(Globals.CurrentRound == 1)
				getSchedulePosition();
		}
		catch (Exception e)
		{
			try{
				showError();
			}catch(Exception ex){

			}
		}
	}
	
	private void setRoundCount()
	{
		// Example: entries in rounds 1 to 34 give 34.
		for (int i=0 ; i < _schedules.size() ; ++i)
			_ROUND_COUNT = Math.max(_ROUND_COUNT,_schedules.get(i).getRoundAsInt());
	}

	@Override protected void refresh(boolean onlyCountDown,boolean fromTimer)
	{
		try{
			refreshSingleRound(true);
		}
		catch(Exception ex){
		}
	}
	
	private void refreshSingleRound(boolean fromTopMenu)throws Exception
	{
		// Refreshes reread the cache; navigation reuses the parsed list unless none exists yet.
		if(fromTopMenu || _schedules==null)
		{
			Gson gson = new Gson();
			Reader readerRounds = new StringReader(new Downloader().readFromCacheFile(this,cacheFile));
			Type collectionType = new TypeToken<ArrayList<Schedule>>(){}.getType();
			_schedules=gson.fromJson(readerRounds,collectionType);

			setRoundCount();
		}

		TableLayout round = (TableLayout) findViewById(R.id.scheduleheader);
		TableRow tr = (TableRow) round.findViewById(R.id.header);
		TextView txtHeader = (TextView) tr.getChildAt(0);;
		// Header is the round label resource followed by e.g. "5 / 34".
		txtHeader.setText(getText(R.string.txtScheduleRound)+" "+backNextRound+" / "+_ROUND_COUNT);

		fillRound(round);
	}

	private int fillRound(TableLayout round)
	{
		_swipe.setRefreshing(false);
		// The fill gets the index of the first entry of the shown round and that round's entry
		// count.
		return GUIContentHelper.getScheduleFill(this,this,getCountOfCurrentRound(),round,_schedules,getFirstOfCurrentRound(),new com.renretia.apps.superligapro.Team(),animParentRowShow,animParentRowHide);	
	}

	private int getFirstOfCurrentRound()
	{
		for (int i=0 ; i < _schedules.size() ; ++i)
			if (_schedules.get(i).getRoundAsInt() == backNextRound)
				return i;
		
		// 0 when no entry has the shown round.
		return 0;
	}
	
	private int getCountOfCurrentRound()
	{
		int _roundCount = 0;
		for (int i=0 ; i < _schedules.size() ; ++i)
			if (_schedules.get(i).getRoundAsInt() == backNextRound)
				_roundCount++;
		
		// 0 when no entry has the shown round.
		return _roundCount;
	}
	
	@Override protected void showError()
    {
		try{
			Toast.makeText(this, getText(R.string.error_unexpected), Toast.LENGTH_SHORT).show();
		}
		catch(Exception ex){
		}
    }
	
    @Override public void onClick(View view)
    {
		try
		{
			// A TableRow click shares the view two parents up.
			if (view instanceof TableRow)
			{
				final View parentView = (View) view.getParent().getParent();
				GUIContentHelper.onClickShare(this,parentView);
			}
			else if(view instanceof ImageButton)
			{
				ImageButton btn = (ImageButton)view;
				// The menu button shares the view three parents up; every other ImageButton
				// navigates rounds.
				if(btn.getId()==R.id.sch_menu){
					View parentView = (View)view.getParent().getParent().getParent();
					GUIContentHelper.onClickShare(this,parentView);}
				else
				{
					// Back from round 1 gives 0 and wraps to _ROUND_COUNT; next from _ROUND_COUNT
					// wraps to 1.
					if (btn.getId()==R.id.btnBack){
						backNextRound--;
						if(backNextRound==0)
							backNextRound=_ROUND_COUNT;}
					else if (btn.getId()==R.id.btnNext){
						backNextRound++;
						if(backNextRound==_ROUND_COUNT+1)
							backNextRound=1;}
					else if (btn.getId()==R.id.btnFirst){
						backNextRound=1;}
					else if (btn.getId()==R.id.btnLast){
						backNextRound=_ROUND_COUNT;}
					else if (btn.getId()==R.id.btnCurrent){
						backNextRound=Globals.CurrentRound;}
					
					// false reuses the parsed schedules, so navigation needs no cache read.
					refreshSingleRound(false);
				}
			}
			else if(view instanceof LinearLayout)
			{
				// A match cell's parent holds the match id and the progress bar.
				final View parentView = (View)view.getParent();
				final ProgressBar pb = (ProgressBar) parentView.findViewById(R.id.tablerow_schedule_progress_bar);
				final TextView content = new TextView(TableSchedule.this);
				final String id_schedule=((TextView)parentView.findViewById(R.id.id_schedule)).getText().toString();
				pb.setVisibility(View.VISIBLE);
				final Activity schedule = this;

				final Handler handler =  new Handler()
				{
					@Override public void handleMessage(Message msg)
					{
						try
						{
							pb.setVisibility(View.GONE);
							String teamNameHome=((TextView)parentView.findViewById(R.id.sch_team_home)).getText().toString();
							String teamNameAway=((TextView)parentView.findViewById(R.id.sch_team_away)).getText().toString();
							GUIContentHelper.showLiveMatchInfoExtraPopup(content.getText().toString(),schedule,parentView,new Downloader(),parentView.findViewById(R.id.id_hide_lineup).getTag()!=null,teamNameHome,teamNameAway);
						}
						catch(Exception e){
						}
					}
				};

				Thread thread =  new Thread() { @Override public void run() {
						try {
							String info = getMatchInfoExtra(id_schedule);
							content.setText(info);
						}catch(final Exception e) {
						}finally {
							// Sent in finally so the progress bar is hidden and the popup shown
							// whether or not the download worked.
							handler.sendEmptyMessage(0);
						}
					}
				};thread.start();
			}
        }
        catch(Exception e){
        }

    }
	
	private String getMatchInfoExtra(String id_schedule){
		String s="";
		try
		{
			// Uses request code "6" for every competition; a failure returns "".
			s = new Downloader().getFromServer(TableSchedule.this,"6","&idl="+id_schedule);
		}
		catch(Exception e){
		}

		return s;
	}
	
	//--------------------------------------------------------BEGIN "Round Position"
	private void getSchedulePosition()
	{
		try{
			Thread thread =  new Thread()
			{
				@Override public void run()
				{
					try
					{
						//read position
						Globals.CurrentRound = new Downloader().getSchedulePosition(TableSchedule.this);
					}
					catch (Exception e)
					{

					}
				}
			};

			thread.start();
		}
		catch(Exception e)
		{
		}
	}
	//--------------------------------------------------------END "Round Position"
}
