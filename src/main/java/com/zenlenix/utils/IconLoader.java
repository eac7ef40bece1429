/*
 * Downloads one icon on a thread started by ImageCache. The body at url is decoded into a Drawable
 * and stored under the url, through a SoftReference, in the shared ImageCache map. A message with
 * what 0 and the url as obj then goes to the handler, so the UI can ask the cache again.
 */
package com.zenlenix.utils;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.URL;

class IconLoader implements Runnable{

	final ImageCache owner;
	final String url;
	final Handler handler;
	
	
	IconLoader(ImageCache owner, String url, Handler handler){
		this.owner = owner;
		this.url = url;
		this.handler = handler;
	}
	
	public void run() {
		InputStream is = null;
		HttpURLConnection conn = null;
		try{
			URL connUrl = new URL(url);
			conn = (HttpURLConnection) connUrl.openConnection();
			conn.setConnectTimeout(30000);
			conn.setReadTimeout(30000);
			conn.setDoInput(true);
			int response = conn.getResponseCode();
			if(response == HttpURLConnection.HTTP_OK){
				is = conn.getInputStream();
				Drawable img = Drawable.createFromStream(is, "");
				// A body that does not decode is not cached, but the message is still sent; a
				// non-200 response sends no message.
				if(img != null)
					ImageCache.cache.put(url, new SoftReference(img));
				Message msg = Message.obtain();
				msg.what = 0;
				msg.obj = url;
				handler.sendMessage(msg);
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			try{
				if(is != null)
					is.close();
				if(conn != null)
					conn.disconnect();
			}catch(IOException e){
				e.printStackTrace();
			}
		}
	}
	
}
