package com.telmeto.sevenMinutes.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * The languages the app's own texts come in. Settings.language indexes both lists; -1 means the
 * system's language.
 */
public class LanguageUtils {
    private static final String[] LANGUAGE_NAMES = {"English", "中文"};
    private static final Locale[] LOCALES = {Locale.ENGLISH, Locale.SIMPLIFIED_CHINESE};

    /**
     * Each name is written in its own language.
     */
    public static String[] getLanguageNames() {
        return LANGUAGE_NAMES;
    }

    /**
     * The locale of a language index. -1, or any index outside the list, gives the system's
     * locale.
     */
    static Locale getLocale(int index) {
        if (index >= 0 && index < LOCALES.length) {
            return LOCALES[index];
        }
        return Resources.getSystem().getConfiguration().locale;
    }

    /**
     * Sets the locale of the context's resources, so texts loaded from them afterwards are in that
     * language.
     */
    public static Locale applyLocale(Context context, int index) {
        Locale locale = getLocale(index);
        Resources resources = context.getResources();
        Configuration config = new Configuration(resources.getConfiguration());
        config.locale = locale;
        resources.updateConfiguration(config, resources.getDisplayMetrics());
        return locale;
    }
}
