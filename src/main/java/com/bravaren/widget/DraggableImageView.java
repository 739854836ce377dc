/*
 * Image view that the user can move with a finger after a long press. The view registers itself as
 * its own long-click listener and keeps the caller's listener aside, so a long press notifies that
 * listener and also arms dragging when dragging is enabled. On each press, touch handling records
 * the finger's offset from the view. While a drag is armed it moves the view by raw screen
 * coordinates, and any other action, such as lift or cancel, disarms it.
 */
package com.bravaren.widget;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.dornevan.utils.LogUtils;

public class DraggableImageView extends AppCompatImageView implements View.OnLongClickListener {
    private boolean isInDrag;
    /**
     * Caller's listener is stored here instead of being registered, because this view stays the
     * registered long-click listener.
     */
    private OnLongClickListener mOnLongClickListener;
    private boolean isDraggable;

    private float mOffsetX;
    private float mOffsetY;

    public DraggableImageView(Context context) {
        super(context);
        init();
    }

    public DraggableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DraggableImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        isInDrag = false;
        isDraggable = true;
        // Calls super because setOnLongClickListener is overridden below; this routes long presses
        // to onLongClick.
        super.setOnLongClickListener(this);
    }

    @Override
    public void setOnLongClickListener(OnLongClickListener onLongClickListener) {
        mOnLongClickListener = onLongClickListener;
    }

    @Override
    public boolean onLongClick(View v) {
        if (mOnLongClickListener != null) {
            mOnLongClickListener.onLongClick(v);
        }
        // Arms a drag only when dragging is enabled; returning true marks the long click as
        // consumed.
        isInDrag = isDraggable;
        return true;
    }

    public void setDraggable(boolean isDraggable) {
        this.isDraggable = isDraggable;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                float currentX = event.getRawX();
                float currentY = event.getRawY();
                float oriX = getX();
                float oriY = getY();
                // For example, a press at raw (300, 500) on a view at (100, 200) gives an offset
                // of (200, 300).
                mOffsetX = currentX - oriX;
                mOffsetY = currentY - oriY;
                break;
            case MotionEvent.ACTION_MOVE:
                // Before a long press, moves fall through to super, so the platform can keep
                // detecting the long press.
                if (isInDrag) {
                    currentX = event.getRawX();
                    currentY = event.getRawY();
                    // With offset (200, 300), a finger at raw (350, 520) places the view at (150,
                    // 220).
                    setX(currentX - mOffsetX);
                    setY(currentY - mOffsetY);
                    onDrag(new Point((int) (currentX - mOffsetX), (int) (currentY - mOffsetY)));
                    LogUtils.log(Log.INFO, "DraggableImageView", "currentX: " + currentX + ", currentY: " + currentY);
                    handled = true;
                }
                break;
            default:
                if (isInDrag) {
                    isInDrag = false;
                    mOffsetX = 0;
                    mOffsetY = 0;
                    invalidate();
                }
                break;
        }
        if (handled) return true;
        return super.onTouchEvent(event);
    }

    /**
     * Does nothing here; a subclass can override it to receive the new top-left position on each
     * move.
     */
    public void onDrag(Point point) {

    }
}
