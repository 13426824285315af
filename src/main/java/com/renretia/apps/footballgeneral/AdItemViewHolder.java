/*
 * Holds the views of one native-ad row, looked up once by id from the inflated layout, so
 * AdItemBinder can fill them without repeated findViewById calls.
 */
package com.renretia.apps.footballgeneral;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AdItemViewHolder {
	
	public LinearLayout _vItemView;
	public LinearLayout _vAdChoicesView;
	public LinearLayout _llAction; 
	public TextView _llActionText;			//call to action text		
	public ImageView _nativeAdIcon;
	public TextView _nativeAdTitle;
	public TextView _nativeAdSubTitle;
	
	/**
	 * The given LinearLayout is kept as the row itself. An id missing from the layout leaves its
	 * field null, and the binder's use of that field then throws and is logged.
	 */
	public AdItemViewHolder(LinearLayout view) {
		
		_vItemView = view;
		_vAdChoicesView = (LinearLayout) view.findViewById(R.id.vAdChoicesView);
		_llAction = (LinearLayout) view.findViewById(R.id.llAction);
		_llActionText = (TextView) view.findViewById(R.id.llActionText);
		_nativeAdIcon = (ImageView) view.findViewById(R.id.nativeAdIcon);
		_nativeAdTitle = (TextView) view.findViewById(R.id.nativeAdTitle);
		_nativeAdSubTitle = (TextView) view.findViewById(R.id.nativeAdSubTitle);
	}
	
}
