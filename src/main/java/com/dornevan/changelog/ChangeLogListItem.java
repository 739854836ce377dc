/*
 * A change-log row that shows one line of text with a bullet icon on its left, tinted in the
 * theme's primary color. The icon is prepared once in the constructor and reused on every getView
 * call. getView inflates the row layout only when no recycled view is passed in.
 */
package com.dornevan.changelog;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.dornevan.R;

public class ChangeLogListItem implements ChangeLogItem
{
    private final Drawable leftDrawable;
    private final String text;

    public ChangeLogListItem(Context context, String text)
    {
        this.text = text;

        Drawable base = DrawableCompat.wrap(ContextCompat.getDrawable(context, R.drawable.ic_list_bullet));
        DrawableCompat.setTint(base, ContextCompat.getColor(context, R.color.cyanea_primary));
        // SRC_IN paints the tint only where the bullet is opaque, so the icon keeps its shape but
        // takes the tint color.
        DrawableCompat.setTintMode(base, PorterDuff.Mode.SRC_IN);

        leftDrawable = base;
    }

    @Override
    public int getViewType()
    {
        // The enum ordinal serves as the view-type number, so reordering RowType changes this
        // value.
        return TwoTextArrayAdapter.RowType.LIST_ITEM.ordinal();
    }

    @Override
    public View getView(LayoutInflater inflater, View convertView) {
        View view;

        if (convertView == null) {
            view = inflater.inflate(R.layout.changelog_item, null);
        } else {
            view = convertView;
        }

        TextView listItemText = view.findViewById(R.id.changelog_list_item_content);
        listItemText.setText(text);
        listItemText.setCompoundDrawablesWithIntrinsicBounds(leftDrawable, null, null, null);

        return view;
    }
}
