/*
 * Shows a tile with a title, an optional image and colors given as color strings. getView inflates
 * the layout, sets the image, paints the text strip, sets the title and its color, sets the
 * background, and routes ripple clicks to start, which passes the tag to the listener.
 * Color.parseColor reads the strings each time getView runs, so a malformed string fails there and
 * not in the constructor. The image and the listener are transient and do not survive
 * serialization.
 */
package com.bravaren.modules;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornevan.view.AutoResizeTextView;
import com.bravaren.R;

import java.io.Serializable;

public class QuatenusGenericModule implements IQuatenusModule, Serializable {

    // Members
    private int tag;

    private transient OnClickListener listener;

    private transient Drawable mImage;

    private String mText;

    /**
     * These colors are stored as strings in the formats Color.parseColor accepts, such as
     * "#RRGGBB" or "#AARRGGBB".
     */
    private String textColor;
    private String backColor;
    private String textBackgroundColor;

    private boolean imageInBackground;

    private static final long serialVersionUID = 8896117669461252039L;

    private final double RATIO_TEXT_BACKGROUND_HEIGHT = 0.1666667;

    /**
     * This value is ARGB with zero alpha, so it is fully transparent.
     */
    private static final String TRANSPARENT = "#00000000";

    public QuatenusGenericModule(int tag, String name, String backColor, String textColor, Drawable image, boolean imageInBackground,
        OnClickListener listener){
        // Because the strip color is TRANSPARENT, the text strip shows nothing of its own.
        this(tag,name,backColor,textColor,TRANSPARENT,image,imageInBackground,listener);

    }


    public QuatenusGenericModule(int tag, String name, String backColor, String textColor, String textBackgroundColor, Drawable image, boolean imageInBackground,
        OnClickListener listener) {
        super();
        this.tag = tag;
        this.listener = listener;
        this.mImage = image;
        this.mText = name;
        this.textColor = textColor;
        this.backColor = backColor;
        this.imageInBackground = imageInBackground;
        this.textBackgroundColor = textBackgroundColor;
    }

    @Override
    public View getView(Context context, int itemWidth, int height) {

        int layout = R.layout.generic_module;

        View view = ((Activity) context).getLayoutInflater().inflate(layout, null);
        View b = view.findViewById(R.id.colorlayout);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {

            view.setLayoutParams(new AbsListView.LayoutParams(itemWidth, height - 10));

        } else
            view.setLayoutParams(new AbsListView.LayoutParams(itemWidth, height));

        ImageView imageView = (ImageView) view.findViewById(R.id.image);


        // The two branches differ only in scale type: FIT_CENTER scales the image to fit the view,
        // and CENTER draws it unscaled in the middle.
        if(imageView != null && mImage != null) {
            context.getResources();
            if (imageInBackground) {
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imageView.setBackgroundResource(R.color.background_grid1_cell);

                imageView.setImageDrawable(mImage);
            }else{
                imageView.setScaleType(ImageView.ScaleType.CENTER);
                imageView.setBackgroundResource(R.color.background_grid1_cell);
                imageView.setImageDrawable(mImage);
            }
        }

        updateTextBackgroundSize(itemWidth,view);

        TextView textView = ((TextView) view.findViewById(R.id.title));

        if (textView != null) {

            textView.setText(mText);
            textView.setTextColor(Color.parseColor(this.textColor));

            // Define max text size
            if (textView instanceof AutoResizeTextView) {
                ((AutoResizeTextView) textView).setMaxTextSize(50);
            }

        }

        // b is not null-checked, so the layout must contain colorlayout.
        b.setBackgroundColor(Color.parseColor(this.backColor));

        view.findViewById(R.id.ripple).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                QuatenusGenericModule.this.start();
            }
        });

        return view;
    }



    /**
     * Paints the text strip with textBackgroundColor if the layout has a textBackgroundView; its
     * size comes from the layout.
     */
    private void updateTextBackgroundSize(int itemWidth, View view) {
        View textBackgroundView = view.findViewById(R.id.textBackgroundView);
        if(textBackgroundView != null) {
            textBackgroundView.setBackgroundColor(Color.parseColor(this.textBackgroundColor));
        }

    }

    @Override
    public void start() {

        // Reports the tag, or does nothing if no listener is set.
        if (listener != null)
            listener.onClick(tag);

    }

    @Override
    public void setListener(OnClickListener listener) {

        this.listener = listener;

    }


}
