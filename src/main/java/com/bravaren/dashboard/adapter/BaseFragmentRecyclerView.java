package com.bravaren.dashboard.adapter;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Vertical list that hosts the dashboard cards of a BaseFragmentStateAdapter.
 */
public class BaseFragmentRecyclerView extends RecyclerView {

    public BaseFragmentRecyclerView(Context context) {
        this(context, null);
    }

    public BaseFragmentRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseFragmentRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        // Each row owns a fragment, so rows are not kept in the view cache beyond the screen.
        setItemViewCacheSize(0);
    }
}
