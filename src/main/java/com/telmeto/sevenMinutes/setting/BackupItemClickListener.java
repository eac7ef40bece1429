/*
 * Opens a popup with the restore menu for a tapped backup row and hands the chosen item to a
 * BackupMenuItemClickListener for that row.
 */
package com.telmeto.sevenMinutes.setting;

import android.support.v7.widget.PopupMenu;
import android.view.View;
import android.widget.AdapterView;

import com.telmeto.sevenMinutes.R;

class BackupItemClickListener implements AdapterView.OnItemClickListener {

    final BackupFilesActivity activity;

    BackupItemClickListener(BackupFilesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view,
                            int position, long id) {
        // The popup is anchored to the view with the more id inside the tapped row, not to the row
        // itself, so it appears next to that view.
        PopupMenu popupMenu = new PopupMenu(activity, view.findViewById(R.id.more));
        popupMenu.getMenuInflater().inflate(R.menu.menu_restore, popupMenu.getMenu());
        // The row position is captured now, and the menu listener later reads backupFiles at that
        // index.
        popupMenu.setOnMenuItemClickListener(new BackupMenuItemClickListener(this, position));
        popupMenu.show();
    }
}
