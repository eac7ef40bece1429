package com.zenlenix.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;

import com.zenlenix.R;

import java.lang.ref.SoftReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Icons are held through SoftReference so memory pressure can drop them. A cleared reference
 * counts as a cache miss. The map is synchronized: download threads put into it while the UI
 * thread reads and clears it.
 */
public class ImageCache {

	private static ImageCache instance;
	static Map cache = Collections.synchronizedMap(new HashMap());

	private ImageCache() {
		
	}

	public static ImageCache getInstance() {
		if (instance == null) {
			instance = new ImageCache();
		}
		return instance;
	}
	
	public void clear(){
		if(cache != null)
			cache.clear();
	}
	
	/**
	 * Never returns null. On a miss it starts a download thread and returns the loading
	 * placeholder, and the handler is told once the icon arrives, so the caller should ask again
	 * then. Each miss starts a new thread, even for a url already being fetched.
	 */
	public Drawable getIcon(Context context, String url, Handler handler){
		Drawable result = null;
		try{
			if(cache == null)
				cache = Collections.synchronizedMap(new HashMap());
			SoftReference ref = (SoftReference)cache.get(url);
			if(ref == null){
				fetchIcon(url, handler);
			}else{
				result = (Drawable)ref.get();
				if(result == null)
					fetchIcon(url, handler);
			}
			
		}catch(Exception e){
			GoogleAnalyticsUtils.trackException(context, "MoreAppActivity/getIconFromCache/exception", e, false);
			e.printStackTrace();
		}catch (Error e2){
			GoogleAnalyticsUtils.trackException(context, "MoreAppActivity/getIconFromCache/error", e2, false);
			e2.printStackTrace();
		}
		if(result == null)
			result = context.getResources().getDrawable(R.drawable.loading);
		return result;
	}

	private void fetchIcon(String url, Handler handler) {
		new Thread(new IconLoader(this, url, handler)).start();
	}
	
}
