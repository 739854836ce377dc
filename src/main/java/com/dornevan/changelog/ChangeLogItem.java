package com.dornevan.changelog;

import android.view.LayoutInflater;
import android.view.View;

/**
 * A row of the change log list; {@link #getViewType()} is a {@link TwoTextArrayAdapter.RowType} ordinal.
 */
public interface ChangeLogItem
{
    int getViewType();

    View getView(LayoutInflater inflater, View convertView);
}
