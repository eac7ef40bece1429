/*
 * On a long press, asks for confirmation and hands the row id to DeleteRemindListener, which does
 * the removal.
 */
package com.telmeto.sevenMinutes.setting;

import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.telmeto.sevenMinutes.R;
import com.telmeto.sevenMinutes.util.AnalyticsUtils;

class RemindItemLongClickListener implements AdapterView.OnItemLongClickListener {

    final RemindListActivity activity;

    RemindItemLongClickListener(RemindListActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view,
                                   int position, long id) {

        AnalyticsUtils.trackEvent(activity, "提醒列表页", "长按列表", "");

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.tip);
        builder.setMessage(R.string.confirm_delete);
        builder.setPositiveButton(R.string.ok, new DeleteRemindListener(this, id));
        // Cancel has no listener, so it only closes the dialog and nothing is deleted.
        builder.setNegativeButton(R.string.cancel, null);
        builder.show();

        // Returning true consumes the long press, so the normal item click does not also fire and
        // open the editor.
        return true;
    }
}
