/*
 * Binds SyncListRowAdapterData rows to the platform two-line list item. The title shows the
 * display name and the subtitle shows one of two status strings, chosen by isSyncing.
 */
package com.pelronix.sync;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Rows of {@link SyncListActivity}: the sync display name and, below it, whether it is syncing.
 */
public class SyncListAdapter extends ArrayAdapter<SyncListRowAdapterData> {

    private final LayoutInflater mLayoutInflater;

    public SyncListAdapter(SyncListActivity activity, List<SyncListRowAdapterData> rows) {
        super(activity, android.R.layout.simple_list_item_2, rows);
        mLayoutInflater = LayoutInflater.from(activity);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // Inflates only when no view is recycled. Both text views are rewritten on every call, so
        // a reused row never keeps old text.
        if (view == null) {
            view = mLayoutInflater.inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        SyncListRowAdapterData row = getItem(position);
        TextView title = (TextView) view.findViewById(android.R.id.text1);
        TextView subtitle = (TextView) view.findViewById(android.R.id.text2);
        title.setText(row.getDisplayName());
        // The status text reflects the flag at bind time, so after setSyncing the list must be
        // redrawn for the change to show.
        subtitle.setText(getContext().getString(row.isSyncing()
                ? com.dornevan.R.string.sync_msg_syncronization_in_progress
                : com.dornevan.R.string.sync_msg_syncronization_status));
        return view;
    }
}
