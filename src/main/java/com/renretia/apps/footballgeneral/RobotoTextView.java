/*
 * A TextView whose three constructors each replace the typeface the superclass set up with a
 * Roboto Condensed face, which RobotoCreator picks to match the current style.
 */
package com.renretia.apps.footballgeneral;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class RobotoTextView extends TextView {
	
	public RobotoTextView(Context context, AttributeSet attrs, int defStyle) {
	    super(context, attrs, defStyle);
	    this.setTypeface(new RobotoCreator().createFont(context, this.getTypeface()));
	}
	
	public RobotoTextView(Context context, AttributeSet attrs) {
	    super(context, attrs);
	    this.setTypeface(new RobotoCreator().createFont(context, this.getTypeface()));
	}
	
	public RobotoTextView(Context context) {
	    super(context);
	    this.setTypeface(new RobotoCreator().createFont(context, this.getTypeface()));
	}
}
