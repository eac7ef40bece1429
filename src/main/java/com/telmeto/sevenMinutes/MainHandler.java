/*
 * Handles messages posted to the main screen: a message with what equal to 2 calls
 * MoreAppManager.fetchMoreApps with the more_apps_url string, and any other code is ignored.
 */
package com.telmeto.sevenMinutes;

import android.os.Handler;
import android.os.Message;

import com.zenlenix.utils.MoreAppManager;

class MainHandler extends Handler
{
    final MainActivity activity;

    MainHandler(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg)
    {
        switch (msg.what)
        {
            case 2:
                MoreAppManager.getInstance().fetchMoreApps(activity, activity
                        .getString(R.string.more_apps_url));
                break;
        }
    }
}
