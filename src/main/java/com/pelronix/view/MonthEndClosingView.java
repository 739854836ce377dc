/*
 * Shows one month as a square tile: the month's picture tinted with a colour resource, the
 * localized month name, and a red closed-lock or green open-lock strip. updateView stores the
 * month, year and disabled flag, then redraws. updateSize lays out the card, text, strip and
 * images as fractions of the tile side. A tap on the ripple child reaches performClick, which
 * passes the stored values to MonthEndClosingHelper, so updateView must run before a tap carries a
 * real month.
 */
package com.pelronix.view;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelronix.R;
import com.pelronix.database.provider.helper.MonthEndClosingHelper;

import java.util.Calendar;
import java.util.Locale;

public class MonthEndClosingView extends RelativeLayout {

    private int size;
    /**
     * Ratios are taken against the tile side. For example, size 300 gives padding 6, image padding
     * 30, 30 px text, and a strip 50 px high (300 × 0.1666667 truncates to 50).
     */
    private final double RATIO_PADDING = 2 / 100d;
    private final double RATIO_IMAGE_PADDING = 10 / 100d;
    private final double RATIO_TEXT = 10 / 100d;
    private final double RATIO_TEXT_BACKGROUND_HEIGHT = 0.1666667;

    /**
     * Set by updateView and read by performClick; before the first updateView they hold 0, false
     * and 0.
     */
    private int month;
    private boolean isMonthDisabled;
    private int year;

    public MonthEndClosingView(Context context, int size) {
        super(context);
        this.size = size;
        initialize();
    }


    public MonthEndClosingView(Context context, int size, AttributeSet attrs) {
        super(context, attrs);
        this.size = size;
        initialize();
    }

    private void initialize() {
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_month_end_closing, this, true);

