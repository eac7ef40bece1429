/*
 * Opens the tapped app from the more-apps list by its package suffix, then records a screen event
 * that names it.
 */
package com.telmeto.sevenMinutes.setting;

import android.view.View;
import android.widget.AdapterView;

import com.zenlenix.model.MoreAppInfo;
import com.zenlenix.utils.AppIdResolver;
import com.telmeto.sevenMinutes.util.AnalyticsUtils;

class MoreAppClickListener implements AdapterView.OnItemClickListener {

    final MoreAppActivity activity;

    MoreAppClickListener(MoreAppActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view,
                            int position, long id) {

        // Position indexes activity.items directly, so the list must show those items in order
        // with no extra rows.
        MoreAppInfo info = (MoreAppInfo) activity.items.get(position);

        AppIdResolver.getInstance().open(activity, info.getPackageSuffix());

        AnalyticsUtils.trackScreen(activity, "更多软件界面/点击：" + info.getPackageSuffix());
    }
}
