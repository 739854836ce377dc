package com.dornevan.preferences.dal;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.view.ContextThemeWrapper;

import com.dornevan.QuatenusBaseApplication;
import com.dornevan.R;

/**
 * A menu entry whose drawable, title and colors are read from its theme.
 */
@SuppressWarnings({"WeakerAccess", "unused"})
public abstract class MenuCategory<T, C extends Context> implements Parcelable
{

	//region Fields
	private final int mId;

	private final int mThemeRes;
	private boolean mApplyTheme;

	private final int mDrawableRes;
	// Text
	private final int mTitleRes;

	// Main color
	private final int mColorRes;
	private final int mColorHighlightRes;
	private final int mColorTextRes;
	private final int mColorBadgeRes;
	private final int mColorBadgeTextRes;
	//endregion

	//region Constructors
	public MenuCategory(int id, int themeRes, boolean applyTheme) {
		mId = id;
		mThemeRes = themeRes;
		mApplyTheme = applyTheme;

		// Theme attributes are resolved against the application context wrapped with themeRes, so
		// the values depend only on the theme. Construction requires the application instance to
		// exist.
		Context context = QuatenusBaseApplication.get()
				.getApplicationContext();

		ContextThemeWrapper ctcw = new ContextThemeWrapper(context, themeRes);
		Resources.Theme theme = ctcw.getTheme();
		// Any attribute the theme does not define is read as resource id 0.
		TypedArray a = theme.obtainStyledAttributes(R.styleable.MenuCategory);

		mDrawableRes = a.getResourceId(R.styleable.MenuCategory_mc_main_drawable, 0);
		mTitleRes = a.getResourceId(R.styleable.MenuCategory_mc_main_title, 0);
		mColorRes = a.getResourceId(R.styleable.MenuCategory_mc_main_color, 0);
		mColorHighlightRes = a.getResourceId(R.styleable.MenuCategory_mc_main_color_highlight, 0);
		mColorTextRes = a.getResourceId(R.styleable.MenuCategory_mc_main_text_color, 0);
		mColorBadgeRes = a.getResourceId(R.styleable.MenuCategory_mc_main_badge_color, 0);
		mColorBadgeTextRes = a.getResourceId(R.styleable.MenuCategory_mc_main_badge_text_color, 0);
		// The TypedArray is recycled only after every attribute has been copied out.
		a.recycle();
	}
	//endregion

	//region Public Methods
	/**
	 * Attaches the category to its view holder.
	 *
	 * @param context    Instance of the context.
	 * @param container  Instance of the view holder.
	 * @param sharedData The shared data between of the MenuCategory instances.
	 */
	public boolean attach(Context context, Bundle sharedData, T container) {
		// By default, attach and detach do nothing and report success.
		return true;
	}

	/**
	 * An open method. It is equal to the pressing of the button or item on the first level of the menu.
	 *
	 * @param context    Instance of the context.
	 * @param container  Instance of the container.
	 * @param sharedData The shared data between of the MenuCategory instances.
	 */
	public abstract boolean onOpen(C context, View container, Bundle sharedData);

	/**
	 * A close method. Detaches the category from its view holder.
	 *
	 * @param context    Instance of the context.
	 * @param sharedData The shared data between of the MenuCategory instances.
	 */
	public boolean detach(Context context, Bundle sharedData) {
		return true;
	}

	/**
	 * The badge text. Returns the text, which will be displayed in the badge.
	 *
	 * @param view       The base view of the MenuCategory.
	 * @param sharedData The shared data between of the MenuCategory instances.
	 */
	public String getBadgeText(TextView view, Bundle sharedData) {
		return null;
	}

	/**
	 * Returns Intent for the opening of the current category.
	 *
	 * @param context    Instance of the context.
	 * @param container  Instance of the container.
	 * @param sharedData The shared data between of the MenuCategory instances.
	 */
	public Intent getOpenIntent(C context, View container, Bundle sharedData) {
		return null;
	}
	//endregion

	//region Properties
	public int getId() {
		return mId;
	}

	public int getThemeRes() {
		return mThemeRes;
	}

	public boolean isApplyTheme() {
		return mApplyTheme;
	}

	public int getDrawableRes() {
		return mDrawableRes;
	}

	public int getTitleRes() {
		return mTitleRes;
	}


	public String getTitle(C context) {
		// Throws Resources.NotFoundException when the theme had no title, because mTitleRes is
		// then 0.
		return context.getString(mTitleRes);
	}

	public int getColorRes() {
		return mColorRes;
	}

	public int getColorHighlightRes() {
		return mColorHighlightRes;
	}

	public int getColorTextRes() {
		return mColorTextRes;
	}

	public int getColorBadgeRes() {
		return mColorBadgeRes;
	}

	public int getColorBadgeTextRes() {
		return mColorBadgeTextRes;
	}
	//endregion

	//region Parcelable Implementation
	protected MenuCategory(Parcel in) {
		// Only the id, theme and flag are parcelled; the resource ids are read again from the
		// theme. The read order must match writeToParcel, and subclasses append their fields after
		// these.
		this(	in.readInt(),
				in.readInt(),
				in.readByte() != 0);
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(getId());
		dest.writeInt(getThemeRes());
		dest.writeByte((byte) (isApplyTheme() ? 1 : 0));
	}

	@Override
	public int describeContents() {
		return 0;
	}
	//endregion
}
