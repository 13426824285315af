/*
 * Builds the settings screen from the new_preferences XML, then trims it and adds entries at run
 * time. Live-notification entries for lineup, cup, euro and international are removed when the
 * matching Globals flag is off. The pref_group_diverse category gets ACTION_VIEW entries for
 * rating the app, a comm app on free packages, Facebook, Google+ and privacy, and the version
 * entry gets its summary. Everything runs inside one try with an empty catch, so the first
 * exception silently leaves the remaining steps undone.
 */
package com.renretia.apps.footballgeneral;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.util.DisplayMetrics;

public class Settings extends PreferenceActivity {
	public void onCreate (Bundle savedInstanceState)
	{
		// API 21 and up use the app theme; older devices get the platform default theme. Set
		// before onCreate, so the screen is built with it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
		{
			setTheme(R.style.AppTheme);
		}
		else
		{
			setTheme(android.R.style.Theme_DeviceDefault);
		}
		
		super.onCreate(savedInstanceState);
		
		try
		{
			addPreferencesFromResource(R.xml.new_preferences);
			
			// Each removal looks up the live category again. If that category is missing from the
			// XML, the cast value is null and the call on it throws, which ends the rest of the
			// setup through the outer catch.
			if (!Globals.HasSettingForPushLineup)
			{
				PreferenceCategory sett_cat_live = (PreferenceCategory) findPreference("settings_category_live");
				Preference prefLineup = sett_cat_live.findPreference("LIVE_NOTIFY_LINEUP");
				sett_cat_live.removePreference(prefLineup);
			}
			
			if (!Globals.UseCup)
			{
				PreferenceCategory sett_cat_live = (PreferenceCategory) findPreference("settings_category_live");
				Preference prefCup = sett_cat_live.findPreference("LIVE_NOTIFY_CUP");
				sett_cat_live.removePreference(prefCup);
			}
			
			if (!Globals.UseEuro)
			{
				PreferenceCategory sett_cat_live = (PreferenceCategory) findPreference("settings_category_live");
				Preference prefEuro = sett_cat_live.findPreference("LIVE_NOTIFY_EURO");
				sett_cat_live.removePreference(prefEuro);
			}
			
			if (!Globals.UseInternational)
			{
				PreferenceCategory sett_cat_live = (PreferenceCategory) findPreference("settings_category_live");
				Preference prefInternational = sett_cat_live.findPreference("LIVE_NOTIFY_INTERNATIONAL");
				sett_cat_live.removePreference(prefInternational);
			}
			
			// This package info supplies the store link, the free check and the version summary.
			// Flags 0 requests no extra details.
			PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
	        
			PreferenceCategory pref_group_diverse = (PreferenceCategory)findPreference("pref_group_diverse");
			
			// Rate this app
	        Preference prefRta = new Preference(this);
	        prefRta.setTitle(getText(R.string.rta_dialog_title));
	        prefRta.setSummary(getText(R.string.rta_dialog_message));
	        
	        Intent iRta = new Intent(android.content.Intent.ACTION_VIEW);
	        // The store page is addressed by this app's own package name, so a build with a
	        // different package links to its own listing.
	        iRta.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + pInfo.packageName));
	        prefRta.setIntent(iRta);
	        
	        pref_group_diverse.addPreference(prefRta);
	        
	        // Only packages whose name contains "free" get the extra comm entry, whose title and
	        // target come from Globals.
	        if (pInfo.packageName.contains("free"))
	        {
		        // Comm app
		        Preference prefComm = new Preference(this);
		        prefComm.setTitle(Globals.CommTitle);
		        prefComm.setSummary(getText(R.string.comm_free_first));
		        
		        Intent iComm = new Intent(android.content.Intent.ACTION_VIEW);
		        iComm.setData(Uri.parse(Globals.CommIntentData));
		        
		        prefComm.setIntent(iComm);
		        
		        pref_group_diverse.addPreference(prefComm);
	        }
	        
	        // Facebook
	        Preference prefFacebook = new Preference(this);
	        prefFacebook.setTitle(getText(R.string.facebookTitle));
	        prefFacebook.setSummary(getText(R.string.facebookSum));
	        
	        // First try to redirect to facebook app
	        try
	        {
	        	@SuppressWarnings("unused")
				PackageInfo facebook = getPackageManager().getPackageInfo("com.facebook.katana", 0); 
	        	Intent iFacebook = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("fb://page/"+ Globals.Facebook)); 
	        	
	        	prefFacebook.setIntent(iFacebook);
	        }
	        catch (Exception ex)
	        {
	        	// Redirect to facebook site
	        	try
	        	{
	        		Intent iFacebook = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/"+ Globals.Facebook)); 
	        		
	        		prefFacebook.setIntent(iFacebook);
	        	}
	        	catch (Exception ex2)
	        	{
	        		
	        	}
	        }
	        
	        pref_group_diverse.addPreference(prefFacebook);
			
	        // Google+
	        Preference prefGooglePlus = new Preference(this);
	        prefGooglePlus.setTitle(getText(R.string.googlePlusTitle));
	        prefGooglePlus.setSummary(getText(R.string.googlePlusSum));
	        
	        Intent iGooglePlus = new Intent(android.content.Intent.ACTION_VIEW);
	        iGooglePlus.setData(Uri.parse(Globals.GooglePlus));
	        
	        prefGooglePlus.setIntent(iGooglePlus);
	    
	        pref_group_diverse.addPreference(prefGooglePlus);
	        
	        // Privacy
	        Preference prefPrivacy = new Preference(this);
	        prefPrivacy.setTitle(getText(R.string.cookie_lort_privacy));
	        prefPrivacy.setSummary(getText(R.string.cookie_lort_link));
	        
	        try
	        {
				Intent iPrivacy = new Intent(android.content.Intent.ACTION_VIEW);
				// The privacy link passes Globals.IsPro as ip and the locale's language code (for
				// example "en") as l.
				iPrivacy.setData(Uri.parse("https://footballapp.example/policies/footballandroid.aspx?ip=" + Globals.IsPro + "&l=" + getResources().getConfiguration().locale.getLanguage()));
				
				prefPrivacy.setIntent(iPrivacy);
	        }
	        catch (Exception ex2) 
	        {
	        	
	        }
	        
	        pref_group_diverse.addPreference(prefPrivacy);
	        
	        // Version number
			DisplayMetrics metrics =  new DisplayMetrics ();
			getWindowManager().getDefaultDisplay().getMetrics(metrics);
	        
	        Preference prefVersion = findPreference("settings_version");
	        
	        // This integer resource is shown beside the screen density, so the version line also
	        // shows which value the resource system resolved for this device.
	        int test_whichDimens = getResources().getInteger(R.integer.test_whichDimens);
	        
	        String dpiInfo = " (" + metrics.densityDpi + " dpi)";
	        
	        dpiInfo += " - " + test_whichDimens;
	        
	        // For versionName "2.1", versionCode 34, 480 dpi and a resource value of 3, the
	        // summary reads "2.1.34 (480 dpi) - 3".
	        String versionString = pInfo.versionName + "." + pInfo.versionCode + dpiInfo;
	        prefVersion.setSummary(versionString);
		}
		catch (Exception ex)
		{
			
		}
	}
}
