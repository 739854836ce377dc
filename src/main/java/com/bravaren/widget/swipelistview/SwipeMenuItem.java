/*
 * A plain holder for one swipe action's look: the setters store the title, icon, background, title
 * colour and size, width and left padding, and the context is kept from construction.
 */
package com.bravaren.widget.swipelistview;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

/**
 * One action revealed when a list row is swiped: background, width, optional title and icon.
 */
public class SwipeMenuItem {

    private final Context mContext;

    private String title;
    private Drawable icon;
    private Drawable background;
    /**
     * These int fields stay 0 until their setter is called.
     */
    private int titleColor;
    private int titleSize;
    private int width;
    private int paddingLeft;

    public SwipeMenuItem(Context context) {
        mContext = context;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    /**
     * Replaces any earlier background with a solid drawable of this colour.
     */
    public void setBackgroundColor(int color) {
        this.background = new ColorDrawable(color);
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    /**
     * In sp.
     */
    public void setTitleSize(int titleSize) {
        this.titleSize = titleSize;
    }

    /**
     * In pixels.
     */
    public void setWidth(int width) {
        this.width = width;
    }

    public void setPaddingLeft(int paddingLeft) {
        this.paddingLeft = paddingLeft;
    }
}
