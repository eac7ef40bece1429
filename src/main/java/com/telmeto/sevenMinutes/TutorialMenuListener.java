/*
 * Opens an in-app web page from the tutorial's popup menu: menu item ids 2 and 3 each pick a title
 * string and a fixed article address, which are passed to WebActivity as the "title" and "link"
 * extras.
 */
package com.telmeto.sevenMinutes;

import android.content.Intent;
import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;

import com.telmeto.sevenMinutes.setting.WebActivity;

class TutorialMenuListener implements PopupMenu.OnMenuItemClickListener {

    final TutorialActivity activity;

    TutorialMenuListener(TutorialActivity activity) {
        this.activity = activity;
    }


    @Override
    public boolean onMenuItemClick(MenuItem item) {
        String title = "";
        String link = "";
        // Any other item id leaves both extras as empty strings and still starts WebActivity.
        switch (item.getItemId()) {
            case 2:
                title = activity.getString(R.string.original_article);
                link = "http://mobile.journals.lww.com/acsm-healthfitness/_layouts/oaks.journals.mobile/articleviewer.aspx?year=2013&issue=05000&article=00005";
                break;
            case 3:
                title = activity.getString(R.string.the_new_york_times);
                link = "http://mobile.nytimes.com/blogs/well/2013/05/09/the-scientific-7-minute-workout/";
                break;
        }
        Intent intent = new Intent(activity, WebActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("link", link);
        activity.startActivity(intent);
        // Returning false reports the click to the popup menu as not consumed.
        return false;
    }

}
