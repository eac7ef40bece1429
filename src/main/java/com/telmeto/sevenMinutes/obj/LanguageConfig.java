/*
 * Keeps the text-to-speech choice (a package name, a language array and a language code) as one
 * process-wide instance. That instance is loaded once from the JSON string in PreferenceStore's
 * TTS options and written back by save. Changes made through the setters or clear stay only in
 * memory until save is called.
 */
package com.telmeto.sevenMinutes.obj;

import android.content.Context;

import com.telmeto.sevenMinutes.util.PreferenceStore;

import org.json.JSONException;
import org.json.JSONObject;

public class LanguageConfig {
    private static LanguageConfig instance;
    private String packageName = "";
    private String languageArray = "";
    private String languageCode = "";

    private LanguageConfig(Context context) {
        load(context);
    }

    /**
     * Not synchronized. Only the first caller's context is used for the single load, and contexts
     * passed later are ignored.
     */
    public static LanguageConfig getInstance(Context context) {
        if (instance == null) {
            instance = new LanguageConfig(context);
        }
        return instance;
    }

    public void save(Context context) {
        try {
            JSONObject json = new JSONObject();
            json.put("package_name", getPackageName());
            json.put("language_array", getLanguageArray());
            json.put("language_code", getLanguageCode());
            PreferenceStore.setTtsOptions(context, json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void clear() {
        setPackageName("");
        setLanguageArray("");
        setLanguageCode("");
    }

    private void load(Context context) {
        try {
            // If the stored string is not valid JSON, the exception is printed and every field
            // keeps its empty default.
            JSONObject json = new JSONObject(PreferenceStore.getTtsOptions(context));
            setPackageName(json.optString("package_name", ""));
            setLanguageArray(json.optString("language_array", ""));
            setLanguageCode(json.optString("language_code", ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getPackageName() {
        // Concatenating with "" returns "null" rather than null if a setter was given null.
        return "" + packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getLanguageArray() {
        return "" + languageArray;
    }

    public void setLanguageArray(String languageArray) {
        this.languageArray = languageArray;
    }

    public String getLanguageCode() {
        return "" + languageCode;
    }

    public void setLanguageCode(String languageCode) {
        this.languageCode = languageCode;
    }
}
