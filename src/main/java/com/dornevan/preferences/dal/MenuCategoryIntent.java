/*
 * A menu category that opens a fixed Intent: onOpen starts it as an activity, and getOpenIntent
 * hands the same instance back. When parcelled, it writes the base fields first and the Intent
 * after them, and the Parcel constructor reads them back in that order, so both sides must change
 * together.
 */
package com.dornevan.preferences.dal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

@SuppressWarnings({"unused", "WeakerAccess"})
public class MenuCategoryIntent<C extends Context>
		extends MenuCategory<Object, C>
{

	//region Fields
	private final Intent mIntent;
	//endregion

	//region Constructors
	public MenuCategoryIntent(int id, int themeRes, boolean applyTheme, Intent intent)
	{
		super(id, themeRes, applyTheme);
		mIntent = intent;
	}
	//endregion

	//region Public Methods
	@Override
	public boolean onOpen(C context, View container, Bundle sharedData)
	{
		context.startActivity(mIntent);
		return true;
	}
	//endregion

	//region Properties
	protected Intent getIntent() {
		return mIntent;
	}
	//endregion

	//region Parcelable Methods
	@Override
	public Intent getOpenIntent(C context, View container, Bundle sharedData) {
		return mIntent;
	}

	protected MenuCategoryIntent(Parcel in)
	{
		super(in);
		// readValue is given the framework class loader so that it can rebuild the Intent written
		// by writeValue in writeToParcel.
		mIntent = (Intent) in.readValue(Intent.class.getClassLoader());
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		super.writeToParcel(dest, flags);
		dest.writeValue(mIntent);
	}

	public static final Parcelable.Creator<MenuCategory> CREATOR
			= new Parcelable.Creator<MenuCategory>()
	{

		@Override
		public MenuCategory createFromParcel(Parcel in)
		{
			// Android looks up CREATOR on the concrete class, so this subclass needs its own
			// CREATOR to come back as a MenuCategoryIntent.
			return new MenuCategoryIntent<>(in);
		}

		@Override
		public MenuCategory[] newArray(int size)
		{
			return new MenuCategoryIntent[size];
		}
	};
	//endregion
}
