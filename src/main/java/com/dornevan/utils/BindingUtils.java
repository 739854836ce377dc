/*
 * Static helpers that push values onto Android views: visibility, enabled state, image sources,
 * background and text colours, input filters, single-side margins and Glide image loads. Each
 * helper takes the target view first and applies the value in one call, with no state kept between
 * calls. The user-image loaders get their source from ImageManager with target type USER and fall
 * back to a generic user photo through getErrorDrawable. loadImageFromWeb loads a raw URL with no
 * such fallback.
 */
package com.dornevan.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.dornevan.R;
import com.dornevan.dal.ImageTargetType;
import com.dornevan.filter.DecimalDigitsInputFilter;
import com.dornevan.managers.ImageManager;

public class BindingUtils {

    /**
     * Sets the bitmap as the image content; the view's visibility is not changed.
     */
    public static void setVisibility(ImageView imageView, Bitmap image) {
        imageView.setImageBitmap(image);
    }

    /**
     * false maps to GONE, so the view also gives up its layout space.
     */
    public static void setVisibility(View view, boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public static void setEnabled(View view, boolean enable) {
        view.setEnabled(enable);
    }

    /**
     * The view is visible only for a non-null, non-empty string; null or "" hides it with GONE.
     */
    public static void setVisibility(View view, String value) {
        setVisibility(view, !TextUtils.isEmpty(value));
    }

    /**
     * true maps to INVISIBLE, which hides the view but keeps its layout space, unlike GONE.
     */
    public static void setInvisibility(View view, boolean invisible) {
        view.setVisibility(invisible ? View.INVISIBLE : View.VISIBLE);
    }

    public static void bindRefreshColor(SwipeRefreshLayout swipeRefreshLayout, int[] colorResIds) {
        // The array is passed straight to setColorSchemeResources, which resolves its entries as
        // color resource ids.
        swipeRefreshLayout.setColorSchemeResources(colorResIds);
    }

    public static void srcRes(ImageView iv, int drawableResId) {
        iv.setImageResource(drawableResId);
    }

    /**
     * Sets the drawable directly; passing null clears the image.
     */
    public static void srcRes(ImageView iv, Drawable drawableResId) {
        iv.setImageDrawable(drawableResId);
    }

    /**
     * Skips null, so the image already shown stays in place instead of being cleared.
     */
    public static void appCompatSrcRes(AppCompatImageView iv, Drawable drawableResId) {
        if (drawableResId != null) {
            iv.setImageDrawable(drawableResId);
        }
    }

    /**
     * The id goes to setBackgroundResource, which accepts a drawable or a color resource.
     */
    public static void backgroundColorRes(View v, int colorResId) {
        v.setBackgroundResource(colorResId);
    }

    /**
     * colorResId is a resource id, not a color value; it is resolved through the view's context
     * before it is applied.
     */
    public static void textColor(TextView tv, int colorResId) {
        tv.setTextColor(ContextCompat.getColor(tv.getContext(), colorResId));
    }

    /**
     * setFilters replaces the whole filter array, so any earlier filter, including a length limit
     * set by the other overload, is dropped.
     */
    public static void applyMaxInputLimit(EditText et, int maxIntPartCount, int maxDecimalPartCount) {
        InputFilter[] filters = new InputFilter[1];
        filters[0] = new DecimalDigitsInputFilter(maxIntPartCount, maxDecimalPartCount);
        et.setFilters(filters);
    }

    /**
     * This also replaces every existing filter; LengthFilter caps the input at maxCharLength
     * characters.
     */
    public static void applyMaxInputLimit(EditText et, int maxCharLength) {
        InputFilter[] filters = new InputFilter[1];
        filters[0] = new InputFilter.LengthFilter(maxCharLength);
        et.setFilters(filters);
    }

    /**
     * Does nothing when the layout params carry no margins. The float is truncated to whole
     * pixels, so 12.7 becomes 12, and requestLayout makes the new margin take effect on the next
     * layout pass.
     */
    public static void setLayoutMarginLeft(View view, float leftMargin) {
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            p.setMargins((int) leftMargin, p.topMargin, p.rightMargin, p.bottomMargin);
            view.requestLayout();
        }
    }

