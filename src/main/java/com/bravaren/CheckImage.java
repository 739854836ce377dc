/*
 * Composite view that inflates a checkbox, an image and a progress bar, and keeps its own checked
 * and checkable flags. A click on the checkbox copies the box's state into the checked field and
 * then calls the check-click listener with the CheckImage as source. A click on the image only
 * calls the image-click listener. setChecked stores the flag and invalidates. onDraw then turns
 * the checkable flag into the checkbox's visibility and pushes the checked flag into the checkbox,
 * so at each draw the field overrides the box.
 */
package com.bravaren;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

public class CheckImage extends FrameLayout {

    private View.OnClickListener onImageClickListener = null;
    private View.OnClickListener onCheckClickListener = null;

    private ImageView img;
    private CheckBox cb;
    private boolean isCheckable;

    private boolean isChecked;
    private int viewId;
    private final ProgressBar progressBar;

    public CheckImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Needed so onDraw runs, since that is where the checkbox gets its visibility and checked
        // state.
        setWillNotDraw(false);
        cb = null;
        img = null;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.checkimage, this);
        // Checkable by default; the checked flag starts out false.
        this.isCheckable = true;
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        cb = (CheckBox) findViewById(R.id.checkimagecb);
        img = (ImageView) findViewById(R.id.checkimage);

        cb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copied before the listener runs, so a listener that calls isChecked already sees
                // the new state.
                isChecked = cb.isChecked();
                if (onCheckClickListener != null) {
                    onCheckClickListener.onClick(CheckImage.this);
                }
            }
        });
        img.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onImageClickListener != null) {
                    onImageClickListener.onClick(CheckImage.this);
                }
            }
        });
    }

    public ImageView getImageView() {
        return img;
    }

    public void setImage(Drawable drw) {
        img.setImageDrawable(drw);
    }

    public void setImage(int resId) {
        img.setImageResource(resId);
    }

    /**
     * Keeps its own field in step with the View's id, so getId returns the id set in markup or
     * code.
     */
    @Override
    public int getId() {
        return super.getId();
    }

    @Override
    public void setId(int id) {
        super.setId(id);
        viewId = id;
    }

    public OnClickListener getOnImageClickListener() {
        return onImageClickListener;
    }

    public void setOnImageClickListener(OnClickListener onClickListener) {
        this.onImageClickListener = onClickListener;
    }

    public OnClickListener getOnCheckClickListener() {
        return onCheckClickListener;
    }

    public void setOnCheckClickListener(OnClickListener onClickListener) {
        this.onCheckClickListener = onClickListener;
    }

    public boolean isChecked() {
        return isChecked;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (isCheckable)
            cb.setVisibility(View.VISIBLE);
        else
            cb.setVisibility(View.GONE);

        super.onDraw(canvas);
        // Setting the box from code does not fire its OnClickListener, so this sync cannot loop
        // back into the click handler.
        cb.setChecked(isChecked);

    }


    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
        invalidate();
    }

    public boolean isCheckable() {
        return isCheckable;
    }

    /**
     * Does not invalidate, so the checkbox only appears or disappears at the next draw.
     */
    public void setCheckable(boolean isCheckable) {
        this.isCheckable = isCheckable;
    }

    public void setProgressVisibility(boolean isVisible) {
        progressBar.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }
}
