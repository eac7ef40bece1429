/*
 * Caches the application-context Resources in a static field on the first call and returns that
 * same instance on every later call.
 */
package com.telmeto.sevenMinutes.util;

import android.content.Context;
import android.content.res.Resources;

public class AppResources {
    private static Resources resources;

    public static Resources getResources(Context context) {
        if (resources == null)
            resources = context.getApplicationContext().getResources();
        return resources;
    }

}
