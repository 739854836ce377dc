/*
 * Moves the button with the finger once a touch travels past the touch slop, keeping it inside its
 * parent; a shorter touch goes on to FloatingActionButton's normal click handling. The position
 * comes from the raw screen coordinates plus the offset stored at the down event and is set
 * through setX and setY.
 */
package com.bravaren.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * Floating action button that the user can move by dragging it within its parent. A touch that
 * does not move beyond the touch slop is a normal click.
 */
public class DraggableFloatingActionButton extends FloatingActionButton {

    private float mDownRawX;
    private float mDownRawY;
    private float mOffsetX;
    private float mOffsetY;
    private boolean mDragging;

    public DraggableFloatingActionButton(Context context) {
        super(context);
    }

    public DraggableFloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DraggableFloatingActionButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownRawX = event.getRawX();
                mDownRawY = event.getRawY();
                // The offset keeps the grabbed point under the finger; e.g. x 100 and raw x 150
                // give offset -50, so raw x 200 moves the button to 150.
                mOffsetX = getX() - mDownRawX;
                mOffsetY = getY() - mDownRawY;
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                // The slop is measured from the down point in screen coordinates, which do not
                // shift as the button itself moves.
                if (!mDragging && (Math.abs(event.getRawX() - mDownRawX) > slop || Math.abs(event.getRawY() - mDownRawY) > slop)) {
                    mDragging = true;
                    // A drag is not a press: the pending click is dropped.
                    cancelLongPress();
                    setPressed(false);
                }
                if (mDragging) {
                    View parent = (View) getParent();
                    float x = event.getRawX() + mOffsetX;
                    float y = event.getRawY() + mOffsetY;
                    if (parent instanceof ViewGroup) {
                        // The button stays inside its parent.
                        x = Math.max(0, Math.min(x, parent.getWidth() - getWidth()));
                        y = Math.max(0, Math.min(y, parent.getHeight() - getHeight()));
                    }
                    setX(x);
                    setY(y);
                    // Returned without calling super, so a move during a drag is not handled as
                    // part of a press.
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mDragging) {
                    mDragging = false;
                    // Consuming the up event of a drag keeps super from running a click.
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }
}
