package com.telmeto.sevenMinutes.util;

import android.content.Context;

import java.util.HashMap;
import java.util.Locale;
import java.util.MissingResourceException;

/**
 * Converts between TTS voice codes, as engines list them in EXTRA_AVAILABLE_VOICES ("eng-USA",
 * "zho-CHN", "deu"), and Locales. The three-letter parts are mapped back to the two-letter codes
 * that resource folders use.
 */
public class LanguageNames {
    private static LanguageNames instance;
    private HashMap<String, String> languages;
    private HashMap<String, String> countries;

    private LanguageNames() {
    }

    public static synchronized LanguageNames getInstance() {
        if (instance == null) {
            instance = new LanguageNames();
        }
        return instance;
    }

    /**
     * Never null. An empty code gives the locale of the app's own language.
     */
    public Locale getLocale(Context context, String code) {
        if (code == null || code.equals("")) {
            return LanguageUtils.getLocale(AppUtils.getSettings(context).getLanguage());
        }
        return toLocale(code);
    }

    /**
     * Null when no language is saved.
     */
    public Locale getSavedLocale(Context context, String code) {
        if (code == null || code.equals("")) {
            return null;
        }
        return toLocale(code);
    }

    /**
     * The code of a locale in the engines' form: "eng-USA", or "eng" without a country. A part
     * with no three-letter form is kept as it is.
     */
    public String getLanguageCode(Locale locale) {
        String language;
        try {
            language = locale.getISO3Language();
        } catch (MissingResourceException e) {
            language = locale.getLanguage();
        }
        if (locale.getCountry().equals("")) {
            return language;
        }
        String country;
        try {
            country = locale.getISO3Country();
        } catch (MissingResourceException e) {
            country = locale.getCountry();
        }
        return language + "-" + country;
    }

    /**
     * The readable name of a voice code, in the language the context's texts are in, e.g.
     * "English (United States)".
     */
    public String getDisplayName(Context context, String code) {
        return toLocale(code).getDisplayName(context.getResources().getConfiguration().locale);
    }

    private Locale toLocale(String code) {
        String[] parts = code.split("[-_]");
        String language = parts.length > 0 ? toTwoLetterLanguage(parts[0]) : "";
        String country = parts.length > 1 ? toTwoLetterCountry(parts[1]) : "";
        String variant = parts.length > 2 ? parts[2] : "";
        return new Locale(language, country, variant);
    }

    private synchronized String toTwoLetterLanguage(String code) {
        if (code.length() != 3) {
            return code;
        }
        if (languages == null) {
            languages = new HashMap<String, String>();
            for (String iso : Locale.getISOLanguages()) {
                try {
                    languages.put(new Locale(iso).getISO3Language(), iso);
                } catch (MissingResourceException e) {
                    // a language without a three-letter code cannot appear in a voice code
                }
            }
        }
        String iso = languages.get(code.toLowerCase(Locale.US));
        return iso != null ? iso : code;
    }

    private synchronized String toTwoLetterCountry(String code) {
        if (code.length() != 3) {
            return code;
        }
        if (countries == null) {
            countries = new HashMap<String, String>();
            for (String iso : Locale.getISOCountries()) {
                try {
                    countries.put(new Locale("", iso).getISO3Country(), iso);
                } catch (MissingResourceException e) {
                    // a country without a three-letter code cannot appear in a voice code
                }
            }
        }
        String iso = countries.get(code.toUpperCase(Locale.US));
        return iso != null ? iso : code;
    }
}
