/*
 * Items are added in order with addItem. createMenu then builds an AlertDialog whose list is drawn
 * by the inner adapter, one TextView per item with its icon on the left. The dialog's clicked
 * position indexes the same list, and that item's actionTag is what the listener receives.
 */
package com.dornevan.menu;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.res.ResourcesCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * A context menu shown as a dialog list of icon and text rows. The listener gets the action id of
 * the chosen row.
 */
public class IconContextMenu {

    public interface IconContextMenuOnClickListener {
        void onClick(int menuId);
    }

    private final Activity parentActivity;
    private final int dialogId;
    /**
     * Shared by the adapter and the click handler, so a list position and the dialog's which index
     * name the same item.
     */
    private final List<IconContextMenuItem> items = new ArrayList<>();
    /**
     * May stay null; a tap then only dismisses the dialog.
     */
    private IconContextMenuOnClickListener clickHandler;

    public IconContextMenu(Activity parent, int id) {
        this.parentActivity = parent;
        this.dialogId = id;
    }

    /**
     * Text and drawable are resolved now with the Activity theme, so a bad resource id throws here
     * rather than when the menu opens.
     */
    public void addItem(Resources res, int textResourceId, int imageResourceId, int actionTag) {
        items.add(new IconContextMenuItem(res.getString(textResourceId),
                ResourcesCompat.getDrawable(res, imageResourceId, parentActivity.getTheme()), actionTag));
    }

    public void setOnClickListener(IconContextMenuOnClickListener listener) {
        clickHandler = listener;
    }

    /**
     * Builds the dialog; the caller shows it. Choosing a row dismisses the dialog and calls the listener.
     */
    public Dialog createMenu(String menuItitle) {
        AlertDialog.Builder builder = new AlertDialog.Builder(parentActivity);
        if (menuItitle != null && menuItitle.length() > 0) {
            builder.setTitle(menuItitle);
        }
        builder.setAdapter(new IconMenuAdapter(), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                IconContextMenuItem item = items.get(which);
                // Dismissed before the listener runs, so a listener that opens another dialog does
                // not find this one still showing.
                dialog.dismiss();
                if (clickHandler != null) {
                    clickHandler.onClick(item.actionTag);
                }
            }
        });
        AlertDialog dialog = builder.create();
        // A touch outside the list closes the dialog without calling the listener.
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    private static class IconContextMenuItem {
        final String text;
        final Drawable image;
        final int actionTag;

        IconContextMenuItem(String text, Drawable image, int actionTag) {
            this.text = text;
            this.image = image;
            this.actionTag = actionTag;
        }
    }

    private class IconMenuAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return items.get(position).actionTag;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            IconContextMenuItem item = items.get(position);
            // Reuses a recycled view only when it is a TextView. Every property is set again
            // below, so nothing carries over from the view's previous item.
            TextView textView = convertView instanceof TextView ? (TextView) convertView : new TextView(parentActivity);
            // 16dp converted to pixels, for example 32 on a density of 2.0. The same value is used
            // for all four paddings and for the gap between icon and text.
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                    parentActivity.getResources().getDisplayMetrics());
            textView.setPadding(padding, padding, padding, padding);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setCompoundDrawablePadding(padding);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            textView.setText(item.text);
            // Draws the icon at its intrinsic size to the left of the text; a null drawable shows
            // no icon.
            textView.setCompoundDrawablesWithIntrinsicBounds(item.image, null, null, null);
            return textView;
        }
    }
}
