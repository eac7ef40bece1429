/*
 * Keeps the singleton list of MoreAppInfo entries, parsed lazily from the JSON array stored in the
 * preferences under moreapp_data. Lookups by label use the list to find a package name or to
 * compare version codes. Once the stored download time is older than the expiry window,
 * fetchMoreApps clears the list, so the next read parses the stored data again, and starts a
 * MoreAppFetcher thread with details about the device.
 */
package com.zenlenix.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Handler;
import android.widget.ImageView;

import com.zenlenix.model.MoreAppInfo;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;

public class MoreAppManager {
	
	private static MoreAppManager instance;
	
	ImageView iconView;
	Context context;
	Handler handler = new MoreAppHandler(this);
	private ArrayList appList = new ArrayList();
	
	private MoreAppManager(){
		
	}
	
	public static MoreAppManager getInstance(){
		if(instance == null)
			instance = new MoreAppManager();
		return instance;
	}
	
	/**
	 * Returns true at the first entry whose label matches without regard to case and whose version
	 * code is higher than the installed one, for example 14 listed against 12 installed. The label
	 * must be non-null.
	 */
	public boolean isUpdateAvailable(Context context, String label){
		boolean result = false;
		if(context != null){
			appList = getAppList(context);
			if(appList == null || appList.size() == 0)
				return result;
			for (int i = 0; i < appList.size(); i++) {
				 if(label.equalsIgnoreCase(((MoreAppInfo)appList.get(i)).getLabel())){
					 int code = getAppVersionCode(context);
					 if(code < ((MoreAppInfo)appList.get(i)).getVersionCode()){
						 result = true;
						 break;
					 }
				 }
			}
		}
		return result;
	}
	
	public String getPackageNameByLabel(Context context, String label){
		// When no label matches, the result is AppIdResolver's value for this app's own package
		// name.
		String result = AppIdResolver.getInstance().resolve(context.getPackageName());
		appList = getAppList(context);
		if(appList == null || appList.size() == 0)
			return result;
		for (int i = 0; i < appList.size(); i++) {
			MoreAppInfo info = (MoreAppInfo)appList.get(i);
			if(label.equalsIgnoreCase(info.getLabel())){
				result = info.getPackageName();
				break;
			}
		}
		return result;
	}
	
	public void fetchMoreApps(Context context, String moreAppUrl){
		if(context == null)
			return;
		if(!isCacheExpired(context))
			return;
		if(appList != null )
			appList.clear();
		
		 float density = context.getResources().getDisplayMetrics().density;
		 int apiLevel = Build.VERSION.SDK_INT;
		 // The language tag is the language plus "_" and the country, for example "en_US", or just
		 // "en" when the default locale has no country.
		 String country = Locale.getDefault().getCountry() + "";
		 if(!country.equals(""))
			 country = "_" + country;
		 String language = Locale.getDefault().getLanguage() + country;
		 int versionCode = getAppVersionCode(context);
		 new Thread(new MoreAppFetcher(this, apiLevel, language, density, moreAppUrl, versionCode, context)).start();
	}

	public ArrayList getAppList(Context context) {
		if(appList == null)
			appList = new ArrayList();
		if(appList.size() == 0){

        	String json = loadAppData(context);
        	// Empty, "{}" and "null" stored values count as no data. A JSONException stops parsing
        	// but keeps the entries added before it.
        	if(json != null && !json.equals("") && !json.equals("{}") && !json.equalsIgnoreCase("null")){
	        	try {
	    			JSONArray ja = new JSONArray(json);
	    			for(int i = 0; i < ja.length(); i++){
	    				MoreAppInfo info = new MoreAppInfo();
	    				info.loadFromJson(ja.getJSONObject(i));
	    				appList.add(info);
	    			}
	    		} catch (JSONException e) {
	    			e.printStackTrace();
	    		}
        	}


		}
		return appList;
	}
	
	// the cached list is refreshed after five days
	private boolean isCacheExpired(Context context){
		// With no stored download_time, the default of 0 makes the cache count as expired, so the
		// first call fetches.
		return (System.currentTimeMillis() - getDownloadTime(context)) > 432000000L;
	}


	private long getDownloadTime(Context context){
		return BaseLib.getPrefs(context).getLong("download_time", 0);
	}
	
	final void saveDownloadTime(Context context){
		BaseLib.getPrefs(context).edit().putLong("download_time", System.currentTimeMillis()).commit();
	}
	
	final void saveAppData(Context context, String data){
		BaseLib.getPrefs(context).edit().putString("moreapp_data", data).commit();
	}

	private String loadAppData(Context context) {
		return BaseLib.getPrefs(context).getString("moreapp_data", "");
	}
	
	private int getAppVersionCode(Context context){
		int result = 0;
		try {
			 PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			 // On any failure the result stays 0, so isUpdateAvailable treats any listed version
			 // above 0 as newer.
			 result = pi.versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}



}