    /**
     * Same rules as setLayoutMarginLeft, applied to the right margin only.
     */
    public static void setLayoutMarginRight(View view, float rightMargin) {
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            p.setMargins(p.leftMargin, p.topMargin, (int) rightMargin, p.bottomMargin);
            view.requestLayout();
        }
    }

    /**
     * Same rules as setLayoutMarginLeft, applied to the top margin only.
     */
    public static void setLayoutMarginTop(View view, float topMargin) {
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            p.setMargins(p.leftMargin, (int) topMargin, p.rightMargin, p.bottomMargin);
            view.requestLayout();
        }
    }

    /**
     * Same rules as setLayoutMarginLeft, applied to the bottom margin only.
     */
    public static void setLayoutMarginBottom(View view, float bottomMargin) {
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            p.setMargins(p.leftMargin, p.topMargin, p.rightMargin, (int) bottomMargin);
            view.requestLayout();
        }
    }

    /**
     * A null userId is sent to ImageManager as 0. The round variant adds a circle crop, and both
     * variants show the generic user photo when the load fails.
     */
    public static void loadUserImage(ImageView imageView, Integer userId, Boolean imageRound) {
        String urlWithSpecs = new ImageManager(imageView.getContext()).getUrlWithSpecs(0, userId != null ? userId : 0, ImageTargetType.USER);
        if (imageRound != null && imageRound) {
            Glide.with(imageView.getContext())
                    .load(urlWithSpecs)
                    .error(getErrorDrawable(imageView.getContext(), R.drawable.generic_user_photo))
                    .apply(RequestOptions.circleCropTransform())
                    .into(imageView);
        } else {
            Glide.with(imageView.getContext())
                    .load(urlWithSpecs)
                    .error(getErrorDrawable(imageView.getContext(), R.drawable.generic_user_photo))
                    .into(imageView);
        }
    }

    /**
     * Works like loadUserImage, but loads the file ImageManager returns for the user instead of a
     * URL.
     */
    public static void loadLocalUserImage(ImageView imageView, Integer userId, Boolean imageRound) {
        if (imageRound != null && imageRound) {
            Glide.with(imageView.getContext())
                    .load(new ImageManager(imageView.getContext()).getImageFile(0, userId != null ? userId : 0, ImageTargetType.USER))
                    .error(getErrorDrawable(imageView.getContext(), R.drawable.generic_user_photo))
                    .apply(RequestOptions.circleCropTransform())
                    .into(imageView);
        } else {
            Glide.with(imageView.getContext())
                    .load(new ImageManager(imageView.getContext()).getImageFile(0, userId != null ? userId : 0, ImageTargetType.USER))
                    .error(getErrorDrawable(imageView.getContext(), R.drawable.generic_user_photo))
                    .into(imageView);
        }
    }

    /**
     * Builds a separate Glide request for the drawable resource, which Glide runs only if the main
     * request fails.
     */
    private static RequestBuilder<Drawable> getErrorDrawable(Context c, int imageResource) {
        return Glide.with(c).load(ContextCompat.getDrawable(c, imageResource));
    }

    /**
     * Unlike the user-image loaders, no error request is attached, so a failed load gets no
     * generic photo.
     */
    public static void loadImageFromWeb(ImageView imageView, String imageUrl, Boolean imageRound) {
        if (imageRound != null && imageRound) {
            Glide.with(imageView.getContext())
                    .load(imageUrl)
                    .apply(RequestOptions.circleCropTransform())
                    .into(imageView);
        } else {
            Glide.with(imageView.getContext())
                    .load(imageUrl)
                    .into(imageView);
        }
    }
}
