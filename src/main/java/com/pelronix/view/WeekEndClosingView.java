/*
 * Shows one week's closing state as a square tile. The tile has a tinted background image, the
 * week's first and last dates on a strip, and a lock icon on a red strip for a disabled week or a
 * green strip otherwise. The constructor inflates the layout and sizes the children from size.
 * updateView then stores the week, year and disabled flag and fills the views. A click on the
 * ripple calls performClick, which passes the stored values to
 * WeekEndClosingHelper.setWeekEnabled. The Calendar and DateFormat given to the constructor are
 * kept, and the calendar is reset and changed on every updateView.
 */
package com.pelronix.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelronix.R;
import com.pelronix.database.provider.helper.WeekEndClosingHelper;

import java.text.DateFormat;
import java.util.Calendar;

public class WeekEndClosingView extends RelativeLayout {
    /**
     * Fractions of size. For size 200 they give 4 px tile padding, 20 px image padding, 20 px
     * text, and a 56 px bottom strip whose lock icon is 56 px square with 5 px padding.
     */
    private final double RATIO_PADDING = 0.02;
    private final double RATIO_IMAGE_PADDING = 0.10;
    private final double RATIO_TEXT = 0.10;
    private final double RATIO_TEXT_BACKGROUND_HEIGHT = 0.28;

    private int size;

    /**
     * Owned by the caller and cleared and set again in each updateView, so any other user of the
     * same instance sees those changes.
     */
    private final Calendar mCalendar;
    private final DateFormat mDateFormatter;

    /**
     * These stay 0 and false until updateView runs, and performClick sends them as they are.
     */
    private int week;
    private int year;
    private boolean isWeekDisabled;

    public WeekEndClosingView(Context context, int size, Calendar calendar, DateFormat dateFormatter) {
        super(context);

        this.size = size;
        mCalendar = calendar;
        mDateFormatter = dateFormatter;
        initialize();
    }

    private void initialize() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_week_end_closing, this, true);

        findViewById(R.id.ripple).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                performClick();
            }
        });

        updateSize();
    }

    public void updateView(boolean disabled, int week, int year) {
        this.week = week;
        this.isWeekDisabled = disabled;
        this.year = year;

        ImageView v = (ImageView) findViewById(R.id.backgroundImageView);

        int colorIconDisabled = getResources().getColor(R.color.colorAccent);
        // SRC_ATOP tints the image's opaque pixels with the accent color and keeps its transparent
        // areas.
        v.setColorFilter(colorIconDisabled, PorterDuff.Mode.SRC_ATOP);


        // Clearing removes leftover fields such as the day of week. With only the year and week
        // set, the calendar resolves to the first day of that week under its own week rules.
        mCalendar.clear();
        mCalendar.set(Calendar.YEAR, year);
        mCalendar.set(Calendar.WEEK_OF_YEAR, week);

        String startOfWeek = mDateFormatter.format(mCalendar.getTimeInMillis());

        // Six days after the first day is the last day of the same week, for example Monday to
        // Sunday when weeks start on Monday.
        mCalendar.add(Calendar.DAY_OF_YEAR, 6);
        String endOfWeek = mDateFormatter.format(mCalendar.getTimeInMillis());

        TextView deadlineText = (TextView) findViewById(R.id.textView);

        deadlineText.setText(startOfWeek + '\n' + endOfWeek);

        ImageView lockImageView = (ImageView) findViewById(R.id.image_lock);
        View textBackgroundView = findViewById(R.id.textBackgroundView);

        // This color replaces the TransparentGrey set by updateTextBackgroundSize, but a later
        // updateSize call sets the strip back to grey.
        if (disabled) {
            textBackgroundView.setBackgroundColor(getResources().getColor(R.color.red));
            lockImageView.setImageDrawable(getContext().getResources().getDrawable(R.drawable.ic_lock_close_white_36dp));
        } else {
            textBackgroundView.setBackgroundColor(getResources().getColor(R.color.green));
            lockImageView.setImageDrawable(getContext().getResources().getDrawable(R.drawable.ic_lock_open_white_36dp));
        }
    }

    public void updateSize() {
        Resources resources = getResources();
        // Reads the same auto-size resource flag as UserStatusView.
        boolean autoSize = resources.getBoolean(R.bool.UserStatusView_autoSize);

        if (autoSize) {
            int size = this.size;
            if (size <= 0) {
                return;
            }

            AbsListView.LayoutParams params = new AbsListView.LayoutParams(size, size);
            setLayoutParams(params);

            int padding = (int) (size * RATIO_PADDING);
            setPadding(padding, padding, padding, padding);

            RelativeLayout.LayoutParams cardParams = new RelativeLayout.LayoutParams(size, size);
            findViewById(R.id.week_end_closing_card).setLayoutParams(cardParams);

            updateTextSize(size);
            updateTextBackgroundSize(size);
            updateImageSize(size);
        }
    }

    private void updateImageSize(int size) {
        ImageView imageView = (ImageView) findViewById(R.id.backgroundImageView);
        int padding = (int) (size * RATIO_IMAGE_PADDING);
        imageView.setPadding(padding, padding, padding, padding);
    }

    private void updateTextBackgroundSize(int size) {
        int height = (int) (size * RATIO_TEXT_BACKGROUND_HEIGHT);

        View text = findViewById(R.id.textBackgroundView);
        LayoutParams params = new LayoutParams(size, height);
        params.addRule(ALIGN_PARENT_BOTTOM);
        // set layout params
        text.setLayoutParams(params);
        text.setBackgroundColor(getContext().getResources().getColor(R.color.TransparentGrey));

        // Configure round image positioning
        params = new LayoutParams(height, height);
        params.addRule(CENTER_VERTICAL);
        params.addRule(ALIGN_PARENT_LEFT);

        int iconPadding = (int) (RATIO_IMAGE_PADDING * height);
        ImageView icon = (ImageView) findViewById(R.id.image_lock);
        icon.setLayoutParams(params);
        icon.setPadding(iconPadding, iconPadding, iconPadding, iconPadding);
    }

    private void updateTextSize(int size) {
        TextView text = (TextView) findViewById(R.id.textView);

        int fontSize = (int) (RATIO_TEXT * size);

        // set text size
        text.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);

        // The label spans its parent's width and is centered in it.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.addRule(CENTER_IN_PARENT);
        // set layout params
        text.setLayoutParams(params);
    }

    @Override
    public boolean performClick() {

        // Sends the negation of the stored disabled flag together with the stored week and year.
        // super.performClick is not called, so a listener set with setOnClickListener never runs,
        // and the method always returns true.
        WeekEndClosingHelper.setWeekEnabled(getContext(), !isWeekDisabled, week, year);
        return true;
    }
}
