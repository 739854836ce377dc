/*
 * A vertical column, aligned to the bottom end, whose children are action buttons followed by one
 * main button that shows or hides them. The main button is made in the constructor and appended as
 * the last child, either after inflation or, for a menu built in code, on first attach. The parent
 * check keeps it from being added twice. Each expand, collapse or toggle sets mExpanded and then
 * sets every other child to VISIBLE or GONE.
 */
package com.bravaren.widget.floatingbutton;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A floating button that opens a column of action buttons above it. Its children are the actions
 * (FloatingActionButton); the main button, added here as the last child, expands and collapses
 * them.
 */
public class FloatingActionsMenu extends LinearLayout {

    private final com.google.android.material.floatingactionbutton.FloatingActionButton mMainButton;
    /**
     * Starts false, so the first update after the main button is added hides all actions.
     */
    private boolean mExpanded;

    public FloatingActionsMenu(Context context) {
        this(context, null);
    }

    public FloatingActionsMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.END | Gravity.BOTTOM);
        mMainButton = new com.google.android.material.floatingactionbutton.FloatingActionButton(context);
        mMainButton.setImageResource(android.R.drawable.ic_input_add);
        mMainButton.setOnClickListener(v -> toggle());
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        addView(mMainButton);
        updateActions();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mMainButton.getParent() == null) {
            addView(mMainButton);
            updateActions();
        }
    }

    public boolean isExpanded() {
        return mExpanded;
    }

    public void expand() {
        mExpanded = true;
        updateActions();
    }

    public void collapse() {
        mExpanded = false;
        updateActions();
    }

    public void toggle() {
        if (mExpanded) {
            collapse();
        } else {
            expand();
        }
    }

    private void updateActions() {
        for (int i = 0, n = getChildCount(); i < n; i++) {
            View child = getChildAt(i);
            if (child != mMainButton) {
                child.setVisibility(mExpanded ? VISIBLE : GONE);
            }
        }
    }
}
