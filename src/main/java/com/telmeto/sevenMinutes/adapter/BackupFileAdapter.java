/*
 * Feeds a list view with one row per backup entry. It inflates backup_file_item only when there is
 * no row to recycle and caches the row's two text views in a BackupFileViewHolder kept as the
 * view's tag. Each bind formats the entry's time with DateFormatter, using the current locale and
 * the date format read from settings, and formats its size with Android's Formatter.
 */
package com.telmeto.sevenMinutes.adapter;

import android.content.Context;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenlenix.utils.DateFormatter;
import com.telmeto.sevenMinutes.ParentActivity;
import com.telmeto.sevenMinutes.R;
import com.telmeto.sevenMinutes.obj.LogEntry;
import com.telmeto.sevenMinutes.util.AppUtils;

import java.util.ArrayList;

/**
 * Lists backup files using LogEntry: getEndTime, the backup time, fills the title as a date in
 * the settings' date format, and getStartTime, the file size, is shown as a byte size.
 */
public class BackupFileAdapter extends BaseAdapter {

    private Context context;
    /**
     * Raw list whose elements must be LogEntry objects, because getView casts each one.
     */
    private ArrayList items;

    public BackupFileAdapter(Context context, ArrayList items) {
        this.context = context;
        this.items = items;
    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        BackupFileViewHolder holder;

        // A null convertView means there is no row to recycle, so a new one is inflated and its
        // holder attached; recycled rows get their holder back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.backup_file_item, null);
            holder = new BackupFileViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.subTitle = (TextView) convertView.findViewById(R.id.sub_title);
            convertView.setTag(holder);
        } else {
            holder = (BackupFileViewHolder) convertView.getTag();
        }

        LogEntry entry = (LogEntry) items.get(position);
        // The date format is read from settings on every bind, so a changed format appears as soon
        // as the list redraws.
        holder.title.setText(DateFormatter.getInstance().formatDate(context, ParentActivity.currentLocale,
                entry.getEndTime(), AppUtils.getSettings(context).getDateFormat()));
        // formatFileSize turns a byte count into a readable size; for example, 2048 bytes shows as
        // roughly 2 kB.
        holder.subTitle.setText(Formatter.formatFileSize(context, entry.getStartTime()));

        return convertView;
    }

}
