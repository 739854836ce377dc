/*
 * A variant of the intent category that starts its Intent for a result, so the Activity bound to C
 * receives this request code in its result callback. The request code is parcelled after
 * everything the parent writes and is read back last.
 */
package com.dornevan.preferences.dal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

@SuppressWarnings({"unused", "WeakerAccess"})
public class MenuCategoryIntentForResult<C extends Activity>
		extends MenuCategoryIntent<C>
{

	//region Fields
	private int mRequestCode;
	//endregion

	//region Constructors
	public MenuCategoryIntentForResult(int id, int themeRes, boolean applyTheme,
			Intent intent, int requestCode)
	{
		super(id, themeRes, applyTheme, intent);
		mRequestCode = requestCode;
	}
	//endregion

	//region Public Methods
	@Override
	public boolean onOpen(C context, View container, Bundle sharedData)
	{
		// getIntent is used because the parent's field is private. C being an Activity is what
		// makes startActivityForResult available here.
		context.startActivityForResult(getIntent(), mRequestCode);
		return true;
	}
	//endregion

	//region Parcelable Methods
	protected MenuCategoryIntentForResult(Parcel in)
	{
		super(in);
		mRequestCode = in.readInt();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		super.writeToParcel(dest, flags);
		dest.writeInt(mRequestCode);
	}

	public static final Parcelable.Creator<MenuCategory> CREATOR
			= new Parcelable.Creator<MenuCategory>()
	{
		// Its own CREATOR makes unparcelling rebuild this class and its request code rather than
		// the parent type.
		@Override
		public MenuCategoryIntentForResult createFromParcel(Parcel in)
		{
			return new MenuCategoryIntentForResult<>(in);
		}

		@Override
		public MenuCategoryIntentForResult[] newArray(int size)
		{
			return new MenuCategoryIntentForResult[size];
		}
	};
	//endregion
}
