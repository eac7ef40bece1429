/*
 * Static helpers used across the app: per-activity setup, one-time initialization that installs a
 * crash reporter as the default uncaught exception handler, the private "baselib" preferences used
 * by MoreAppManager, and lazily cached display metrics.
 */
package com.zenlenix.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.DisplayMetrics;

import com.zenlenix.ads.AdManager;

public class BaseLib {

	public static void prepareActivity(Activity activity){
		AdManager.getInstance().release(activity);
		ActivityHelper.prepare(activity);
		ImageCache.getInstance().clear();
	}
	
	public static void init(Context context){
		try{
			// Failures here are only printed, so the crash reporter below is still installed.
			new BaseInitializer();
			
		}catch(Exception e){
			e.printStackTrace();
		}catch(Error e){
			e.printStackTrace();
		}
		try{
			// The application context is passed, so the handler keeps no Activity alive.
			Thread.setDefaultUncaughtExceptionHandler(new CrashReporter(context.getApplicationContext()));
		}catch(Exception e){
			e.printStackTrace();
		}catch(Error e){
			e.printStackTrace();
		}
	}
	
    public static SharedPreferences getPrefs(Context c){
        SharedPreferences result = c.getSharedPreferences("baselib", Context.MODE_PRIVATE);
        if(result == null)
        	result = c.getSharedPreferences("baselib", Context.MODE_PRIVATE);
        if(result == null)
        	result = c.getSharedPreferences("baselib", Context.MODE_PRIVATE);
        return result;
    }
	
    private static int screenWidth, screenHeight;
    private static float density;
    
	public static float getDensity(Context c){
		// Zero doubles as "not yet loaded". loadDisplayMetrics fills width, height and density
		// together from the context's resources.
		if(density == 0){
			loadDisplayMetrics(c);			
		}
		return density;
	}

	public static int getScreenHeight(Context c){
		if(screenHeight == 0){
			loadDisplayMetrics(c);			
		}
		return screenHeight;
	}

	private static void loadDisplayMetrics(Context c) {
		DisplayMetrics dm = c.getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		density = dm.density;
	}
	
}
