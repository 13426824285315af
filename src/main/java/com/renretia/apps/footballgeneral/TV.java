/*
 * Shows a TV channel logo in an ImageView from a copy kept in the app's private files. When that
 * copy is absent, it is downloaded first. An existing file is decoded and set at once on the
 * calling thread. Otherwise a background thread writes the image into that file and sends an empty
 * message to a Handler, which decodes the file and sets the image on the Handler's thread.
 */
package com.renretia.apps.footballgeneral;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class TV {
	
	/**
	 * Shared by all calls and created lazily by the download thread. Nothing in this class removes
	 * entries, so a logo found missing once is not requested again while the process lives.
	 */
	public static Map<String, String> TvLogosFileNotFound = null;
	
	public static void setTvLogo(final Activity activity, final ImageView imageView, final String tvId)
	{
		// For tvId "12", the local file is tv_12_.png and the download path ends in
		// Images/TVNew/tv_logo_12.png.
		final String fileName = "tv_" + tvId + "_.png";
		
		InputStream imageStream = null;
		
		try
		{
			// File already exists - then place the correct picture
			if (Downloader.fileExists(activity.getApplicationContext(), fileName))
			{
				Bitmap logo = null;
				
				try
				{
					imageStream = activity.getApplicationContext().openFileInput(fileName);
					logo = BitmapFactory.decodeStream(imageStream);
					
					if (logo != null)
					{
						imageView.setImageBitmap(logo);
					}
				}
				catch (Exception ex)
				{
					
				}
				finally
				{
					if (imageStream != null)
					{
						try
						{
							imageStream.close();
						}
						catch (Exception ex) { }
					}
				}
			}
			else
			{
				// The no-argument Handler binds to the Looper of the thread calling setTvLogo, so
				// that thread, such as the UI thread, must have a Looper.
				final Handler handler = new Handler()
				{
					@Override
					public void handleMessage(Message msg)
					{
						InputStream imageStream = null;
						
						try
						{
							Bitmap logo = null;
							
							imageStream = activity.getApplicationContext().openFileInput(fileName);
							logo = BitmapFactory.decodeStream(imageStream);
							
							if (logo != null)
							{
								imageView.setImageBitmap(logo);
							}
						}
						catch (Exception ex)
						{
							
						}
						finally
						{
							if (imageStream != null)
							{
								try { imageStream.close(); } catch (Exception ex) { }
							}
						}
					}
				};
				
				Thread thread = new Thread()
				{
					public void run ()
					{
						// Locking on TV.class stops two concurrent downloads from each creating a
						// map and losing the other's entries.
						synchronized (TV.class) { if (TvLogosFileNotFound == null) { TvLogosFileNotFound = Collections.synchronizedMap(new HashMap<String, String>()); } }
						
						// If we already know that the file not exists on online server then we don't waste any more traffic
						if (!TvLogosFileNotFound.containsKey(fileName))
						{
							InputStream inStream = null;
							FileOutputStream fos = null;
							
							try
							{
								URL url;
								String urlString = "http://foot";
								
								urlString += "ballapp.example/Images/TVNew/tv_logo_" + tvId + ".png";
								
								// A non-empty load-balancing base URL from the online settings
								// replaces the default host. The path is appended directly, so
								// that base must end with a slash.
								if (Globals.getSettingsOnline(activity) != null && !Globals.getSettingsOnline(activity).getLoadBalancingUrl().equals(""))
	    		        		{
	    		        			urlString = Globals.getSettingsOnline(activity).getLoadBalancingUrl() + "Images/TVNew/tv_logo_" + tvId + ".png";
	    		        		}
								
								url = new URL(urlString);
								
								inStream = url.openConnection().getInputStream();
								
								fos = activity.getApplicationContext().openFileOutput(fileName, Activity.MODE_PRIVATE);
								
								int read = -1;
								byte[] buffer = new byte[1024];
								
								while((read = inStream.read(buffer)) != -1)
								{
									fos.write(buffer, 0, read);
								}
								
								handler.sendEmptyMessage(0);
							}
							catch (FileNotFoundException ex)
							{
								// HttpURLConnection raises FileNotFoundException for a missing
								// resource such as a 404, so the name is recorded and later calls
								// skip the request.
								TvLogosFileNotFound.put(fileName, "");
							}
							catch (Exception ex)
							{
								// A download cut off midway leaves no partial file, so the next call fetches it again.
								activity.getApplicationContext().deleteFile(fileName);
							}
							finally
							{
								try
								{
									if (fos != null)
									{
										fos.close();
									}
									if (inStream != null)
									{
										inStream.close();
									}
								}
								catch (Exception ex)
								{ 
									
								}
							}
						}
					}
				};
				
				thread.start();
			}
		}
		catch (Exception ex)
		{
			
		}
		finally
		{
			if (imageStream != null)
			{
				try
				{
					imageStream.close();
				}
				catch (Exception ex) { }
			}
		}
	}
}
