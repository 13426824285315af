/*
 * Static helpers that read and write whole text files in the app's private storage as UTF-8 and
 * swallow every error: a failed read returns "" and a failed write does nothing. They mirror
 * Downloader's cache methods, without its exceptions or the "live" timestamp.
 */
package com.renretia.apps.footballgeneral;

import android.content.Context;

import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public class FileUtilities {
	
	public static String readFromCacheFile (Context context, String cacheFile) {
		
		String data = "";
		
		try {
		
			InputStreamReader in = new InputStreamReader(context.openFileInput(cacheFile), "utf8");
			
			StringBuffer sb = new StringBuffer();
	        
			char[] b = new char[128];
	        int n;                                                        
	        
	        n = in.read(b, 0, b.length);
	        
	        while (n > 0) {
	            sb.append(new String(b, 0, n));
	            n = in.read(b, 0, b.length);
	        }
	        
	        in.close();
	        
	        data = sb.toString();
		
		} catch (Exception ex) {}
		
        return data;
	}
	
	/**
	 * Overwrites any existing file. With null data, opening the file has already truncated it, so
	 * it is left empty and the error is swallowed.
	 */
	public static void writeToCacheFile (Context context, String cacheFile, String data) {
		
		try {
				
			OutputStreamWriter out = new OutputStreamWriter(context.openFileOutput(cacheFile, Context.MODE_PRIVATE), "utf8");
			
			try {
				out.write(data, 0, data.length());
			} finally {
				out.close();
			}
		
		} catch (Exception ex) {}
	}
}
