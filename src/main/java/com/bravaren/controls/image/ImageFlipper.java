/*
 * A LinearLayout that inflates a layout holding a front and a back ImageView and flips between
 * them with FlipAnimator. setImageHolders installs a list of ImageHolder, resets to the first
 * image and shows it on the front. Each flipImage call puts the current image on the front, moves
 * currentImageIndex to the requested index (wrapping to 0 past the end), loads that image on the
 * hidden back view and animates the container. currentImageIndex is shared state:
 * setCurrentImageIndex changes it directly, and computing the next drawable also changes it.
 */
package com.bravaren.controls.image;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bravaren.R;
import com.bravaren.controls.animators.FlipAnimator;

import java.util.List;

public class ImageFlipper extends LinearLayout {
    private List<ImageHolder> imageHolders;
    private int currentImageIndex;
    private ImageView front;
    private ImageView back;
    /**
     * Flip duration in milliseconds, passed to every FlipAnimator that flipImage creates.
     */
    private int timeLapseMillis = 500;
    private LinearLayout layout;
    /**
     * Holds the styleable attribute read in the constructor, which is 0 when the attribute is
     * absent.
     */
    private Integer fetchedInternalTimerLapseMillis;

    public ImageFlipper(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.imageflipper, this);
        TypedArray attributeSet = context.obtainStyledAttributes(attrs, R.styleable.ImageFlipper);
        // getInteger returns a primitive, so after this line the field is never null.
        fetchedInternalTimerLapseMillis = attributeSet.getInteger(R.styleable.ImageFlipper_internaltimerlapsemillis, 0);

        initializeFlipper();

        // The value has already been copied into a field, so the TypedArray can be returned to the
        // framework here.
        attributeSet.recycle();
        // The view lookups work only after the inflate call has added the child views.
        initControls();
    }

    private void initializeFlipper() {
        if (fetchedInternalTimerLapseMillis != null) {
            if (fetchedInternalTimerLapseMillis != 0) {
                // No timer-driven flipping is started.
            }
        }
    }

    public List<ImageHolder> getImageHolders() {
        return imageHolders;
    }

    /**
     * A non-null list must hold at least one holder, because updateFrontImage reads index 0
     * straight away. A null list only resets the index and leaves the views as they are.
     */
    public void setImageHolders(List<ImageHolder> imageHolders) {
        this.imageHolders = imageHolders;
        currentImageIndex = 0;

        if (imageHolders != null) {
            updateFrontImage();
            // With a single image, the back view gets the same drawable but stays hidden, so a
            // later flip has a valid back face.
            if (this.imageHolders.size() == 1) {
                back.setImageDrawable(imageHolders.get(currentImageIndex).getImage());
                back.setVisibility(View.GONE);
            } else if (this.imageHolders.size() > 1) {
                initializeFlipper();
            }
        }
    }

    private void initControls() {
        front = (ImageView) findViewById(R.id.front);
        back = (ImageView) findViewById(R.id.back);
        layout = (LinearLayout) findViewById(R.id.layout);

        front.setScaleType(ImageView.ScaleType.FIT_CENTER);
        back.setScaleType(ImageView.ScaleType.FIT_CENTER);
    }

    private void updateImages(int nextImageIndex) {
        updateFrontImage();
        updateBackImage(nextImageIndex);
    }

    private void updateFrontImage() {
        front.setImageDrawable(getCurrentDrawable());
        front.setVisibility(View.VISIBLE);
        front.setScaleType(ImageView.ScaleType.FIT_CENTER);
    }

    private void updateBackImage(int nextImageIndex) {
        back.setImageDrawable(getNextDrawable(nextImageIndex));
        back.setVisibility(View.GONE);
    }

    /**
     * Has no effect until a list is set. updateImages moves currentImageIndex to the target, so
     * repeated calls move through the list.
     */
    public void flipImage(int nextImageIndex) {
        if (this.imageHolders != null) {
            updateImages(nextImageIndex);
            // The pivot is the centre of the front view. For example, a 200x100 view gives a pivot
            // of (100, 50). Before layout, getWidth and getHeight return 0.
            FlipAnimator flipAnimator = new FlipAnimator(front, back, front.getWidth() / 2, front.getHeight() / 2, timeLapseMillis);
            if (front.getVisibility() == View.GONE) {
                flipAnimator.reverse();
            }
            layout.startAnimation(flipAnimator);
        }
    }

    /**
     * Only stores the index. The views change at the next flip or list update.
     */
    public void setCurrentImageIndex(int index) {
        currentImageIndex = index;
    }

    public int getTimeLapseMillis() {
        return timeLapseMillis;
    }

    public void setTimeLapseMillis(int timeLapseMillis) {
        this.timeLapseMillis = timeLapseMillis;
    }

    private Drawable getCurrentDrawable() {
        return imageHolders.get(currentImageIndex).getImage();
    }

    /**
     * Example with 3 holders: nextImageIndex 2 makes the index 2, and 3 or more wraps it to 0. The
     * index change persists after the call.
     */
    private Drawable getNextDrawable(int nextImageIndex) {
        if (nextImageIndex >= this.imageHolders.size()) {
            currentImageIndex = 0;
        } else {
            currentImageIndex = nextImageIndex;
        }
        return getCurrentDrawable();
    }
}
