/*
 * An ImageButton whose three constructors each set a fixed scale of 1.0. The class adds nothing
 * else to ImageButton.
 */
package com.bravaren.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

public class SquareImageButton extends ImageButton {
    private final double mScale;

    public SquareImageButton(Context context) {
        super(context);

        mScale = 1.0;
    }

    public SquareImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        mScale = 1.0;
    }

    public SquareImageButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        mScale = 1.0;
    }
}
