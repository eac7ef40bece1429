package com.telmeto.sevenMinutes.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.util.HashMap;

/**
 * Keeps each drawable resource decoded once. Every call returns a new Drawable sharing the cached
 * state (for a bitmap, its pixels), so one image can sit in several views and animations at once.
 */
public class IconCache {
    private static HashMap<Integer, Drawable.ConstantState> cache = new HashMap<Integer, Drawable.ConstantState>();

    public static synchronized Drawable getIcon(Context context, int drawableRes) {
        Drawable.ConstantState state = cache.get(drawableRes);
        if (state == null) {
            Drawable drawable = context.getResources().getDrawable(drawableRes);
            state = drawable.getConstantState();
            // A drawable without shareable state is handed out as it is and not cached.
            if (state == null) {
                return drawable;
            }
            cache.put(drawableRes, state);
        }
        return state.newDrawable(context.getResources());
    }

    public static synchronized void clearIconCache() {
        cache.clear();
    }
}
