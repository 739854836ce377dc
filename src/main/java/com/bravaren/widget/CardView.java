package com.bravaren.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The library's card container, used by its layouts; a plain AndroidX card view.
 */
public class CardView extends androidx.cardview.widget.CardView {

    public CardView(Context context) {
        super(context);
    }

    public CardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