        // Clicks land on the ripple child rather than on this view, so they are forwarded to
        // performClick, which runs the month update.
        findViewById(R.id.ripple).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MonthEndClosingView.this.performClick();
            }
        });

        // Called by both constructors; it does nothing unless the auto-size resource is true and
        // size is positive.
        updateSize();
    }

    public void updateView(boolean isMonthDisabled, int month, int year) {
        this.month = month;
        this.isMonthDisabled = isMonthDisabled;
        this.year = year;

        ImageView backgroundImageView = (ImageView) findViewById(R.id.backgroundImageView);
        // MULTIPLY tints each pixel of the month picture toward the blue resource colour. The
        // filter stays set across later calls, since only the drawable is replaced.
        backgroundImageView.setColorFilter(getResources().getColor(R.color.quatenus_blue), PorterDuff.Mode.MULTIPLY);
        // month is 0-based like Calendar.MONTH, so 0 selects month1 and 11 selects month12; any
        // other value keeps the previous image.
        switch (month) {
            case 0:
                backgroundImageView.setImageDrawable(getContext().getResources().getDrawable(R.drawable.month1));
                break;
            case 1:
                backgroundImageView.setImageDrawable(getContext().getResources().getDrawable(R.drawable.month2));
                break;
            case 2:
                backgroundImageView.setImageDrawable(getContext().getResources().getDrawable(R.drawable.month3));
                break;
            case 3:
                backgroundImageView.setImageDrawable(getContext().getResources().getDrawable(R.drawable.month4));
                break;
            case 4:
                backgroundImageView.setImageDrawable(getContext().getResources().getDrawable(R.drawable.month5));
                break;
            case 5:
                backgroundImageView.setImageDrawable(getContext().getResources().getDrawable(R.drawable.month6));
                break;
            case 6:
                backgroundImageView.setImageDrawable(getContext().getResources().getDrawable(R.drawable.month7));
                break;
            case 7:
                backgroundImageView.setImageDrawable(getContext().getResources().getDrawable(R.drawable.month8));
                break;
            case 8:
                backgroundImageView.setImageDrawable(getContext().getResources().getDrawable(R.drawable.month9));
                break;
            case 9:
                backgroundImageView.setImageDrawable(getContext().getResources().getDrawable(R.drawable.month10));
                break;
            case 10:
                backgroundImageView.setImageDrawable(getContext().getResources().getDrawable(R.drawable.month11));
                break;
            case 11:
                backgroundImageView.setImageDrawable(getContext().getResources().getDrawable(R.drawable.month12));
                break;
        }
        Calendar cal = Calendar.getInstance();
        // Day 1 prevents a month shorter than today's day of month from rolling over. For example,
        // on the 31st, asking for month 1 would otherwise resolve to early March and show the
        // wrong name.
        cal.set(Calendar.DAY_OF_MONTH, 1);
        cal.set(Calendar.MONTH, month);
        TextView textView = (TextView) findViewById(R.id.textView);
        textView.setText(cal.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.getDefault()));

        ImageView lockImage = (ImageView) findViewById(R.id.image_lock);
        View textBackgroundView = findViewById(R.id.textBackgroundView);
        // This strip colour replaces the translucent grey set by updateTextBackgroundSize, so
        // calling updateSize after updateView turns the strip grey again until updateView runs.
        if (isMonthDisabled) {
            textBackgroundView.setBackgroundColor(getResources().getColor(R.color.red));
            lockImage.setImageDrawable(getContext().getResources().getDrawable(R.drawable.ic_lock_close_white_36dp));
        } else {
            textBackgroundView.setBackgroundColor(getResources().getColor(R.color.green));
            lockImage.setImageDrawable(getContext().getResources().getDrawable(R.drawable.ic_lock_open_white_36dp));
        }
    }

    public void updateSize() {
        boolean autoSize = getResources().getBoolean(R.bool.UserStatusView_autoSize);
        if (!autoSize) {
            return;
        }
        if (size <= 0) {
            return;
        }

        // AbsListView params fix the tile at size × size inside its list or grid parent, and the
        // card inside is given the same square size.
        AbsListView.LayoutParams param = new AbsListView.LayoutParams(size, size);
        setLayoutParams(param);

        int padding = (int) (size * RATIO_PADDING);
        setPadding(padding, padding, padding, padding);

        View cardView = findViewById(R.id.month_end_closing_card);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(size, size);
        cardView.setLayoutParams(layoutParams);


        updateTextSize(size);
        updateTextBackgroundSize(size);
        updateImageSize(size);
    }

    private void updateImageSize(int size) {
        ImageView backgroundImageView = (ImageView) findViewById(R.id.backgroundImageView);
        int imagePadding = (int) (size * RATIO_IMAGE_PADDING);
        backgroundImageView.setPadding(imagePadding, imagePadding, imagePadding, imagePadding);
    }

    private void updateTextBackgroundSize(int size) {
        // The strip spans the full width along the bottom and is one sixth of the side high. The
        // lock icon is a square of that height at the strip's left edge, padded by 10 percent of
        // the height, e.g. 5 px for a 50 px strip.
        int height = (int) (size * RATIO_TEXT_BACKGROUND_HEIGHT);
        View view = findViewById(R.id.textBackgroundView);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(size, height);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        view.setLayoutParams(layoutParams);
        view.setBackgroundColor(getContext().getResources().getColor(R.color.TransparentGrey));

        RelativeLayout.LayoutParams lockLayoutParams = new RelativeLayout.LayoutParams(height, height);
        lockLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        lockLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        int lockImagePadding = (int) (height * RATIO_IMAGE_PADDING);
        ImageView lockImageView = (ImageView) findViewById(R.id.image_lock);
        lockImageView.setLayoutParams(lockLayoutParams);
        lockImageView.setPadding(lockImagePadding,lockImagePadding,lockImagePadding,lockImagePadding);

    }

    private void updateTextSize(int size) {
        int textSize = (int) (size * RATIO_TEXT);

        TextView textView = (TextView) findViewById(R.id.textView);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

        // Full width and centred in the parent, so the month name sits in the middle of the tile.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        textView.setLayoutParams(layoutParams);
    }

    @Override
    public boolean performClick() {
        // Passes the negation of the stored disabled flag with the stored month and year. The tile
        // is not redrawn here, so its look changes only when updateView is called again.
        MonthEndClosingHelper.setMonthEnabled(getContext(), !isMonthDisabled, month, year);
        return true;
    }
}
