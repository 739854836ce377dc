/*
 * Stateless helpers for Android views. They show and hide views and the soft keyboard, turn theme
 * attributes into backgrounds, render a view into a bitmap and build popups. The popup helpers
 * inflate a single-text layout into a PopupWindow. dimBehind can then be applied to a popup that
 * is already showing, to darken the window beneath it. setForceShowIcon reaches into PopupMenu
 * internals by reflection and logs any failure.
 */
package com.dornevan.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;

import com.dornevan.databinding.PopupTextSingleBinding;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ViewUtils {
    private static final String LOG_TAG = "ViewUtils";
    private ViewUtils() {}

    /**
     * Finds the private mPopup field by name and calls its setForceShowIcon(true) so that menu
     * icons are drawn. If the field or the method does not exist, the Throwable is logged and the
     * menu is left unchanged.
     */
    public static void setForceShowIcon(PopupMenu popupMenu) {
        try {
            Field[] fields = popupMenu.getClass().getDeclaredFields();
            for (Field field : fields) {
                if ("mPopup".equals(field.getName())) {
                    field.setAccessible(true);
                    Object menuPopupHelper = field.get(popupMenu);
                    // Class.forName on the object's own class name gives the same class that
                    // getClass() returns.
                    Class<?> classPopupHelper = Class.forName(menuPopupHelper.getClass().getName());
                    Method setForceIcons = classPopupHelper.getMethod("setForceShowIcon", boolean.class);
                    setForceIcons.invoke(menuPopupHelper, true);
                    break;
                }
            }
        } catch (Throwable e) {
            LogUtils.d(LOG_TAG, e.toString());
        }
    }

    /**
     * Acts only when a view has focus and that view has a window token; it then hides the keyboard
     * and clears focus from that view.
     */
    public static void hideKeyboard(Activity activity) {
        InputMethodManager inputManager = (InputMethodManager)
                activity.getSystemService(Context.INPUT_METHOD_SERVICE);

        View currentFocusedView = activity.getCurrentFocus();

        if (currentFocusedView != null && currentFocusedView.getWindowToken() != null) {
            inputManager.hideSoftInputFromWindow(currentFocusedView.getWindowToken(), 0);
            currentFocusedView.clearFocus();
        }
    }

    /**
     * The result comes straight from isAcceptingText, which reports whether an input method is
     * connected to a text editor.
     */
    public static boolean isKeyboardVisible(Context context) {
        InputMethodManager imm = (InputMethodManager)
                context.getSystemService(Context.INPUT_METHOD_SERVICE);

        return imm.isAcceptingText();
    }

    /**
     * Hidden views use GONE, so they also give up their layout space; a null view is ignored.
     */
    public static void setVisible(View view, boolean visible) {
        if (view != null) {
            if (visible) {
                view.setVisibility(View.VISIBLE);
            } else {
                view.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Resolves a theme attribute to a resource id. If the theme lacks the attribute, resourceId
     * stays 0, and setBackgroundResource(0) removes the background.
     */
    public static void setBackgroundAttr(View v, int attr) {
        TypedValue outValue = new TypedValue();
        v.getContext().getTheme().resolveAttribute(attr, outValue, true);
        v.setBackgroundResource(outValue.resourceId);
    }

    public static void setTextAndVisibility(TextView textView, String textValue) {
        if (textView != null) {
            textView.setText(textValue);
            // Null or empty text hides the view; any other text shows it.
            setVisible(textView, textValue != null && textValue.length() > 0);
        }
    }

    public static void scrollTo(View view) {
        // Asking the parent to treat this view as its focused child makes scroll containers bring
        // the view into sight; the view must already have a parent.
        view.getParent().requestChildFocus(view, view);
    }

    public static void showSimpleTextPopup(View v, String text) {
        final PopupWindow popupWindow = new PopupWindow(v.getContext());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);

        PopupTextSingleBinding binding = PopupTextSingleBinding.inflate(LayoutInflater.from(v.getContext()));
        binding.text.setText(text);
        popupWindow.setContentView(binding.getRoot());
        // Gives the popup a non-null background that draws nothing.
        popupWindow.setBackgroundDrawable(new BitmapDrawable(v.getResources(), (Bitmap) null));
        // Anchored just below v.
        popupWindow.showAsDropDown(v);
    }

    public static void showSimpleTextPopup(View v, int xOffset, int yOffset, String text) {
        final PopupWindow popupWindow = new PopupWindow(v.getContext());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);

        PopupTextSingleBinding binding = PopupTextSingleBinding.inflate(LayoutInflater.from(v.getContext()));
        binding.text.setText(text);
        popupWindow.setContentView(binding.getRoot());
        popupWindow.setBackgroundDrawable(new BitmapDrawable(v.getResources(), (Bitmap) null));
        // The offsets are placed with no gravity relative to v's window, unlike the anchored
        // overload above.
        popupWindow.showAtLocation(v, Gravity.NO_GRAVITY, xOffset, yOffset);
    }

    public static Bitmap toBitmap(View mContainer) {
        // UNSPECIFIED lets the view take its natural size. A view that measures to zero width or
        // height makes createBitmap throw IllegalArgumentException.
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        mContainer.measure(spec, spec);
        int width = mContainer.getMeasuredWidth();
        int height = mContainer.getMeasuredHeight();
        mContainer.layout(0, 0, width, height);
        Bitmap viewBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // Clears the bitmap to fully transparent before drawing.
        viewBitmap.eraseColor(0);
        Canvas canvas = new Canvas(viewBitmap);
        mContainer.draw(canvas);
        return viewBitmap;
    }

    /**
     * Dims the screen behind the view.
     * @param popupWindow The popup window where your content is. This is what makes the view to be shown on top of the background which will be dimmed!
     */
    public static void dimBehind(PopupWindow popupWindow)
    {
        dimBehind(popupWindow, 0.7f);
    }

    /**
     * Dims the screen behind the view.
     * @param popupWindow The popup window where your content is. This is what makes the view to be shown on top of the background which will be dimmed!
     * @param dim This is a float value that determines how dark will the dimmed screen be. 0 means all transparent and 1 means all blackness.
     */
    public static void dimBehind(PopupWindow popupWindow, float dim)
    {
        // The view that owns the window layout params sits one or two levels above the content
        // view, depending on whether the popup has a background and on the API level. The popup
        // must already be showing so that this container is attached and its params are
        // WindowManager.LayoutParams.
        View container;
        if (popupWindow.getBackground() == null)
        {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) container = (View) popupWindow.getContentView().getParent();
            else                             container = popupWindow.getContentView();
        }
        else
        {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) container = (View) popupWindow.getContentView().getParent().getParent();
            else                             container = (View) popupWindow.getContentView().getParent();
        }
        Context context = popupWindow.getContentView().getContext();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams p = (WindowManager.LayoutParams) container.getLayoutParams();
        // Adds dimming to the existing flags and applies the amount, e.g. 0.7 from the
        // one-argument overload.
        p.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        p.dimAmount = dim;
        wm.updateViewLayout(container, p);
    }

    /**
     * Performs the same theme lookup as setBackgroundAttr but with the platform's
     * selectableItemBackground attribute.
     */
    public static void applyAndroidRipple(Context context, View view) {
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, typedValue, true);
        view.setBackgroundResource(typedValue.resourceId);
    }
}
