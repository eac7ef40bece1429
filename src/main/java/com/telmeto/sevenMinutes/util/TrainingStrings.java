/*
 * Holds the words the trainer speaks as static fields that start in English: twelve exercise names
 * plus cue words. loadStrings swaps them for the English literals or for the resources of the
 * language chosen in LanguageConfig. getLowerCaseStrings lists every phrase in lower case,
 * followed by the countdown digits.
 */
package com.telmeto.sevenMinutes.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.telmeto.sevenMinutes.R;
import com.telmeto.sevenMinutes.obj.LanguageConfig;

import java.util.ArrayList;
import java.util.Locale;

public class TrainingStrings {
    public static String[] actionNames = {
            "Jumping Jacks", "Wall Sit", "Push-Ups", "Crunches", "Step-ups", "Squat", "Triceps Dip",
            "Plank", "High Knees", "Lunge", "Push-Ups and Rotation", "Side Plank"};
    public static String ready = "Ready";
    public static String next = "Next";
    public static String wellDone = "Well Done";
    public static String halfTime = "Half the time";
    public static String switchSide = "Switch side";
    public static String go = "Go";

    /**
     * Read by TTSUtil.speak to decide whether the voice-file fallback may be used.
     */
    public static boolean usingEnglish = false;

    /**
     * With useEnglish the fields are reset to the English literals. Otherwise the resources are
     * switched to the saved language, read, and switched back.
     */
    public static void loadStrings(Context context, boolean useEnglish) {
        if (useEnglish) {
            actionNames = new String[]{
                    "Jumping Jacks", "Wall Sit", "Push-Ups", "Crunches", "Step-ups", "Squat", "Triceps Dip",
                    "Plank", "High Knees", "Lunge", "Push-Ups and Rotation", "Side Plank"};
            ready = "Ready";
            next = "Next";
            wellDone = "Well Done";
            halfTime = "Half the time";
            switchSide = "Switch side";
            go = "Go";
        } else {
            //save previous locale
            Configuration orginalConfiguration = context.getResources().getConfiguration();
            // A copy is taken because the configuration object itself is edited in place below.
            Locale backupLocale = new Locale(orginalConfiguration.locale.getLanguage(), orginalConfiguration.locale.getCountry(), orginalConfiguration.locale.getVariant());

            //apply current selected language as locale for accessing corresponding strings
            Locale savedLocale = LanguageNames.getInstance().
                    getSavedLocale(context, LanguageConfig.getInstance(context).getLanguageCode());
            // With no saved locale, the strings come from the current configuration.
            if (savedLocale != null) {
                orginalConfiguration.locale = savedLocale;
                context.getResources().updateConfiguration(orginalConfiguration, null);
            }

            Resources res = context.getResources();
            actionNames = res.getStringArray(R.array.action_array);
            ready = res.getString(R.string.ready);
            next = res.getString(R.string.next);
            wellDone = res.getString(R.string.well_down);
            halfTime = res.getString(R.string.half_the_time);
            switchSide = res.getString(R.string.switch_side);
            go = res.getString(R.string.go);

            //restore backup locale
            if (backupLocale != null) {
                // Puts back the locale that was in effect before the call.
                orginalConfiguration.locale = backupLocale;
                context.getResources().updateConfiguration(orginalConfiguration, null);
            }
        }
    }

    /**
     * With twelve names this returns 21 entries: the names, the six cues, then "3", "2" and "1",
     * all lower-cased. The count follows the length of actionNames.
     */
    public static ArrayList getLowerCaseStrings() {
        ArrayList array = new ArrayList();

        for (String act : actionNames) {
            array.add(act.toLowerCase());
        }

        array.add(ready.toLowerCase());
        array.add(next.toLowerCase());
        array.add(wellDone.toLowerCase());
        array.add(halfTime.toLowerCase());
        array.add(switchSide.toLowerCase());
        array.add(go.toLowerCase());
        array.add("3");
        array.add("2");
        array.add("1");

        return array;
    }
}
