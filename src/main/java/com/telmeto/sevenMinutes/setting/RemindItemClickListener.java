/*
 * Logs the tap, then opens SetRemindActivity for the tapped reminder.
 */
package com.telmeto.sevenMinutes.setting;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.telmeto.sevenMinutes.util.AnalyticsUtils;

class RemindItemClickListener implements AdapterView.OnItemClickListener {

    final RemindListActivity activity;

    RemindItemClickListener(RemindListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view,
                            int position, long id) {

        AnalyticsUtils.trackEvent(activity, "提醒列表页", "轻点列表", "");

        Intent remindIntent = new Intent(activity, SetRemindActivity.class);
        // The adapter row id is stored as a long under the key id, so the receiving activity must
        // read it as a long extra.
        remindIntent.putExtra("id", id);

        activity.startActivity(remindIntent);
    }
}
