/*
 * Builds a popup window around a bubble layout. The window is sized to its content and can be
 * touched outside, and it uses the dialog animation over a transparent background.
 */
package com.bravaren.widget.bubble;

import android.content.Context;
import android.os.Build;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.bravaren.R;

public class BubblePopupHelper {
    public static PopupWindow create(Context context, BubbleLayout bubbleLayout) {
        PopupWindow popupWindow = new PopupWindow(context);
        popupWindow.setContentView(bubbleLayout);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
        // Context.getDrawable exists only from API 21, so older releases load the drawable through
        // Resources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            popupWindow.setBackgroundDrawable(context.getDrawable(R.drawable.popup_window_transparent));
        } else {
            popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.popup_window_transparent));
        }
        return popupWindow;
    }
}
