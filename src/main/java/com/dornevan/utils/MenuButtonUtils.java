/*
 * Resolves a menu icon by resource name, preferring a theme-suffixed variant, and fills a button
 * with it: click listener, visible state, text, a top icon tinted white from API 21, and a text
 * size picked from the screen size class and scaled up on tablets. The name-based overload
 * delegates to the id overload with a listener, which sets the listener and then hands off to the
 * overload without one, so all visual setup ends in that last method.
 */
package com.dornevan.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;

import androidx.core.content.ContextCompat;

import com.dornevan.IApplicationMetaProperties;
import com.dornevan.servicefactory.ServiceFactory;

public class MenuButtonUtils {

    public static void addButtonToMenu(Button menuItem, View.OnClickListener menuListener, int menuTextId, String menuImageName) {
        // Names are put in the "drawable/name" form so getIdentifier can resolve them with a null
        // type argument.
        if (!menuImageName.startsWith("drawable")) {
            menuImageName = "drawable/" + menuImageName;
        }
        String themeSuffix = ServiceFactory.getInstance().getService(IApplicationMetaProperties.class, menuItem).getThemeSuffix();
        if (themeSuffix == null)
            themeSuffix = "";
        // A null suffix becomes empty and a non-empty one gets a leading underscore, so "ic_map"
        // with suffix "dark" is looked up as "drawable/ic_map_dark" before falling back to
        // "drawable/ic_map".
        if (!themeSuffix.equals("") && !themeSuffix.startsWith("_"))
            themeSuffix = "_" + themeSuffix;
        int menuImageId = menuItem.getResources().getIdentifier(menuImageName + themeSuffix, null, ServiceFactory.getInstance().getService(IApplicationMetaProperties.class, menuItem).getApplicationPackageName());
        if (menuImageId == 0)
            menuImageId = menuItem.getResources().getIdentifier(menuImageName, null, ServiceFactory.getInstance().getService(IApplicationMetaProperties.class, menuItem).getApplicationPackageName());
        // getIdentifier returns 0 when nothing matches; if neither name exists the button is left
        // untouched, so it gets no listener and is not made visible.
        if (menuImageId != 0) {
            addButtonToMenu(menuItem, menuListener, menuTextId, menuImageId);
        }
    }

    public static <T extends Button, TextView> void addButtonToMenu(T menuItem, View.OnClickListener menuListener, final int menuTextId, final int menuImageId) {
        menuItem.setOnClickListener(menuListener);
        addButtonToMenu(menuItem, menuTextId, menuImageId);
    }

    public static <T extends Button, TextView> void addButtonToMenu(T menuItem, final int menuTextId, final int menuImageId) {
        Context context = menuItem.getContext();
        Drawable drawable = ContextCompat.getDrawable(context, menuImageId);
        menuItem.setVisibility(View.VISIBLE);
        menuItem.setText(menuTextId);
        int screenLayout = menuItem.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        int fontRepairTextSize = 14;
        Bitmap bitmap = null;
        Bitmap bitmapResized = null;
        switch (screenLayout) {
            case Configuration.SCREENLAYOUT_SIZE_SMALL:
                fontRepairTextSize += 0;
                break;
            case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                fontRepairTextSize += 4;
                break;
            case Configuration.SCREENLAYOUT_SIZE_LARGE:
                fontRepairTextSize += 6;
                break;
            case Configuration.SCREENLAYOUT_SIZE_XLARGE:
                // Shrink the icon to 80% on extra large screens
                bitmap = ((BitmapDrawable) drawable).getBitmap();
                // The drawable must be a BitmapDrawable on extra large screens because of the cast
                // above; a 100x60 icon becomes 80x48, with any fraction dropped by the int cast.
                bitmapResized = Bitmap.createScaledBitmap(bitmap, (int) (drawable.getIntrinsicWidth() * 0.8), (int) (drawable.getIntrinsicHeight() * 0.8), false);
                drawable = new BitmapDrawable(context.getResources(), bitmapResized);
                fontRepairTextSize += 10;
                break;
            default:
                fontRepairTextSize += 0;
                break;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            drawable.setTint(ContextCompat.getColor(context, android.R.color.white));
        }
        menuItem.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
        // Tablet scaling multiplies the size-class result: a large screen gives 20, which a 7-inch
        // tablet turns into 30, and an extra large screen gives 24, which a 10-inch tablet turns
        // into 48.
        if (DeviceUtils.is7InchTablet(menuItem.getContext())) {
            fontRepairTextSize = (int) (fontRepairTextSize * 1.5);
        } else if (DeviceUtils.is10InchTablet(menuItem.getContext())) {
            fontRepairTextSize *= 2;
        }
        menuItem.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontRepairTextSize);
    }

    /**
     * INVISIBLE hides the button but keeps its space in the layout.
     */
    public static void hideMenuButton(View menuItem) {
        menuItem.setVisibility(View.INVISIBLE);
    }
}
