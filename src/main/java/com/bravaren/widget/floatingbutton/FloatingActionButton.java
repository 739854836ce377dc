package com.bravaren.widget.floatingbutton;

import android.content.Context;
import android.util.AttributeSet;

/**
 * An action of a FloatingActionsMenu: a small floating button shown when the menu is expanded.
 */
public class FloatingActionButton extends com.google.android.material.floatingactionbutton.FloatingActionButton {

    public FloatingActionButton(Context context) {
        super(context);
    }

    public FloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FloatingActionButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
