/*
 * A Button whose three constructors each replace the typeface the superclass set up with a Roboto
 * Condensed face, which RobotoCreator picks to match the current style.
 */
package com.renretia.apps.footballgeneral;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class RobotoButton extends Button {
	
	public RobotoButton(Context context, AttributeSet attrs, int defStyle) {
	    super(context, attrs, defStyle);
	    this.setTypeface(new RobotoCreator().createFont(context, this.getTypeface()));
	}
	
	public RobotoButton(Context context, AttributeSet attrs) {
	    super(context, attrs);
	    this.setTypeface(new RobotoCreator().createFont(context, this.getTypeface()));
	}
	
	public RobotoButton(Context context) {
	    super(context);
	    this.setTypeface(new RobotoCreator().createFont(context, this.getTypeface()));
	}
}
