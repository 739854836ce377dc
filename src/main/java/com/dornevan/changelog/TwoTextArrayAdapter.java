/*
 * An ArrayAdapter whose rows are built by the items themselves, each given the inflater and the
 * recycled view.
 */
package com.dornevan.changelog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * List adapter of the change log: each {@link ChangeLogItem} builds its own row.
 */
public class TwoTextArrayAdapter extends ArrayAdapter<ChangeLogItem>
{
    public enum RowType {
        LIST_ITEM
    }

    private final LayoutInflater mInflater;

    public TwoTextArrayAdapter(Context context, List<ChangeLogItem> items)
    {
        // Resource 0 is passed because getView is overridden, so the adapter never inflates a
        // resource of its own.
        super(context, 0, items);
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getViewTypeCount()
    {
        // One view type per RowType constant, so an item's getViewType must be an ordinal below
        // that count.
        return RowType.values().length;
    }

    @Override
    public int getItemViewType(int position)
    {
        return getItem(position).getViewType();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        return getItem(position).getView(mInflater, convertView);
    }
}
