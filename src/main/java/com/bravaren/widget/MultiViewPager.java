package com.bravaren.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager that shows part of the previous and next pages beside the current one.
 */
public class MultiViewPager extends ViewPager {

    private static final int PEEK_DP = 48;
    private static final int PAGE_MARGIN_DP = 8;

    public MultiViewPager(Context context) {
        this(context, null);
    }

    public MultiViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        int peek = Math.round(PEEK_DP * density);
        // The side pages are drawn in the padding, so neither children nor padding clip them.
        setClipToPadding(false);
        setClipChildren(false);
        setPadding(peek, getPaddingTop(), peek, getPaddingBottom());
        setPageMargin(Math.round(PAGE_MARGIN_DP * density));
        setOffscreenPageLimit(2);
    }
}
