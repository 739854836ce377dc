package com.dornevan.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Frame around a single child view that shows a touch ripple, drawn over the child (overlay) or
 * behind it, optionally clipped to rounded corners. Inside a list or grid (ripple in adapter) the
 * layout leaves the click to the list, which presses the row and so starts the ripple.
 */
public class MaterialRippleLayout extends FrameLayout {

    private static final int DEFAULT_COLOR = Color.argb(0x33, 0, 0, 0);

    private int rippleColor = DEFAULT_COLOR;
    private boolean rippleOverlay = true;
    private boolean rippleInAdapter = false;
    private int rippleRoundedCorners = 0;

    public MaterialRippleLayout(Context context) {
        this(context, null);
    }

    public MaterialRippleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        updateRipple();
    }

    public void setRippleColor(int color) {
        rippleColor = color;
        updateRipple();
    }

    public void setRippleOverlay(boolean overlay) {
        rippleOverlay = overlay;
        updateRipple();
    }

    public void setRippleInAdapter(boolean inAdapter) {
        rippleInAdapter = inAdapter;
        if (rippleInAdapter) {
            setClickable(false);
        }
    }

    public void setRippleRoundedCorners(int radius) {
        rippleRoundedCorners = radius;
        updateRipple();
    }

    /**
     * The wrapped view, or null while the layout is empty.
     */
    public View getChildView() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    private void updateRipple() {
        GradientDrawable mask = new GradientDrawable();
        mask.setColor(Color.WHITE);
        mask.setCornerRadius(rippleRoundedCorners);
        RippleDrawable ripple = new RippleDrawable(ColorStateList.valueOf(rippleColor), null, mask);
        if (rippleOverlay) {
            setBackground(null);
            setForeground(ripple);
        } else {
            setForeground(null);
            setBackground(ripple);
        }
    }
}
