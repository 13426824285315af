/*
 * Maps a view's current typeface style to a Roboto Condensed font file, loaded through
 * FontCache.get. Regular is the fallback.
 */
package com.renretia.apps.footballgeneral;

import android.content.Context;
import android.graphics.Typeface;

public class RobotoCreator {
	
    public Typeface createFont(Context context, Typeface currentTypeFace) {
    	Typeface toReturn = null;
    	
    	try {
			if (currentTypeFace != null) {
			    if (currentTypeFace.getStyle() == Typeface.BOLD)
			        toReturn = FontCache.get(context, "RobotoCondensed-Bold.ttf");
			    else if (currentTypeFace.getStyle() == Typeface.BOLD_ITALIC)
			        toReturn = FontCache.get(context, "RobotoCondensed-BoldItalic.ttf");
			    
			    
			    // ITALIC picks the Italic file. NORMAL, a null typeface, or a lookup that returned
			    // null leaves toReturn null, so Regular is loaded below.
			    if (currentTypeFace.getStyle() == Typeface.ITALIC)
			        toReturn = FontCache.get(context, "RobotoCondensed-Italic.ttf");
			}
			
			if (toReturn == null)
				toReturn = FontCache.get(context, "RobotoCondensed-Regular.ttf");
			
    	}
		catch (Exception ex)
		{
			// Any failure returns null, and the views then pass that null to setTypeface.
			toReturn = null;
		}

		return toReturn;
    }
}
