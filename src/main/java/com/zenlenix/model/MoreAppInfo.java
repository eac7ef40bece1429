/*
 * Describes one entry of the more-apps list. loadFromJson fills the fields from a JSON object and
 * the getters read them back, while getPackageSuffix extracts the text after the last "=" in the
 * package field.
 */
package com.zenlenix.model;

import org.json.JSONObject;

public class MoreAppInfo {
	
	private String name = "";
	private String url = "";
	private String packageName = "";
	/**
	 * MoreAppManager compares this value with the installed app's version code to decide whether
	 * an update is available.
	 */
	private int versionCode ;
	private String detail = "";
	private boolean recommend = false;
	private String label = "";
	private String admobId = "";
	private String facebookBannerId = "";
	private String facebookNativeId0 = "";
	private String facebookNativeId1 = "";
	
	public void loadFromJson(JSONObject jo){
		// Name, url, package and version_code are always overwritten, defaulting to empty or 0.
		// The other keys are applied only when present, so a missing key keeps the field's current
		// value.
		setName(jo.optString("name", ""));
		setUrl(jo.optString("url", ""));
		setPackageName(jo.optString("package", ""));
		setVersionCode(jo.optInt("version_code", 0));
		if(jo.has("detail"))
			setDetail(jo.optString("detail", ""));
		if(jo.has("recommend"))
			setRecommend(jo.optBoolean("recommend", false));
		if(jo.has("label"))
			setLabel(jo.optString("label", ""));
		if(jo.has("admob_id"))
			setAdmobId(jo.optString("admob_id", ""));
		if(jo.has("facebook_banner_id"))
			setFacebookBannerId(jo.optString("facebook_banner_id", ""));
		if(jo.has("facebook_native_id_0"))
			setFacebookNativeId0(jo.optString("facebook_native_id_0", ""));
		if(jo.has("facebook_native_id_1"))
			setFacebookNativeId1(jo.optString("facebook_native_id_1", ""));
	}

	public String getName() {
		return "" + name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUrl() {
		return "" + url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getPackageName() {
		return "" + packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public int getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public void setRecommend(boolean recommend) {
		this.recommend = recommend;
	}

	public String getLabel() {
		return "" + label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setAdmobId(String admobId) {
		this.admobId = admobId;
	}

	public void setFacebookBannerId(String facebookBannerId) {
		this.facebookBannerId = facebookBannerId;
	}

	public void setFacebookNativeId0(String facebookNativeId0) {
		this.facebookNativeId0 = facebookNativeId0;
	}

	public void setFacebookNativeId1(String facebookNativeId1) {
		this.facebookNativeId1 = facebookNativeId1;
	}

	public String getPackageSuffix() {
		String result = "";
		// Example: a package field of "details?id=com.example.app" yields "com.example.app". When
		// there are several "=", only the part after the last one is kept; when there are none,
		// the result is empty.
		if(!getPackageName().equals("") && getPackageName().contains("=")){
			result = getPackageName().substring(getPackageName().lastIndexOf("=") + 1, getPackageName().length());
		}
		return result;
	}

}
