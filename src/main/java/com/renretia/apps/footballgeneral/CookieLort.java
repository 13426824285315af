/*
 * Shows a consent popup on first run, as recorded in the "localPreferences" file, anchored to the
 * action bar separator view. present only registers a global layout listener. The popup is built
 * during that layout pass, once the anchor has been measured, and the listener removes itself so
 * it runs only once. Yes clears the isFirstRun flag, so later calls show nothing. Learn More and
 * No leave the flag set, so the popup appears again on the next call.
 */
package com.renretia.apps.footballgeneral;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

//To manage the process of the cookie lort message
public class CookieLort {
		
	@SuppressWarnings("deprecation")
	public static void present (final Activity activity) {
		
		try {
			
			final SharedPreferences settings = activity.getSharedPreferences("localPreferences", Context.MODE_PRIVATE);									
			
			// The default of true means an install that never stored the flag counts as a first
			// run.
			if (settings.getBoolean("isFirstRun", true)) {
				
				final LinearLayout layout = (LinearLayout) activity.findViewById(R.id.actionbar_seperator_0);

				ViewTreeObserver vto = layout.getViewTreeObserver(); 
				// Waiting for the layout pass ensures the anchor view is attached and measured
				// before show positions the popup against it.
				vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() { 
				    public void onGlobalLayout() {
				    				    	
				    	try {
					    	// removeOnGlobalLayoutListener exists only from JELLY_BEAN on; older
					    	// versions offer only the deprecated removeGlobalOnLayoutListener,
					    	// hence the SuppressWarnings on present.
					    	if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
							    layout.getViewTreeObserver().removeOnGlobalLayoutListener(this); 
							} else {
							    layout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
							}
				    		
				    		LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
			                final LinearLayout popup_cookielort = (LinearLayout) layoutInflater.inflate(R.layout.popup_cookielort, null);		
			                			                			                		                			                			               
			                final MyPopup myPopup = new MyPopup(activity, popup_cookielort, true);
			                			                
			                RobotoButton btnLearnMore = (RobotoButton) popup_cookielort.findViewById(R.id.btnLearnMore);
			                RobotoButton btnNo = (RobotoButton) popup_cookielort.findViewById(R.id.btnNo);
			                RobotoButton btnYes = (RobotoButton) popup_cookielort.findViewById(R.id.btnYes);
			                
			                btnLearnMore.setOnClickListener(new View.OnClickListener() {
								
								@Override
								public void onClick(View v) {
									
									try {
										// _finishActivityOnDismiss is cleared before dismissing on
										// Learn More and Yes; No leaves it as MyPopup was
										// constructed.
										myPopup._finishActivityOnDismiss = false;
										myPopup.dismiss();
												
	                					// The opened page receives the pro flag and the device
	                					// language as query parameters.
	                					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://football-app.example/policies/footballandroid.aspx?ip=" + Globals.IsPro + "&l=" + activity.getResources().getConfiguration().locale.getLanguage()));
		                				activity.startActivity(intent);
	                				} catch(Exception ex) {}
								}
							});
			                
			                btnNo.setOnClickListener(new View.OnClickListener() {
								
								@Override
								public void onClick(View v) {
									try {
										myPopup.dismiss();
										// After dismissing, No also runs the activity's back
										// handling.
										activity.onBackPressed();
									} catch(Exception ex) {}
								}
							});
			                
			                btnYes.setOnClickListener(new View.OnClickListener() {
								
								@Override
								public void onClick(View v) {
									try {
										// commit writes the flag synchronously, so it is stored
										// before the popup closes.
										settings.edit().putBoolean("isFirstRun", false).commit();
										
										myPopup._finishActivityOnDismiss = false;
										myPopup.dismiss();	
																			
									} catch(Exception ex) {}
								}
							});
			                
			                myPopup.show(layout, true);
			                				
				    	} catch(Exception ex) {}
				    }				    
				});	
			}
			
		} catch(Exception ex) {Globals.log(ex);}
	}
	
}
