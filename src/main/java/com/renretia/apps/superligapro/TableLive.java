/*
 * Shows a live match list and, when packageId is 62, a grouped standings view, switching between
 * them through currentView ("0" for the list, "1" for the groups). Downloads run on background
 * threads; a response that starts with "[" is written to a cache file, and a Handler on the UI
 * thread then reads that cache back and redraws. While the screen is resumed, a one-second Timer
 * posts Timer_Tick to the UI thread, so the list is redrawn every second with a fuller redraw now
 * and then. onClickLive and the spinner listeners change packageId, cacheFile and _pageIndex, then
 * loadContentView rebuilds the layout before getOnlineData fetches again.
 */
package com.renretia.apps.superligapro;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renretia.apps.footballgeneral.GUICLELHelper;
import com.renretia.apps.footballgeneral.GUIContentHelper;
import com.renretia.apps.footballgeneral.Globals;
import com.renretia.apps.footballgeneral.NotificationFavorites;
import com.renretia.apps.footballgeneral.contracts.GroupStanding;
import com.renretia.apps.footballgeneral.contracts.Live;
import com.renretia.apps.footballgeneral.contracts.Standings;

import java.io.Reader;
import java.io.StringReader;
import java.lang.reflect.Type;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class TableLive extends TabBaseNew implements View.OnClickListener
{	
	/**
	 * Created in onResume and cancelled and nulled in onPause, so at most one timer runs while the
	 * screen is visible.
	 */
	private Timer myTimer;
	/**
	 * Counts timer ticks; reaching 60 triggers a full refresh and resets it to 1.
	 */
	private int timerCount = 0;
	
	/**
	 * "0" means the live list is shown and "1" the groups view; these are the same strings used as
	 * view tags in onClickChangeContent.
	 */
	private String currentView = "0";
	/**
	 * Makes onResume download only on the first resume; later resumes rely on the timer redrawing
	 * from the cache.
	 */
	private boolean _firstTime=true;
	/**
	 * Reset by every loadContentView so the first onItemSelected callback after a rebuild is
	 * ignored and does not start a download.
	 */
	private boolean _clelSpinnerFirstTime=true;
	
	private Button _btnCLELGroups;
	private Spinner _spinnerCLEL; 
	private TextView _txtLiveMatches;
	/**
	 * Running total of ads added to the list; getLiveFill receives it and its return value is
	 * added to it.
	 */
	private int _listAdsAdded;
	
	@Override public void onCreate(Bundle savedInstanceState)
	{
		try
        {
			// Same values onClickLive sets for type 0, assigned before super.onCreate runs.
			packageId=122;
			cacheFile="live";
			super.onCreate(savedInstanceState);

			// Starts on the live-list layout; position 0 lets pages 2 and 3 take the saved current
			// round.
			loadContentView(false,0);
        }
        catch (final Exception e)
        {
            showError();
        }
	}

	@Override public void getOnlineData() throws Exception 
	{
		try
		{
			// In the groups view the download goes through downloadCLEL instead, which fills a
			// different cache.
			if(currentView.equals("1")){
				downloadCLEL();}
			else
			{
				// The progress state stays on until the handler below runs.
				Main.setInProgress(true);
				setButtonStates();
				// Created on the calling thread, so handleMessage runs there; every message code,
				// failures included, ends the progress state and redraws from whatever the cache
				// file holds.
				final Handler handler = new Handler() 
				{
					@Override public void handleMessage(final Message msg)
					{
						try
						{
							Main.setInProgress(false);
							refresh(false,false);//refresh live data
						}
						catch (final Exception e)
						{

						}
					}
				};

				// The competition is kept as it was when the download started, so a switch while it
				// runs does not put this data under the new competition.
				final int packageIdDownload = packageId;
				final String cacheFileDownload = cacheFile;
				Thread thread =  new Thread()
				{
					@Override public void run() 
					{
						try
						{
							String extras="";
							// Only packageId 62 sends extras, built from the spinner: true for
							// _pageIndex 2, false for _pageIndex 3, none otherwise.
							if(packageIdDownload==62){
								if(_pageIndex == 2)
									extras=GUICLELHelper.getExtrasForDownload(_spinnerCLEL, true);
								else if(_pageIndex == 3)
									extras=GUICLELHelper.getExtrasForDownload(_spinnerCLEL, false);
							}

							String content = new Downloader().getFromServer(TableLive.this,String.valueOf(packageIdDownload),extras);
                            // Only a JSON array replaces the cache; the old file is deleted first
                            // and the favourites notifications are then set from the newly written
                            // file.
                            if(content.startsWith("[")){
                                deleteFile(cacheFileDownload);
                                new Downloader().writeToCacheFile(TableLive.this,cacheFileDownload,content);
                                NotificationFavorites.setFavoritesForNewMatchesBasedOnSettings(TableLive.this,packageIdDownload,cacheFileDownload);
                                handler.sendEmptyMessage(0); //successfully downloaded data			
                            }else
                                handler.sendEmptyMessage(1); //unexpected response
                        }
                        catch (final UnknownHostException e)
                        {handler.sendEmptyMessage(2); //Not connected to the internet
                        }
                        catch (final Exception e)
                        {handler.sendEmptyMessage(3); //could not connect
                        }
					}
				};
				thread.start();
			}
		}
		catch(final Exception e)
		{
			Main.setInProgress(false);
		}
	}

	private SwipeRefreshLayout.OnRefreshListener getOnRefreshListener()
	{
		return new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				try {
					// getOnlineData also routes view "1" to downloadCLEL, so both branches end in
					// the same download.
					if (currentView.equals("1")) {
						downloadCLEL();
					} else {
						getOnlineData();
					}
				}catch(Exception ex){
					Globals.log(ex);
				}
			}                        
		};
	}
	
	@Override public void onResume() 
	{
		try
		{
			super.onResume();

			// A fresh Timer each resume, since onPause cancels and drops the previous one; first
			// tick after 1000 ms, then every 1000 ms.
			myTimer = new Timer();
			myTimer.schedule(new TimerTask() {          
				@Override
				public void run() {
					TimerMethod();
				}
			}, 1000, 1000);
			
			// Only the first resume downloads, as the flag is cleared right after.
			if(_firstTime)
				getOnlineData();
				
			_firstTime=false;
		}
		catch(Exception ex)
		{
			Globals.log(ex);
		}
	}
		
	private Runnable Timer_Tick = new Runnable() { 		
		public void run() {  
			
			timerCount++;
			// Worked example: ticks 1 to 59 only update countdowns; tick 60 does a full refresh
			// and sets the count to 1, so the next full refresh comes 59 ticks later, at tick 119.
			if(timerCount==60)
			{
				refresh(false,true);
				timerCount=1;
			}
			else
				refresh(true,true);
		}  
	};
	
	private void TimerMethod()
	{
		// The TimerTask runs on the timer's own thread, and the table views may only be changed on
		// the UI thread.
		this.runOnUiThread(Timer_Tick);
	}
	
	@Override public void onPause() 
	{ 
		try
		{
			super.onPause();
			// cancel stops future ticks and purge drops the cancelled task; nulling lets onResume
			// create a new one.
			myTimer.cancel();
			myTimer.purge();
			myTimer=null;
		}
		catch(Exception ex)
		{
			Globals.log(ex);
		}
	}
	
	@Override protected void refresh(boolean onlyCountDown,boolean fromTimer)
	{
		try
		{
			// The groups view is not redrawn by the timer; only the live list is.
			if(currentView.equals("0"))
			{
				Gson gson = new Gson();
				Reader reader = new StringReader(new Downloader().readFromCacheFile(TableLive.this,cacheFile));
				Type collectionType = new TypeToken<ArrayList<Live>>(){}.getType();
				// The cache file is parsed as a JSON array of Live entries.
				ArrayList<Live> _livematches=gson.fromJson(reader,collectionType);

				TableLayout _mainTable = (TableLayout) findViewById(R.id.maintable);
				// onlyCountDown and fromTimer are passed through so the helper can update only
				// countdowns on most ticks.
				_listAdsAdded+=GUIContentHelper.getLiveFill(TableLive.this,new Downloader(),TableLive.this,_mainTable,_livematches,new com.renretia.apps.superligapro.Team(),animParentRowShow,animParentRowHide,onlyCountDown,packageId,fromTimer,_listAdsAdded);
                _swipe.setRefreshing(false);
				
			}
		}
		catch(Exception ex)
		{
			Globals.log(ex);
		}
	}

	@Override protected void showError()
    {
        try
        {
            Toast.makeText(this, getText(R.string.error_unexpected), Toast.LENGTH_SHORT).show();
        }
        catch (Exception ex)
        {
            Globals.log(ex);
        }
    }

	public void onClickChangeContent(View view)
	{
		try{
			// The layout is rebuilt only on an actual switch; going to groups keeps the spinner's
			// current position.
			if(view.getTag().equals("0") && !currentView.equals("0"))
				loadContentView(false,0);
			else if(view.getTag().equals("1") && !currentView.equals("1"))
				loadContentView(true,_spinnerCLEL.getSelectedItemPosition());

			// currentView changes only after loadContentView, whose setButtonStates still saw the
			// old value, so the backgrounds are set again below for the new view.
			currentView=view.getTag().toString();
			if(currentView.equals("1")){
				_btnCLELGroups.setBackgroundResource(R.drawable.background_states_2);
				_spinnerCLEL.setBackgroundResource(R.drawable.background_states_3);
				downloadCLEL();}
			else{
				_btnCLELGroups.setBackgroundResource(R.drawable.background_states_3);
				_spinnerCLEL.setBackgroundResource(R.drawable.background_states_2);}
		}
		catch(Exception ex){
			Globals.log(ex);
		}
	}

	public void downloadCLEL()
	{
		try
		{
			// _pageIndex 3 uses game type "5"; every other page uses "6".
			String gameType="6";
			if(_pageIndex == 3)
				gameType="5";
			final String gameTypeFinal = gameType;
			
			Main.setInProgress(true);

			// An off-screen TextView carries the downloaded JSON from the worker thread to the
			// handler.
			final TextView content = new TextView(TableLive.this);
			final Activity live =this;
			//Handler
			final Handler handler =  new Handler()
			{
				@Override public void handleMessage(final Message message)
				{
					try{
						Main.setInProgress(false);
						_swipe.setRefreshing(false);
						
						// Only code 0 fills the groups table; other codes just clear the progress
						// indicators.
						if (message.what==0)
						{
							String json = content.getText().toString();
								
							TableLayout tlGroups = (TableLayout) findViewById(R.id.tlGroups);
							GUIContentHelper.fillMultipleStanding(live,TableLive.this,new com.renretia.apps.superligapro.Team(),animParentRowShow,animParentRowHide,tlGroups,json,true);
						}
					}
					catch (Exception e)
					{
						Globals.log(e);
					}
				}
			};
			//End
			Thread thread =  new Thread()
			{
				@Override public void run() 
				{
					try
					{
						String json = new Downloader().getFromSpecificHandler(live,
								"CLHandler","HANDLER_KEY_PLACEHOLDER",
								"63",
								"&gt="+gameTypeFinal);

						// A response that is not a JSON array only clears the progress indicators.
						if (json.startsWith("["))
						{
							content.setText(json);
							// Example: packageId 62 with game type "6" gives "CACHE_626", the same
							// name onClick builds to look up a tapped team.
							String cacheFileInternal="CACHE_"+packageId+gameTypeFinal;
							deleteFile(cacheFileInternal);
							new Downloader().writeToCacheFile(live,cacheFileInternal,json);
							handler.sendEmptyMessage(0); //successfully downloaded data 
						}
						else
							handler.sendEmptyMessage(1); //unexpected response
					}
					catch (Exception e)
					{
						// Any failure, including no connection, is reported with the same code as
						// an unexpected response.
						handler.sendEmptyMessage(1); //could not connect
					}
				}
			};
			thread.start();
		}
		catch(Exception e)
		{
			Main.setInProgress(false);
			_swipe.setRefreshing(false);
		}
	}

    @Override public void onClick(View view)
    {
        try
        {
			// Rows tagged "1" or "2" are standings rows in the groups view; the tapped team is
			// looked up by id in the cached groups.
			if (view.getTag() != null && (view.getTag().equals("1") || view.getTag().equals("2")))
			{
				String gameType="6";
				if(_pageIndex  == 3)
					gameType="5";
					
				TableRow tr = (TableRow)view;
				TextView txtTeamId  = (TextView)tr.findViewById(R.id.teamid);
				String teamId=txtTeamId.getText().toString();

				Gson gson = new Gson();
				// Same game-type choice and file name as downloadCLEL, so this reads what that
				// download wrote.
				String cacheFileInternal="CACHE_"+packageId+gameType;
				Reader reader = new StringReader(new Downloader().readFromCacheFile(this, cacheFileInternal));
				Type collectionType = new TypeToken<ArrayList<GroupStanding>>(){}.getType();
				ArrayList<GroupStanding> list=gson.fromJson(reader,collectionType);

				Standings standing=null;
				for (int g=0; g < list.size(); ++g)
				{
					ArrayList<Standings> groupStandings = list.get(g).getStandings();
					for (int i = 0; i < groupStandings.size(); i++)
						if(groupStandings.get(i).getF().equals(teamId)){
							standing=groupStandings.get(i);
							break;}
				}

				// standing stays null when no row's getF matches teamId, and then no popup opens.
				if(standing!=null){
					GUIContentHelper.showStandingsPopup(standing,TableLive.this,tr,new Downloader());}
			}
			else 
			{	
				// A share ImageButton sits three parents below the row that is shared.
				View parentViewShare=null;
				if(view instanceof ImageButton)
					parentViewShare=(View)view.getParent().getParent().getParent();
				
				if(parentViewShare!=null)
				{
					if(view.getTag().toString().equals("SHARE"))
						GUIContentHelper.onClickShare(this,parentViewShare);
				}
				else
				{	
					// Any other click is taken as a match row; its parent holds the match id and
					// the progress bar.
					final View parentView = (View)view.getParent();
					final String id_schedule=((TextView)parentView.findViewById(R.id.id_schedule)).getText().toString();
					final ProgressBar pb = (ProgressBar) parentView.findViewById(R.id.tablerow_schedule_progress_bar);
					final TextView content = new TextView(TableLive.this);
					pb.setVisibility(View.VISIBLE);
					final Activity live = this;

					final Handler handler =  new Handler()
					{
						@Override public void handleMessage(Message msg)
						{
							try
							{
								pb.setVisibility(View.GONE);
								String teamNameHome=((TextView)parentView.findViewById(R.id.sch_team_home)).getText().toString();
								String teamNameAway=((TextView)parentView.findViewById(R.id.sch_team_away)).getText().toString();
								// The popup opens even after a failed download, with whatever text
								// content holds.
								GUIContentHelper.showLiveMatchInfoExtraPopup(content.getText().toString(),live,parentView,new Downloader(),parentView.findViewById(R.id.id_hide_lineup).getTag()!=null,teamNameHome,teamNameAway);
							}
							catch(Exception e){
							}
						}
					};

					(new Thread() { @Override public void run() {
								try {
									String info = getMatchInfoExtra(id_schedule);
									content.setText(info);
								}catch(final Exception e) {
								}finally {
									// Sent in finally so the progress bar is hidden whether or not
									// the download worked.
									handler.sendEmptyMessage(0);
								}	
							}
						}).start();
				}
			}
        }
        catch(Exception e){
			Globals.log(e);}
    }
	
	private String getMatchInfoExtra(String id_schedule){
		String s="";
		try
		{
			// The request code depends on the current packageId; a failure is logged and ""
			// returned.
			if(packageId == 122)
				s = new Downloader().getFromServer(TableLive.this,"6","&idl="+id_schedule);
			else if(packageId == 20)
				s = new Downloader().getFromServer(TableLive.this,"22","&idl="+id_schedule);
			else
				s = new Downloader().getFromServer(TableLive.this,"52","&idl="+id_schedule);
		}
		catch(final Exception ex){
			Globals.log(ex);}

		return s;
	}
	
	public void onClickLive(int type)
	{
		try{
			// Types 0 to 3 set the competition; any other type keeps the current one but still
			// resets the view and downloads.
			if(type==0){
				cacheFile="live";
				packageId=122;
				_pageIndex=0;}
			else if(type==1){
				cacheFile="cup";
				packageId=20;
				_pageIndex=1;}
			
			if(type==2){
				cacheFile="eurocl";
				packageId=62; 
				_pageIndex=2;}
			else if(type==3){
				cacheFile="euroel";
				packageId=62; 
				_pageIndex=3;}
			
			// Always returns to the live list after a competition change.
			currentView="0";
			loadContentView(false,0);
			
			getOnlineData();
		}
		catch(Exception ex){
			Globals.log(ex);
		}
	}
	
	private void setButtonStates()
	{
		try{
			// Only packageId 62 shows the spinner and groups button; the two backgrounds mark
			// which of them is active.
			if(packageId==62){
				_txtLiveMatches.setVisibility(View.GONE);
				_spinnerCLEL.setVisibility(View.VISIBLE);
				_btnCLELGroups.setVisibility(View.VISIBLE);

				if(currentView.equals("1")){
					_btnCLELGroups.setBackgroundResource(R.drawable.background_states_2);
					_spinnerCLEL.setBackgroundResource(R.drawable.background_states_3);}
				else{
					_btnCLELGroups.setBackgroundResource(R.drawable.background_states_3);
					_spinnerCLEL.setBackgroundResource(R.drawable.background_states_2);}
			}
			else
				{
				_txtLiveMatches.setVisibility(View.VISIBLE);
				_spinnerCLEL.setVisibility(View.GONE);
				_btnCLELGroups.setVisibility(View.GONE);
			}
		}
		catch(Exception ex)
		{
			Globals.log(ex);
		}
	}
	
	private void loadContentView(boolean multipleGroups,int initialSelectedItemPosition)
	{
		// Makes the spinner's first selection callback after this rebuild do nothing.
		_clelSpinnerFirstTime=true;
		
		ViewGroup group = (ViewGroup) findViewById(android.R.id.content);
		// Clears the old content before the new layout replaces it.
		group.removeAllViews();
		
		if(multipleGroups)
			setContentView(R.layout.standings_multiple_groups);
		else
			setContentView(R.layout.new_live);
		
		// All view references are looked up again, since earlier ones belong to the discarded
		// layout.
		_swipe = (SwipeRefreshLayout) findViewById(R.id.swipe);
		_swipe.setOnRefreshListener(getOnRefreshListener());
		
		_txtLiveMatches = (TextView)findViewById(R.id.txtLiveMatches);
		_spinnerCLEL = (Spinner) findViewById(R.id.spinner_clel);
		_btnCLELGroups = (Button)findViewById(R.id.btnCLELGroups);
		
		// The spinner is filled only for pages 2 and 3; other pages leave it empty and
		// setButtonStates hides it for competitions other than 62.
		if(_pageIndex == 2)
			GUICLELHelper.fillSpinnerCLEL(TableLive.this,_spinnerCLEL,true);
		else if(_pageIndex == 3)
		GUICLELHelper.fillSpinnerCLEL(TableLive.this,_spinnerCLEL,false);
		
		// A position of 0 is treated as no choice and replaced by the saved current round for the
		// page.
		if(initialSelectedItemPosition>0)
			_spinnerCLEL.setSelection(initialSelectedItemPosition);
		else {
			if (_pageIndex == 2)
				_spinnerCLEL.setSelection(Globals.getSettingsOnline(this).getCurrentRoundCL(this));
			else if (_pageIndex == 3)
				_spinnerCLEL.setSelection(Globals.getSettingsOnline(this).getCurrentRoundEL(this));
		}
		
		_spinnerCLEL.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
						try {
							if (_clelSpinnerFirstTime)
								_clelSpinnerFirstTime = false;
							else {
								// Picking a round while in the groups view first switches back to
								// the list, keeping the chosen position.
								if (currentView.equals("1"))
									loadContentView(false, position);
								currentView = "0";
								getOnlineData();
							}
						} catch (Exception ex) {
							Globals.log(ex);
						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> parentView) {
					}

				});
		
		// Touching the spinner in the groups view switches to the live list and returns true,
		// consuming the touch so the dropdown does not open.
		_spinnerCLEL.setOnTouchListener(new View.OnTouchListener()
		{
		    @Override
		    public boolean onTouch(View v, MotionEvent event)
		    {
		        boolean handled = false;

				try
				{
					if (currentView.equals("1"))
					{
						loadContentView(false,_spinnerCLEL.getSelectedItemPosition());
						currentView = "0";
						getOnlineData();

						handled = true;
					}
				}
				catch (Exception ex)
				{
					Globals.log(ex);
				}
		    	
		        return handled;
		    }
		});
		
		// Runs last so visibility and backgrounds match the newly inflated views.
		setButtonStates();
	}
}
