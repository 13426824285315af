/*
 * Fetches text from a server handler over HTTP and caches it in private app files. Subclasses set
 * handler, myCheck and pro, which getFromServer passes to getFromSpecificHandler. That method
 * builds the query URL, reads the whole response and, for most package ids, decrypts it unless it
 * already looks like a JSON array. getDataToCache writes only responses starting with "[{" to a
 * cache file. Writing the "live" file stores its write time, which checkToRefreshLive reads to
 * decide whether a new fetch is due. The network methods return "" or a default on failure instead
 * of throwing.
 */
package com.renretia.apps.footballgeneral;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.preference.PreferenceManager;

import com.renretia.utils.Base64;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public abstract class Downloader {	

	/**
	 * Prefix of the text from which Decrypt builds its key bytes.
	 */
	private String keyPrefix = "KEY_";
	
	protected String myCheck = "";
		
	protected String handler = ""; 
		
	protected boolean pro = false;
	
		
	/**
	 * Asks package "102" for the current round. A reply like "5#x" sets Globals.CurrentRound to 5
	 * and Globals.AdSetup to "x"; a reply like "5" only returns 5. Any failure, such as an empty
	 * or non-numeric reply, leaves the default of 1.
	 */
	public int getSchedulePosition (Activity activity) {
		
		int position = 1;

		try {
			
			String data = getFromServer(activity, "102", "");
			
			if (data.contains("#")) {
				
				String[] arr = data.split("#");
				
				Globals.CurrentRound = Integer.valueOf(arr[0]);
				
				if (arr.length > 1) {
					Globals.AdSetup = arr[1];
				}
				
				position = Globals.CurrentRound;
				
			} else {
			
				position = Integer.valueOf(data);
					
			}
		} catch (Exception ex) {
		}
		
		return position;
	}
	
	/**
	 * Returns the response body, decrypted where needed, or "" for a non-200 status or any
	 * exception.
	 */
	public String getFromSpecificHandler (Activity activity, String specificHandler, String specificMyCheck, String packageId, String extras) {
		
		String data = "";
		
		try {
			
			String versionCode = "";
			// Getting the app version	
	    	PackageInfo pInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
	    	versionCode = String.valueOf(pInfo.versionCode);
			
			String query = "http://football-app";	// Adding the domain 
			query += ".example/";
						
			// Package "998" always uses the built-in domain. Other packages switch to the
			// load-balancing URL from the online settings when one is set; that URL replaces the
			// whole base and is followed directly by the handler name.
			if (!packageId.equals("998") && Globals.getSettingsOnline(activity) != null && !Globals.getSettingsOnline(activity).getLoadBalancingUrl().equals("")) {
				query = Globals.getSettingsOnline(activity).getLoadBalancingUrl();
			}						
			
			query += specificHandler + ".ashx";
			// extras is appended as is, so a caller passes it with its own leading "&", as in
			// "&id=7".
			query += "?myCheck=" + specificMyCheck + "&packageid=" + packageId + extras + "&appversion=" + versionCode + "&oa=1";
						
			//Add is pro
			if (pro) {
				// The pro parameter is added only when true, giving "&pro=true".
				query += "&pro=" + pro;
			}								
			
			query += "&la=" + Globals.getLanguage() + "&tz=" + Globals.getOffsetFromUTC();
						
			URL url = new URL(query);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			
			data = "";
			
			if(conn.getResponseCode()== HttpURLConnection.HTTP_OK) {
				
			
			    // InputStreamReader without a charset decodes with the platform default, and
			    // readLine drops line breaks, so a multi-line body arrives joined into one string.
			    BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
			    
			    String line;
				
			    try {
			        while((line = reader.readLine()) != null) {
			            data += line;
			        }
			    } finally {
			        reader.close();
			    }
			    
			    //Sometimes already returns JSON
                if (!data.equals("") && !data.startsWith("[{") && !packageId.equals("12") && !packageId.equals("40") && !packageId.equals("41") && !packageId.equals("998")) {
                    // Responses that are empty or already start with "[{", and those from packages
                    // 12, 40, 41 or 998, are kept as plain text; all others are treated as Base64
                    // ciphertext.
                    data = Decrypt(data, "");
                }
			}		
			
			conn.disconnect();
			
		} catch(Exception ex) {
			data = "";
		}
		
		return data;
	}
	
	public String getFromServer (Activity activity, String packageId, String extras) {						
		
		String data = "";
		
		try {
			
			data = getFromSpecificHandler(activity, handler, myCheck, packageId, extras);
			
		} catch(Exception ex) {
			Globals.log(ex);
			data = "";
		}
				
		return data;
	}

	//Writes the data on the cache file
	public void writeToCacheFile (Context context, String cacheFile, String data) throws Exception {
				
		// Replaces any existing file, since MODE_PRIVATE without MODE_APPEND truncates it.
		OutputStreamWriter out = new OutputStreamWriter(context.openFileOutput(cacheFile, Context.MODE_PRIVATE), "utf8");
		
		try {
			out.write(data, 0, data.length());
		} finally {
			out.close();
		}
		
		// Only the "live" cache records its write time, under LIVE_LAST_TIME in the default
		// preferences, for checkToRefreshLive.
		if (cacheFile.equals("live")) {
			// Setting the last refresh time
			SharedPreferences sharedPref =  PreferenceManager.getDefaultSharedPreferences(context);
			final SharedPreferences.Editor editor = sharedPref.edit();
			editor.putLong("LIVE_LAST_TIME", System.currentTimeMillis());
			editor.commit();			
		}
	}
	
	//Read the data from the cache file
	public String readFromCacheFile (Context context, String cacheFile) throws Exception {						
		
		// Reads 128 characters at a time until read returns -1. Unlike FileUtilities, a missing
		// file or read error is thrown to the caller.
		InputStreamReader in = new InputStreamReader(context.openFileInput(cacheFile), "utf8");
		
		StringBuffer sb = new StringBuffer();
        
		char[] b = new char[128];
        int n;                                                        
        // Converting the file input stream to a string
        
        n = in.read(b, 0, b.length);
        
        while (n > 0) {
            sb.append(new String(b, 0, n));
            n = in.read(b, 0, b.length);
        }
        
        in.close();
        
        return sb.toString();
	}
	
	/**
	 * Decodes str from Base64 and decrypts it with AES/CBC/PKCS5Padding. The key is the UTF-8
	 * bytes of keyPrefix plus a fixed suffix, cut to 16 bytes or zero-filled up to 16, and the
	 * same 16 bytes serve as the IV. On any failure the input is returned unchanged.
	 */
	private String Decrypt(String str, String key) throws Exception {

	    try {
	    	
	    	String newKey = keyPrefix + "PLACEHOLDER";
	
	        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
	
	        byte[] keyBytes = new byte[16];
	        byte[] b = newKey.getBytes("UTF-8");
	
	        int len = b.length;
	        if (len > keyBytes.length) {
	            len = keyBytes.length;
	        }
	
	        System.arraycopy(b, 0, keyBytes, 0, len);
	        SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "AES");
	        IvParameterSpec ivSpec = new IvParameterSpec(keyBytes);		        
	        
	        cipher.init(Cipher.DECRYPT_MODE,keySpec,ivSpec);
	
	        byte[] results = cipher.doFinal(Base64.decode(str, 0));
	
	        str = new String(results, "UTF-8");
	    
	    } catch(Exception ex) {}

	    return str;
	}
	
	/**
	 * Only a reply starting with "[{" replaces the cache; an empty or failed fetch leaves the old
	 * file untouched.
	 */
	public void getDataToCache (Activity activity, String packageId, String cacheFile) {
		
		try {			
			
			//Get the data and put them always on cache file
			String data = getFromServer(activity, packageId, "");
			
			if (data.startsWith("[{")) {					
				
				activity.deleteFile(cacheFile);
				
				writeToCacheFile(activity, cacheFile, data);
								
			}
		
		} catch(Exception ex) {}
		
	}

	/**
	 * Fetches package "2" into the "live" cache when the last write is older than the given number
	 * of seconds; values below 10 are raised to 10. For example, with 30 and a write 45 s ago,
	 * 45000 ms > 30000 ms triggers a fetch. With no stored time, the default of 0 makes any
	 * current clock time qualify.
	 */
	public void checkToRefreshLive (Activity activity, long notOlderThanSeconds) {
		
		try {
			
			if (notOlderThanSeconds < 10) {
				notOlderThanSeconds = 10;
			}
			
			// Getting the timestamp of the last refresh
			SharedPreferences sharedPref =  PreferenceManager.getDefaultSharedPreferences(activity);
			long lastRefresh = sharedPref.getLong("LIVE_LAST_TIME", 0);
			
			long millisSinceLastRefresh = System.currentTimeMillis() - lastRefresh;
			
			if (millisSinceLastRefresh > (1000 * notOlderThanSeconds)) {										
				getDataToCache(activity, "2", "live");						
			}
			
			
		} catch(Exception ex) {}
		
	}
	
	/**
	 * Existence is tested by opening and closing the file, so any exception, not only a missing
	 * file, yields false.
	 */
	public static boolean fileExists(Context context, String filename) {
	    try {
	    	
	    	context.openFileInput(filename).close();
	    		    	
	        return true;
	        
	    } catch (Exception ex) {
	    
	    	return false;
	    
	    }
	    
	}
	
}
