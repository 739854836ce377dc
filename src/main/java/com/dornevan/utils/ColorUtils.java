/*
 * Converts between hex color strings, ARGB ints, drawables and theme colors, and picks readable
 * black or white text for a background. The string helpers go through a regex that accepts six or
 * eight hex digits with an optional '#'. The contrast helpers use either weighted RGB luminance or
 * HSV value. The Cyanea helpers use the theme library's primary color when it is initialized.
 * Otherwise they fall back to the app's colorPrimary resource.
 */
package com.dornevan.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.appcompat.view.ActionMode;
import androidx.appcompat.view.StandaloneActionMode;

import com.jaredrummler.cyanea.Cyanea;
import com.dornevan.QuatenusBaseApplication;
import com.dornevan.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ColorUtils {

	public static final String QUATENUS_COLOR = "#FFF37021";
	public static final int    QUATENUS_COLOR_HEX = 0xfff37021;
	public static final String QUATENUS_TITLE_COLOR = "#215E8D";
	private static final String COLOR_HEX_PATTERN = "^(#?[A-Fa-f0-9]{6}|#?[A-Fa-f0-9]{8})$";

	/**
	 * Null or empty becomes "00000000" and then "#000000". "FFF37021" loses its first two digits,
	 * giving "#F37021", and "F37021" becomes "#F37021". "#FFF37021" has nine characters, so it is
	 * not trimmed and stays "#FFF37021".
	 */
	public static String getQuatenusColor(String colorQmx) {

		String parseColor = parseColor(colorQmx);

		StringBuilder colorBuilder = new StringBuilder(parseColor);

		if (colorBuilder.length() == 8) {
			colorBuilder = new StringBuilder(colorBuilder.substring(2));
		}

		if(!colorBuilder.toString().startsWith("#")){
			colorBuilder.insert(0, "#");
		}
		return colorBuilder.toString();
	}

	/**
	 * Input other than null or empty must match the whole pattern; otherwise matcher.group()
	 * throws IllegalStateException because no match was found.
	 */
	private static String parseColor(String color) {
		if (color == null || color.equals("")) {
			return "00000000";
		}

		Pattern pattern = Pattern.compile(COLOR_HEX_PATTERN);
		Matcher matcher = pattern.matcher(color);
		matcher.matches();

		return matcher.group();
	}

	/**
	 * Builds 216 strings: every combination of six per-channel steps, blue varying fastest, from
	 * "#000000" to "#FFFFFF".
	 */
	public static ArrayList<String> getSafeColor() {
		String[] tempColor = {"00", "33", "66", "99", "CC", "FF"};
		ArrayList<String> safeColorList = new ArrayList<String>();
		for (int i = 0; i < 6; ++i)
			for (int j = 0; j < 6; ++j)
				for (int k = 0; k < 6; ++k)
					safeColorList.add("#" + tempColor[i] + tempColor[j] + tempColor[k]);

		return safeColorList;
	}

	public static String convertAndroidColor(int androidColor) {
		// toHexString drops leading zeros and writes lowercase, so 0xFFF37021 gives "#fff37021"
		// but a transparent color can come out shorter than eight digits.
		return "#" + Integer.toHexString(androidColor);
	}

	public static String convertAndroidColorWithoutAlpha(int androidColor) {
		// Masks off alpha and pads to six uppercase digits: 0xFFF37021 gives "#F37021".
		return String.format("#%06X", (0xFFFFFF & androidColor));
	}

	/**
	 * Only an eight-digit hex string loses its alpha pair. Shorter strings, which occur when the
	 * alpha is zero, are returned as they are, with no '#'.
	 */
	public static String convertAndroidColorToQuatenusColor(int androidColor) {
		String colorCode = Integer.toHexString(androidColor);
		if (colorCode.length() == 8) {
			return colorCode.substring(2);
		}
		return colorCode;
	}

	@ColorInt
	public static int getPrimaryTextColor(Context context) {
		return context.getResources().getColor(R.color.text_dark);
	}

	@ColorInt
	public static int getSecondaryTextColor(Context context) {
		return getThemeAttributeColor(context, android.R.attr.textColorSecondary);
	}

	@ColorInt
	public static int getPrimaryInverseTextColor(Context context) {
		return getThemeAttributeColor(context, android.R.attr.textColorPrimaryInverse);
	}

	/**
	 * Resolves the attribute through the current theme and then loads the resource id it points
	 * to. An attribute set to a literal color rather than a resource has no usable resourceId.
	 */
	@ColorInt
	public static int getThemeAttributeColor(Context context, int attr) {
		TypedValue typedValue = new TypedValue();
		context.getTheme().resolveAttribute(attr, typedValue, true);
		return context.getResources().getColor(typedValue.resourceId);
	}

	/**
	 * Determines the appropriate text color (white or black) based on the
	 * color passed.
	 *
	 * @param color
	 * @return White or Black color.
	 */
	@ColorInt
	public static int contrastColor(@ColorInt int color) {
		return isLight(color) ? Color.BLACK : Color.WHITE;
	}

	public static boolean isLightRes(@ColorRes int resColor) {
		int color = QuatenusBaseApplication.get().getResources().getColor(resColor);
		return isLight(color);
	}

	/**
	 * Determines brightness of color.
	 *
	 * @param color
	 * @return true if the darkness of the color is under 0.5
	 */
	public static boolean isLight(@ColorInt int color) {
		// Weighted luminance divided by 255 gives brightness from 0 to 1. Example 0xF37021:
		// (0.299*243 + 0.587*112 + 0.114*33)/255 ≈ 0.56, darkness ≈ 0.44 < 0.5, so it is light and
		// contrastColor picks black.
		return 1d - ((0.299 * Color.red(color) +
				0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255) < 0.5;
	}

	public static boolean isDarkRes(@ColorRes int resColor) {
		int color = QuatenusBaseApplication.get().getResources().getColor(resColor);
		return isDark(color);
	}

	public static boolean isDark(@ColorInt int color) {
		return !isLight(color);
	}

	/**
	 * Walks from the view up through its parents until a color is found, and returns null if none
	 * is found. A Button uses its solid color, and only on API 16+. Other views count only when
	 * their background is a plain ColorDrawable.
	 */
	@ColorInt
	public static Integer generateTextColor(@NonNull View view) {
		Drawable bg = view.getBackground();
		Integer textColor = null;

		while (textColor == null && view != null) {

			if (view instanceof Button) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
					textColor = contrastColor(((Button) view).getSolidColor());
				}
			} else if (bg instanceof ColorDrawable) {
				textColor = contrastColor(((ColorDrawable) bg).getColor());
			}

			if (view.getParent() instanceof View) {
				view = (View) view.getParent();
				bg = view.getBackground();
			} else {
				view = null;
				bg = null;
			}
		}

		return textColor;
	}

	/**
	 * Changes alpha component of {@param color} by multiplying it with {@param alphaFactor}
	 *
	 * @param color       ARGB color int.
	 * @param alphaFactor alpha adjust factor.
	 * @return ARGB color int with multiplied alpha component.
	 */
	public static int adjustAlpha(int color, float alphaFactor) {
		// Scales the existing alpha, so 0xFFF37021 with 0.5 gets alpha round(127.5) = 128; a
		// factor above 1 can push alpha past 255.
		int alpha = Math.round(Color.alpha(color) * alphaFactor);
		return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
	}
	public static int contrastColorWithHSVCriteria(int inputColorRGB) {
		return contrastColorWithHSVCriteria(inputColorRGB, 0.5f);
	}

	/**
	 * Verifica si el color de fondo es oscuro ya sea luminance<br>
	 * si es oscuro retornara blco<br>
	 * si es claro retornara negro
	 *
	 * @param inputColorRGB
	 * @return int newTextContrastColor.
	 */
	public static int contrastColorWithHSVCriteria(int inputColorRGB, final float colorCriteria) {
		float[] hsv = new float[3];
		Color.colorToHSV(inputColorRGB, hsv);
		// Uses HSV value (brightness 0 to 1): a value at or below the threshold returns white,
		// anything brighter returns black.
		return (hsv[2] <= colorCriteria) ? Color.WHITE : Color.BLACK;
	}

	/**
	 * Accepts only 6 or 7 characters; any other length returns black. Any non-hex digit makes
	 * parseInt throw NumberFormatException.
	 */
	public static int contrastColorWithRGBCriteria(String color) {
		if (color.length() < 6 || color.length() > 7) {
			return Color.BLACK; // default color
		}

		int i = color.substring(0, 1).equals("#") ? 1 : 0;
		// Reads one digit from each channel pair, so each channel is 0 to 15. For "#F37021" this
		// gives 15, 7, 2, and 15*0.299 + 7*0.587 + 2*0.114 ≈ 8.82 is not above 9, so the result is
		// white.
		int red = Integer.parseInt(color.substring(i, i + 1), 16);
		int green = Integer.parseInt(color.substring(i + 2, i + 3), 16);
		int blue = Integer.parseInt(color.substring(i + 4, i + 5), 16);

		return red * 0.299 + green * 0.587 + blue * 0.114 > 9 ? Color.BLACK : Color.WHITE;
	}

	public static int stringColorToRGB(String colorQmx) {
		// Starts from the brand orange and keeps it when the input is null or parseColor rejects
		// the string.
		int rgb_color = Color.parseColor(ColorUtils.QUATENUS_COLOR);
		if (colorQmx != null) {
			if (!colorQmx.startsWith("#")) {
				colorQmx = "#" + colorQmx;
			}
			try {
				rgb_color = Color.parseColor(colorQmx);
			} catch (Exception exception) {

			}
		}
		return rgb_color;
	}

	public static int getTitleColorForDialog(Context c) {
		int color;
		TypedArray a;
		// Before Honeycomb the inverse attribute is read instead of the primary one.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			a = c.obtainStyledAttributes(new int[]{android.R.attr.textColorPrimary});
		} else {
			a = c.obtainStyledAttributes(new int[]{android.R.attr.textColorPrimaryInverse});
		}
		// The literal is returned when the theme does not define the attribute. recycle() must
		// follow so the TypedArray goes back to the pool.
		color = a.getColor(0, 0xff00ff);
		a.recycle();
		return color;
	}

	public static int getTextColorForDialog(Context c) {
		int color;
		TypedArray a;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			a = c.obtainStyledAttributes(new int[]{android.R.attr.textColorSecondary});
		} else {
			a = c.obtainStyledAttributes(new int[]{android.R.attr.textColorSecondaryInverse});
		}
		color = a.getColor(0, 0xff00ff);
		a.recycle();
		return color;
	}

	public static float getLightness(int color) {
		int r = Color.red(color);
		int g = Color.green(color);
		int b = Color.blue(color);
		float[] hsl = new float[3];
		// Returns the HSL lightness component, from 0 for black to 1 for white.
		androidx.core.graphics.ColorUtils.RGBToHSL(r, g, b, hsl);
		return hsl[2];
	}

	public static Drawable convertColorToDrawable(@ColorInt int color){
		ColorDrawable colorDrawable = new ColorDrawable();
		colorDrawable.setColor(color);
		return colorDrawable;
	}

	public static Drawable convertCyaneaToDrawable(){
		int colorPrimary = Cyanea.isInitialized() ? Cyanea.getInstance().getPrimary() : QuatenusBaseApplication.get().getApplicationContext().getResources().getColor(R.color.colorPrimary);
		return convertColorToDrawable(colorPrimary);
	}

	/**
	 * Does nothing unless Cyanea is initialized. The translucent-status flag lets content draw
	 * under the status bar, and the tint manager then paints its primary color there.
	 */
	public static void setStatusColorWithCyaneaColor(Activity activity){
		if(Cyanea.isInitialized()){
			activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			SystemBarTintManager tintManager = new SystemBarTintManager(activity);
			tintManager.setStatusBarTintEnabled(true);
			int colorPrimary = Cyanea.isInitialized() ? Cyanea.getInstance().getPrimary() : activity.getResources().getColor(R.color.colorPrimary);
			tintManager.setTintColor(colorPrimary);
		}
	}

	/**
	 * Reads the private context view by reflection to recolor it. Any failure, including an
	 * ActionMode that is not a StandaloneActionMode, is swallowed and leaves the background
	 * unchanged.
	 */
	public static void changeActionModeBackgroundColor(ActionMode actionMode){
		try {
			StandaloneActionMode sam = (StandaloneActionMode) actionMode;

			Class<StandaloneActionMode> samClass = StandaloneActionMode.class;

			// the context view is private, so it is reached through reflection
			Field contextViewField = samClass.getDeclaredField("mContextView");

			contextViewField.setAccessible(true);

			View actionBarContextView = (View) contextViewField.get(sam);
			if (Cyanea.isInitialized()) {
				actionBarContextView.setBackground(ColorUtils.convertColorToDrawable(Cyanea.getInstance().getPrimary()));
			}
		}catch (Throwable t){

		}
	}
}
