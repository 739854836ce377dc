/*
 * Builds a horizontal row in code: a decrement Button, a TextView showing the value, and an
 * increment Button. Taps go through changeCurrent, which rejects negatives, stores the value,
 * redraws the text and then informs the listener. setCurrent clamps and redraws but skips the
 * listener. updateView is the only place the text is written, so it must follow every change to
 * mCurrent.
 */
package com.dornevan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A "-" button, the value and a "+" button; each tap moves the value by one, never below zero.
 */
public class NumberPicker extends LinearLayout {

    /**
     * Called when the value changes, with the old and the new value.
     */
    public interface OnChangedListener {
        void onChanged(NumberPicker picker, int oldVal, int newVal);
    }

    private final TextView mText;
    private int mCurrent;
    private OnChangedListener mListener;

    public NumberPicker(Context context) {
        this(context, null);
    }

    public NumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);

        Button decrement = new Button(context);
        decrement.setText("-");
        decrement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At 0 this asks for -1, which changeCurrent ignores, so the value stays 0 and no
                // callback fires.
                changeCurrent(mCurrent - 1);
            }
        });
        addView(decrement);

        mText = new TextView(context);
        mText.setGravity(Gravity.CENTER);
        // The value's TextView is at least three ems wide, so short numbers keep the buttons in
        // place.
        mText.setMinEms(3);
        addView(mText);

        Button increment = new Button(context);
        increment.setText("+");
        increment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // There is no upper limit. At Integer.MAX_VALUE, adding one wraps to a negative
                // number, which changeCurrent then rejects.
                changeCurrent(mCurrent + 1);
            }
        });
        addView(increment);

        // The field starts at 0, so the text shows "0" until a value is set.
        updateView();
    }

    public void setOnChangeListener(OnChangedListener listener) {
        mListener = listener;
    }

    /**
     * Sets the value without calling the listener.
     */
    public void setCurrent(int current) {
        // Negative input clamps to zero, e.g. setCurrent(-5) stores and shows 0.
        mCurrent = Math.max(0, current);
        updateView();
    }

    public int getValue() {
        return mCurrent;
    }

    private void changeCurrent(int current) {
        if (current < 0) {
            return;
        }
        int previous = mCurrent;
        mCurrent = current;
        updateView();
        if (mListener != null) {
            mListener.onChanged(this, previous, mCurrent);
        }
    }

    private void updateView() {
        mText.setText(String.valueOf(mCurrent));
    }
}
