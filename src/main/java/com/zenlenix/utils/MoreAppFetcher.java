package com.zenlenix.utils;

import android.content.Context;
import android.os.Message;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONArray;

/**
 * Downloads the more-apps list on its own thread. Only an HTTP 200 answer that parses as a JSON
 * array is handed to the manager's handler, which stores it on the main thread; on any failure
 * nothing is stored, so the next start tries again.
 */
class MoreAppFetcher implements Runnable {

	final MoreAppManager manager;
	final int apiLevel;
	final String language;
	final float density;
	final String moreAppUrl;
	final int versionCode;
	final Context context;

	MoreAppFetcher(MoreAppManager manager, int apiLevel, String language, float density,
			String moreAppUrl, int versionCode, Context context) {
		this.manager = manager;
		this.apiLevel = apiLevel;
		this.language = language;
		this.density = density;
		this.moreAppUrl = moreAppUrl;
		this.versionCode = versionCode;
		this.context = context.getApplicationContext();
	}

	public void run() {
		HttpURLConnection conn = null;
		InputStream is = null;
		try {
			String query = "api_level=" + apiLevel
					+ "&language=" + URLEncoder.encode(language, "UTF-8")
					+ "&density=" + density
					+ "&version_code=" + versionCode;
			URL url = new URL(moreAppUrl + (moreAppUrl.contains("?") ? "&" : "?") + query);
			conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(30000);
			conn.setReadTimeout(30000);
			conn.setDoInput(true);
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				is = conn.getInputStream();
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				int n;
				while ((n = is.read(buffer)) != -1) {
					out.write(buffer, 0, n);
				}
				// Throws when the answer is not a JSON array, so nothing is stored.
				JSONArray ja = new JSONArray(out.toString("UTF-8"));
				manager.context = context;
				Message msg = Message.obtain();
				msg.what = 0;
				msg.obj = ja.toString();
				manager.handler.sendMessage(msg);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (is != null)
					is.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (conn != null)
				conn.disconnect();
		}
	}
}
