/*
 * Static factories for SwipeMenuItem buttons: a generic builder that takes colour, width, icon,
 * title and text style, and three fixed orange 60 dp icon buttons for email, SMS and phone. Widths
 * pass through dp2px, so callers give widths in density-independent units.
 */
package com.bravaren.widget.swipelistview.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

import androidx.core.content.ContextCompat;

import com.bravaren.R;
import com.bravaren.widget.swipelistview.SwipeMenuItem;

public class SimpleSwipeMenuBuilder {

    /**
     * Only the width is converted from dp to pixels; the title size and colours are applied as
     * given. A null title becomes empty text, and a null icon leaves the item without one.
     */
    public static SwipeMenuItem getSwipeGeneric(Context context, int swipeColor, int width, Drawable icon, String title, int textColor, int titleSize) {
        SwipeMenuItem deleteItem = new SwipeMenuItem(context);
        deleteItem.setBackgroundColor(swipeColor);
        deleteItem.setWidth(dp2px(context, width));
        deleteItem.setTitle(title == null ? "" : title);
        deleteItem.setTitleSize(titleSize);
        deleteItem.setTitleColor(textColor);
        if (icon != null)
            deleteItem.setIcon(icon);
        return deleteItem;
    }

    public static SwipeMenuItem getSwipeEmail(Context context) {
        Drawable emailIcon = ContextCompat.getDrawable(context, R.drawable.ic_mail_white);
        SwipeMenuItem emailItem = new SwipeMenuItem(context);
        emailItem.setBackgroundColor(context.getResources().getColor(R.color.quatenus_orange));
        emailItem.setWidth(dp2px(context, 60));
        emailItem.setIcon(emailIcon);
        emailItem.setPaddingLeft(2);
        return emailItem;
    }

    public static SwipeMenuItem getSwipeSms(Context context) {
        Drawable smsIcon = ContextCompat.getDrawable(context, R.drawable.ic_sms_white);
        // Only the SMS icon is dimmed, to alpha 200 of 255.
        smsIcon.setAlpha(200);
        SwipeMenuItem smsItem = new SwipeMenuItem(context);
        smsItem.setBackgroundColor(context.getResources().getColor(R.color.quatenus_orange));
        smsItem.setWidth(SimpleSwipeMenuBuilder.dp2px(context, 60));
        smsItem.setIcon(smsIcon);
        smsItem.setPaddingLeft(2);
        return smsItem;
    }

    public static SwipeMenuItem getSwipePhone(Context context) {
        Drawable phoneIcon = ContextCompat.getDrawable(context, R.drawable.ic_phone_white);
        SwipeMenuItem phoneItem = new SwipeMenuItem(context);
        phoneItem.setBackgroundColor(context.getResources().getColor(R.color.quatenus_orange));
        phoneItem.setWidth(dp2px(context, 60));
        phoneItem.setIcon(phoneIcon);
        phoneItem.setPaddingLeft(2);
        return phoneItem;
    }

    /**
     * Multiplies dp by the screen's density, and the cast drops any fraction: for example, 60 dp
     * at density 2.0 gives 120 px, and at 1.33 gives 79.8, which becomes 79.
     */
    public static int dp2px(Context context, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, context.getResources().getDisplayMetrics());
    }
}
