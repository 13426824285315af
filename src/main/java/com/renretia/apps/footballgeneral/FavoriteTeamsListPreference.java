/*
 * Multi-select list preference for favourite teams, stored as one string of team ids joined by
 * ";". Preparing the dialog loads the active team names and ids, marks the stored ids as checked
 * in mClickedDialogEntryIndices, and shows one checkbox row per team through FavoriteTeamsAdapter.
 * The adapter's listeners write back into that array. On a positive close, the checked ids are
 * joined and saved through setValue, and NotificationFavorites updates from the settings. The two
 * static parsers let other code read the stored string.
 */
package com.renretia.apps.footballgeneral;

import android.app.AlertDialog;
import android.content.Context;
import android.preference.ListPreference;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class FavoriteTeamsListPreference extends ListPreference {
 
	private static final String SEPARATOR = ";"; 
	 
	/**
	 * One flag per team, indexed in the same order as _teamIds and the team names. The array is
	 * rebuilt each time the dialog opens, so unsaved changes are dropped.
	 */
	private boolean[] mClickedDialogEntryIndices;                
  
	private List<FavoriteTeamsItem> _items;
	 
	private String[] _teamIds;
	private Context _context;
	
	
	public FavoriteTeamsListPreference(Context context, AttributeSet attrs) {  
		super(context, attrs);
		_context = context;
	}
	
	@Override
	protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
		
		 try {
			 
			_items = new ArrayList<FavoriteTeamsItem>();
			 
			// Names and ids come from two separate strings and are matched by position, so both
			// must list the teams in the same order. If there are more ids than names, the loop
			// throws and the error is logged.
			String[] teamNames = Team.getActiveTeamNames(_context).split(";");
			_teamIds = Team.getActiveTeamIds(_context).split(";");
			
			mClickedDialogEntryIndices =  new boolean[teamNames.length];
						
			restoreCheckedEntries();
					
			for (int i=0; i < _teamIds.length; i++) {
				
				FavoriteTeamsItem item = new FavoriteTeamsItem();
				item._teamName = teamNames[i];
				
				_items.add(item);
			}
			
			FavoriteTeamsAdapter favoriteTeamsAdapter = new FavoriteTeamsAdapter(_context, R.layout.favorite_teams_listpreference_item, _items);							
			
			// The null listener leaves row clicks to the checkboxes.
			builder.setAdapter(favoriteTeamsAdapter, null);
			 
		 } catch(Exception ex) {Globals.log(ex);}
		
	}	
	
	/**
	 * Returns null for null, an empty array for "", and otherwise the parts split on ";", so "3;7"
	 * gives ["3","7"]. Callers must handle null.
	 */
	public static String[] parseStoredValue(CharSequence val) {
		
		String[] result = null;
		
		if (val == null) {
		} else if ("".equals(val)) {
			result = new String[0];
		} else {
			result = ((String) val).split(SEPARATOR);
		}
		
		return result;
	}
    
    /**
     * Works like parseStoredValue but never returns null: null and "" both give an empty set, and
     * duplicate ids collapse into one.
     */
    public static Set<String> parseStoredValueAsSet(CharSequence val) {
    	Set<String> set = new HashSet<String>();
    	
    	if (val == null) {
	    } else if(!"".equals(val)) {
	    	String[] arr = ((String) val).split(SEPARATOR); 	
	    	
	    	for(String s : arr)
	    		set.add(s);
	    }
    	
    	return set;
    }
    
    /**
     * Trims each stored id and matches it against _teamIds, ignoring ids no longer among the
     * active teams. With no stored value, every team starts checked; a stored empty string gives
     * an empty array, so nothing is checked.
     */
    private void restoreCheckedEntries() {  
    	
    	try  {
    		
    		CharSequence[] entryValues = _teamIds;  
    		 
    		String[] vals = parseStoredValue(getValue());  
    		if (vals != null) {  
    			for(int j=0; j < vals.length; j++) {  
    				String val = vals[j].trim();  
    				
    				for (int i=0; i < entryValues.length; i++) {  
    					CharSequence entry = entryValues[i];  
    					if (entry.equals(val)) {  
    						mClickedDialogEntryIndices[i] = true;  
    						break;  
    					}  
    				}  
    			}  
    		} else {
    			
    			// Nothing stored yet: all teams are checked
    			for (int i=0; i < entryValues.length; i++) {
    				
    				mClickedDialogEntryIndices[i] = true;    
    			}
    		}  
    		
    	} catch(Exception ex) {Globals.log(ex);}
    	
    }  
	 
    @Override  
    protected void onBindView(View view) {  
    	super.onBindView(view);  
    }
    
    @Override  
    protected void onDialogClosed(boolean positiveResult) {  
    	
    	try {
    		
    		CharSequence[] entryValues = _teamIds;  
    		
    		if (positiveResult && entryValues != null) {  
    			// Each checked id is followed by ";", and the final separator is then cut off. For
    			// example, teams 3 and 7 checked give "3;7", and none checked gives "". The change
    			// listener receives the buffer before that cut.
    			final StringBuffer value = new StringBuffer();  
    			for (int i=0; i < entryValues.length; i++) {  
    				if (mClickedDialogEntryIndices[i]) {  
    					value.append(entryValues[i]).append(SEPARATOR);  
    				}  
    			}  
    			if (callChangeListener(value)) {  
    				String val = value.toString();  
    				if (val.length() > 0) {  
    					val = val.substring(0, val.length() - SEPARATOR.length());  
    				}  
    				setValue(val);  
    			}  
    			
    			// Runs on every positive close, even when the change listener rejected the value.
    			NotificationFavorites.setFavoritesBasedOnSettings(getContext(), false);
    			
    		}
    		
    	} catch(Exception ex) {Globals.log(ex);}
    	
    }  
	
    /**
     * Rows are recycled, so the checkbox's tag holds its current position, and the listener writes
     * the flag for that position rather than a captured one.
     */
    private class FavoriteTeamsAdapter extends ArrayAdapter<FavoriteTeamsItem>
    {
    	
    	private Context _context;
    	private int _resource;
    	private List<FavoriteTeamsItem> _items;
    	
    	public FavoriteTeamsAdapter(Context context, int resource, List<FavoriteTeamsItem> items) {
    		super(context, resource, items);
    		
    		_context = context;
    		_resource = resource;
    		_items = items;    		
    	}
    	
    	@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			View view = convertView;
			final ViewHolder viewHolder;
			
			try {
				
				if (convertView == null) {
					
					viewHolder = new ViewHolder();
					
					LayoutInflater inflater = (LayoutInflater) _context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	                view = inflater.inflate(_resource, parent, false);
					viewHolder._checkBox = (CheckBox) view.findViewById(R.id.check_box);
					viewHolder._checkBox.setPadding(50, 0, 0, 0);
	                
					view.setTag(viewHolder);
				} else {
					
					view = convertView;
					viewHolder = (ViewHolder) view.getTag(); 
					
				}
				
				// The tag is set before setChecked, so a listener left from an earlier binding,
				// which fires during setChecked, writes to the new position the same value that
				// was just read.
				viewHolder._checkBox.setTag(position);
				viewHolder._checkBox.setText(_items.get(position)._teamName);
				viewHolder._checkBox.setChecked(mClickedDialogEntryIndices[position]);
				
				viewHolder._checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {  
	                
					@Override  
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {  
						
						try {
							
							mClickedDialogEntryIndices[(Integer)buttonView.getTag()] = isChecked;
							
						} catch(Exception ex) {Globals.log(ex);}
						
                    }  
				});
				
			} catch(Exception ex) {Globals.log(ex);}
			
			return view;					

		}
    }  
    
    
	private static class ViewHolder {
		
        protected CheckBox _checkBox;
        
    }
	
	private static class FavoriteTeamsItem {
		
		private String _teamName;
		
	}
	
}
