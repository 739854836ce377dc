package com.dornevan.changelog;

import android.content.Context;

import com.dornevan.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the change log rows from the string array R.array.changelog_entries (one entry a row) and
 * remembers whether the change log of a new version is still to be shown.
 */
public class ChangeLogHelper
{
    private static volatile boolean newVersion = false;

    public static List<ChangeLogItem> buildChangeLogItemList(Context context)
    {
        List<ChangeLogItem> items = new ArrayList<>();
        for (String entry : context.getResources().getStringArray(R.array.changelog_entries)) {
            items.add(new ChangeLogListItem(context, entry));
        }
        return items;
    }

    public static void setNewVersion(boolean value)
    {
        newVersion = value;
    }
}
