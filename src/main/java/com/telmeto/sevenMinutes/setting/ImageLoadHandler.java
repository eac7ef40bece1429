/*
 * Handles messages whose what is 0 and whose obj is a package name. For each one it puts that
 * app's icon from ImageCache into the list row tagged with the same name, and it skips this while
 * the list is scrolling.
 */
package com.telmeto.sevenMinutes.setting;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.zenlenix.utils.ImageCache;

class ImageLoadHandler extends Handler {

    final MoreAppActivity activity;

    ImageLoadHandler(MoreAppActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                String packageName = (String) msg.obj;
                // Rows are found by tag, so a null result means no current row view carries that
                // package and the message is dropped.
                ImageView iconView = (ImageView) activity.listView.findViewWithTag(packageName);
                if (iconView != null && !activity.isScrolling) {
                    Drawable icon = ImageCache.getInstance().getIcon(activity, packageName, activity.handler);
                    // A null icon leaves the row's image as it was.
                    if (icon != null) {
                        iconView.setImageDrawable(icon);
                    }
                }
                break;
            default:
                break;
        }
    }
}
