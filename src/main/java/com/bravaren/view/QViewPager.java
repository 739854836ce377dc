/*
 * ViewPager that can restrict which swipes and keys change the page, and can fix its page-scroll
 * duration. Touch events reach ViewPager only when IsSwipeAllowed accepts them; it compares each
 * move's x with the x recorded at the last down event. executeKeyEvent lets through only D-pad
 * left, D-pad right and Tab, and each needs its own bit set in mEnabledKeys. Both settings are
 * read from XML attributes in the constructor and can be changed later. setDurationScroll replaces
 * ViewPager's private scroller, by reflection, with one that hides the soft keyboard and uses a
 * fixed duration.
 */
package com.bravaren.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.Scroller;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.dornevan.utils.LogUtils;
import com.bravaren.R;

import java.lang.reflect.Field;

public class QViewPager extends ViewPager {
    public enum SwipeDirection{
         all,
         left,
         right,
         none ;
    }

    /**
     * Bit mask of Key flags. The constructor overwrites it with the XML value, which defaults to
     * ALL.
     */
    private int mEnabledKeys = Key.NONE;
    private SwipeDirection mSwipeDirection;
    /**
     * x of the last ACTION_DOWN, used as the origin for the direction test on later moves.
     */
    private float initialXValue;

    /**
     * Ignores the duration ViewPager asks for and always uses durationScrollMillis; each scroll
     * first hides the soft keyboard.
     */
    private class OwnScroller extends Scroller {
        private int durationScrollMillis;

        OwnScroller(Context context, int durationScroll) {
            super(context, new DecelerateInterpolator());

            this.durationScrollMillis = durationScroll;
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy,
                                int duration) {
            closeKeyboard();
            super.startScroll(startX, startY, dx, dy, this.durationScrollMillis);
        }
    }

    public void setDurationScroll(int durationScroll) {
        Field mScroller;
        try {
            // Reflection on ViewPager's private mScroller field. If the field cannot be found or
            // set, the exception is logged and the pager keeps the scroller it had.
            mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            Scroller scroller = new OwnScroller(getContext(),
                    durationScroll);
            mScroller.set(this, scroller);
        } catch (Exception e) {
            LogUtils.d( this.getClass().toString(), e.toString());
        }
    }

    private void closeKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null){
            imm.hideSoftInputFromWindow(this.getApplicationWindowToken(), 0);
        }
    }

    public QViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // recycle sits in finally so the TypedArray is returned even if reading an attribute
        // throws.
        TypedArray typedArray = context.obtainStyledAttributes( attrs, R.styleable.QViewPager);
        boolean canSwipe = true;
        try {
            canSwipe = typedArray.getBoolean( R.styleable.QViewPager_qvp_swipeable, true);
            // The default ALL (-1) has every bit set, so all keys are enabled when the attribute
            // is absent.
            mEnabledKeys = typedArray.getInteger(R.styleable.QViewPager_qvp_enabledKeys, Key.ALL );
        } finally {
            typedArray.recycle();
        }
        // The XML flag maps only to all or none; left and right can be set only through
        // setAllowedSwipeDirection.
        mSwipeDirection = canSwipe ? SwipeDirection.all: SwipeDirection.none;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (this.IsSwipeAllowed(event)) {
            return super.onTouchEvent(event);
        }
        // Returning false leaves the event unhandled, so ViewPager never sees the drag.
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (this.IsSwipeAllowed(event)) {
            return super.onInterceptTouchEvent(event);
        }
        return false;
    }

    private boolean IsSwipeAllowed(MotionEvent event) {
        if(this.mSwipeDirection == SwipeDirection.all) return true;

        if(this.mSwipeDirection == SwipeDirection.none)//disable any swipe
            return false;

        // Down events are always allowed and reset the origin, so the direction is measured per
        // gesture.
        if(event.getAction() == MotionEvent.ACTION_DOWN ) {
            initialXValue = event.getX();
            return true;
        }

        if(event.getAction() == MotionEvent.ACTION_MOVE) {
            try
            {
                // diffX is the change in x since the down event. With right, moves whose x grew
                // are refused; with left, moves whose x shrank are refused. For example, a down at
                // 300 and a move to 250 give -50, which is refused under left.
                float diffX = event.getX() - initialXValue;
                if(diffX > 0 && this.mSwipeDirection == SwipeDirection.right )
                    return false;
                else if(diffX < 0 && this.mSwipeDirection == SwipeDirection.left  )
                    return false;
            }
            catch(Exception e)
            {
                LogUtils.d( this.getClass().toString(), e.toString());
            }
        }

        // Up, cancel and any other actions pass through, as do moves the direction test did not
        // refuse.
        return true;
    }

    public void setAllowedSwipeDirection(SwipeDirection direction)
    {
        this.mSwipeDirection = direction ;
    }

    public void setSwipeable( boolean canSwipe ) {
        this.mSwipeDirection = canSwipe ? SwipeDirection.all : SwipeDirection.none;
    }

    public boolean isSwipeable() {
        return mSwipeDirection != SwipeDirection.none;
    }

    @Override
    public boolean executeKeyEvent(@NonNull KeyEvent event) {
        // only the keys specified explicitly by the key flags can be used
        if (!isKeyNoneEnabled()) {
            boolean ret = false;
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_LEFT: {
                    ret = isKeyLeftEnabled();
                    break;
                }
                case KeyEvent.KEYCODE_DPAD_RIGHT: {
                    ret = isKeyRightEnabled();
                    break;
                }
                case KeyEvent.KEYCODE_TAB: {
                    ret = isKeyTabEnabled();
                    break;
                }
            }
            if (ret) {
                // An enabled key still goes through ViewPager's own handling, whose result is
                // returned.
                ret = super.executeKeyEvent(event);
            }
            return ret;
        }
        return false;
    }

    public boolean isKeyLeftEnabled() {
        // Mask test: with mEnabledKeys 0x005, left (0x001) and Tab (0x004) are enabled and right
        // (0x002) is not.
        return (mEnabledKeys & Key.DPAD_LEFT) == Key.DPAD_LEFT;
    }
    public boolean isKeyRightEnabled() {
        return (mEnabledKeys & Key.DPAD_RIGHT) == Key.DPAD_RIGHT;
    }
    public boolean isKeyTabEnabled() {
        return (mEnabledKeys & Key.TAB) == Key.TAB;
    }
    public boolean isKeyNoneEnabled() {
        return mEnabledKeys == Key.NONE;
    }
    /**
     * enableKey sets bits with OR and disableKey clears them with AND-NOT. Clearing every bit
     * leaves NONE, which blocks all keys.
     */
    public void enableKey(int key) {
        mEnabledKeys |= key;
    }
    public void disableKey(int key) {
        mEnabledKeys &= ~key;
    }

    public static class Key {
        public static final int NONE = 0x000;
        public static final int DPAD_LEFT = 0x001;
        public static final int DPAD_RIGHT = 0x002;
        public static final int TAB = 0x004;
        /**
         * -1 has all bits set, so it passes every mask test, and disableKey on it clears only the
         * given bits.
         */
        public static final int ALL = -1;
    }
}
