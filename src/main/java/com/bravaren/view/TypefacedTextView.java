/*
 * A TextView that loads its typeface from an asset under fonts/, named by the typeface XML
 * attribute. Without the attribute it keeps the default typeface.
 */
package com.bravaren.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.bravaren.R;

public class TypefacedTextView extends TextView {

    private final String PATH = "fonts/";

    public TypefacedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // In the layout editor the constructor returns before reading attributes, so previews show
        // the default font.
        if (this.isInEditMode()) {
            return;
        }

        TypedArray attributeArray = context.obtainStyledAttributes(
                attrs,
                R.styleable.TypefacedTextView);

        String typefaceName = attributeArray.getString(R.styleable.TypefacedTextView_typeface);
        attributeArray.recycle();

        if (typefaceName != null) {
            // A typeface value of "title.ttf" loads the asset "fonts/title.ttf".
            String fontName = PATH + typefaceName;
            // A new Typeface is created for each view instance.
            Typeface fontCache = Typeface.createFromAsset(context.getAssets(), fontName);
            this.setTypeface(fontCache);
        }
    }
}
