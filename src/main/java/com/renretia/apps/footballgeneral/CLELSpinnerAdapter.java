/*
 * Spinner adapter over a list of strings that uses two layouts: spinner_picker for the collapsed
 * selection and spinner_item for each drop-down row. Both views reuse convertView when one is
 * given, and put the string at the position into tvSpinnerText.
 */
package com.renretia.apps.footballgeneral;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

public class CLELSpinnerAdapter extends ArrayAdapter<String> {

	private Activity _activity;
	private List<String> _items;
	
	public CLELSpinnerAdapter(Activity activity, List<String> items) {
		super(activity, R.layout.spinner_item, items);
		_items = items;
		_activity = activity;
	}
	
	/**
	 * Inflating with the parent and attachToRoot false lets the row take its layout parameters
	 * from the drop-down list. On any failure null is returned instead of a row.
	 */
	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		
		try {
            if (row == null) {
            
                LayoutInflater inflater = _activity.getLayoutInflater();
                row = inflater.inflate(R.layout.spinner_item, parent, false);
            }      
            
            final TextView tvSpinnerText = (TextView)row.findViewById(R.id.tvSpinnerText); 
            
            tvSpinnerText.setText(_items.get(position));
            
        } catch(Exception ex) {
        	row = null;
        }
		
		return row;
	}
	
	/**
	 * Returns null instead of throwing for a position outside the list.
	 */
	@Override
	public String getItem(int position) {
		
		String item = null;
		
		try {
			item = _items.get(position);
		} catch(Exception ex) {
		}
		
		return item;
		
	}
	
	/**
	 * Unlike the drop-down row, this view is inflated without a parent, so layout parameters on
	 * the root of spinner_picker are not applied.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		View view = convertView;
		
		try {
			
			if (view == null) {
				
				LayoutInflater inflater = _activity.getLayoutInflater();
                view = inflater.inflate(R.layout.spinner_picker, null);				
			}			
			
			TextView tvSpinnerText = (TextView) view.findViewById(R.id.tvSpinnerText);
			
			tvSpinnerText.setText(_items.get(position));												
			
		} catch(Exception ex) {
			view = null;
		}
		
		
		return view;	
		
	}



}
