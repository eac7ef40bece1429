/*
 * Shared helpers for the app. They cover a cached settings record read through DbUtils, opening
 * exercise videos with an in-app web fallback, building the active exercise list as JSON, and
 * screen-on handling, plus small formatting, package and bitmap utilities. getExerciseList and
 * applyKeepScreenOn both read settings through getSettings, so its cache decides which record they
 * see.
 */
package com.telmeto.sevenMinutes.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.format.DateUtils;
import android.view.WindowManager;

import com.telmeto.sevenMinutes.obj.Settings;
import com.telmeto.sevenMinutes.obj.WorkoutAction;
import com.telmeto.sevenMinutes.setting.WebActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class AppUtils {
    /**
     * Kept across calls. A record whose id is 0 counts as not loaded and is fetched again on the
     * next getSettings call.
     */
    private static Settings cachedSettings;

    public static String getFeedbackEmail() {
        return "support@mail.example";
    }

    /**
     * Returns the cached record. It reloads from DbUtils.getCurrentUser when nothing is cached yet
     * or the cached id is 0.
     */
    public static Settings getSettings(Context context) {
        if ((cachedSettings == null) || (cachedSettings.getId() == 0)) {
            cachedSettings = DbUtils.getInstance().getCurrentUser(context);
        }

        return cachedSettings;
    }

    /**
     * Twelve links indexed by exercise position 0 to 11, filled on the first openVideo call.
     */
    private static ArrayList videoLinks = new ArrayList();

    /**
     * Opens the link at index pos, preferring the YouTube app when it is installed. Any failure,
     * including an index outside 0 to 11, is reported and falls back to WebActivity with the title
     * and whatever link was read; for a bad index that link is still empty.
     */
    public static void openVideo(Context context, String title, int pos) {
        if (videoLinks == null) {
            videoLinks = new ArrayList();
        }

        if ((videoLinks.size() == 0) || (videoLinks.get(0) == null) || (((String) videoLinks.get(0)).equals(""))) {
            videoLinks.add("https://www.youtube.com/watch?v=dmYwZH_BNd0"); //1
            videoLinks.add("https://www.youtube.com/watch?v=tDjKeOCgisw"); //2
            videoLinks.add("https://www.youtube.com/watch?v=Eh00_rniF8E"); //3
            videoLinks.add("https://www.youtube.com/watch?v=M6yAoJJQvGY"); //4
            videoLinks.add("https://www.youtube.com/watch?v=aajhW7DD1EA"); //5
            videoLinks.add("https://www.youtube.com/watch?v=QKKZ9AGYTi4"); //6
            videoLinks.add("https://www.youtube.com/watch?v=tKjcgfu44sI"); //7
            videoLinks.add("https://www.youtube.com/watch?v=pSHjTRCQxIw"); //8
            videoLinks.add("https://www.youtube.com/watch?v=6rb0Nrm0EJU"); //9
            videoLinks.add("https://www.youtube.com/watch?v=Z2n58m2i4jg"); //10
            videoLinks.add("https://www.youtube.com/watch?v=-rkcPT5MNyM"); //11
            videoLinks.add("https://www.youtube.com/watch?v=xIFWxQgFMiE"); //12
        }

        String link = "";
        try {
            link = (String) videoLinks.get(pos);
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
            if (isPackageInstalled(context, "com.google.android.youtube")) {
                intent.setPackage("com.google.android.youtube");
            }
            // NEW_TASK lets startActivity work when context is not an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            AnalyticsUtils.trackException(context, "Utils/toVideo/onlineVideo", e, false);

            Intent intent = new Intent(context, WebActivity.class);
            intent.putExtra("title", title);
            intent.putExtra("link", link);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * Returns the selected custom actions from settings in stored order, skipping any entry that
     * fails to parse. When none exist or none are selected, it returns twelve defaults,
     * WorkoutAction(i, 30, 10) for i from 0 to 11.
     */
    public static JSONArray getExerciseList(Context context) {
        JSONArray arrExercises = new JSONArray();

        if (getSettings(context).getCustomActions().length() != 0) {
            JSONArray customActions = getSettings(context).getCustomActions();
            for (int i = 0; i < customActions.length(); i++) {
                try {
                    if (new WorkoutAction(customActions.getJSONObject(i)).isSelected()) {
                        arrExercises.put(customActions.getJSONObject(i));
                    }
                } catch (JSONException je) {
                    je.printStackTrace();
                }
            }
        }

        if (arrExercises.length() == 0) {
            for (int i = 0; i < 12; i++) {
                arrExercises.put(new WorkoutAction(i, 30, 10).toJson());
            }
        }

        return arrExercises;
    }

    /**
     * Adds or clears FLAG_KEEP_SCREEN_ON to match the setting. Clearing edits the current window
     * attributes, so other flags stay as they are.
     */
    public static void applyKeepScreenOn(Activity activity) {
        if (getSettings(activity).isScreenOn()) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            WindowManager.LayoutParams params = activity.getWindow().getAttributes();
            params.flags &= ~WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
            activity.getWindow().setAttributes(params);
        }
    }

    public static double getSmallScale() {
        return 0.8;
    }

    public static double getNormalScale() {
        return 1;
    }

    public static double getLargeScale() {
        return 1.2;
    }

    public static long getDayMillis() {
        return DateUtils.DAY_IN_MILLIS;
    }

    /**
     * Pads 0 to 9 with a leading zero, so 7 gives "07". Negatives and values of 10 or more are
     * printed as is, so -3 gives "-3" and 123 gives "123".
     */
    public static String formatTwoDigits(int value) {
        String str = "";
        if (value < 0 || value >= 10) {
            str = "" + value;
        } else {
            str = "0" + Integer.toString(value);
        }

        return str;
    }

    /**
     * Returns the package's display label, or an empty string when the package is not found or any
     * other exception occurs.
     */
    public static String getAppLabel(PackageManager pm, String packageName) {
        String label = "";
        try {
            label = pm.getApplicationLabel(pm.getApplicationInfo(packageName, 0)).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return label + "";
    }

    /**
     * A package counts as installed when its icon can be read. Any exception or error, such as
     * NameNotFoundException, yields false.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        boolean isInstalled = false;

        try {
            context.getPackageManager().getApplicationIcon(packageName);
            isInstalled = true;
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }

        return isInstalled;
    }

    /**
     * Decodes at half width and height (inSampleSize 2). On OutOfMemoryError it reports and
     * retries at a quarter (inSampleSize 4), and returns null if that also runs out of memory.
     */
    public static Bitmap decodeBitmap(Context context, int resId) {
        Bitmap img = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        try {
            options.inSampleSize = 2;
            img = BitmapFactory.decodeResource(context.getResources(),
                    resId, options);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            AnalyticsUtils.trackException(context, "Utils/getBitmap/OOM 0", e, true);

            try {
                options.inSampleSize = 4;
                img = BitmapFactory.decodeResource(context.getResources(),
                        resId, options);
            } catch (OutOfMemoryError ex) {
                e.printStackTrace();
                AnalyticsUtils.trackException(context, "Utils/getBitmap/OOM 1", ex, true);
            }
        }

        return img;
    }
}
