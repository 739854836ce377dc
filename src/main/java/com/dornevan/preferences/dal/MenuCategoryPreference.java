/*
 * A menu category backed by an XML preference resource. Opening it launches
 * BaseEditXSettingsCategoryActivity with the category itself and its XML resource id placed in the
 * extras. onOpen builds that Intent through getOpenIntent, so a subclass that overrides
 * getOpenIntent changes what is launched. If that override returns null, onOpen reports false
 * without starting anything. The parcel layout is the base id, theme and apply flag, followed by
 * the XML resource id.
 */
package com.dornevan.preferences.dal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import com.dornevan.preferences.BaseEditXSettingsCategoryActivity;

/**
 * Allows to receive the self xml preference fragment.
 */
@SuppressWarnings({"WeakerAccess", "unused"})
public class MenuCategoryPreference<T>
		extends MenuCategory<T, Context>
{
	//region Fields
	public static final String PARCEL
			= "com.dornevan.preferences.dal.MenuCategoryPreference.PARCEL";
	public static final String PARCEL_TITLE_RES_NAME
			= "com.dornevan.preferences.dal.MenuCategoryPreference.PARCEL_TITLE_RES_NAME";
	public static final String PARCEL_XML_RES_NAME
			= "com.dornevan.preferences.dal.MenuCategoryPreference.PARCEL_XML_RES_NAME";
	// This is the key under which getOpenIntent stores the XML resource id, next to the category
	// parcelled under PARCEL.
	public static final String PARCEL_XML_RES
			= "com.dornevan.preferences.dal.MenuCategoryPreference.PARCEL_XML_RES";

	private final int mXmlRes;
	//endregion

	//region Constructors
	public MenuCategoryPreference(int id, int xmlRes, int themeRes, boolean applyTheme)
	{
		super(id, themeRes, applyTheme);
		mXmlRes = xmlRes;
	}
	//endregion

	//region Public Methods
	@Override
	public boolean onOpen(Context context, View container, Bundle sharedData)
	{
		Intent intent = getOpenIntent(context, container, sharedData);
		if (intent != null)
		{
			context.startActivity(intent);
			return true;
		}
		return false;
	}
	//endregion

	//region Properties
	public int getXmlRes()
	{
		return mXmlRes;
	}
	//endregion

	//region Parcelable Methods
	@Override
	public Intent getOpenIntent(Context context, View container, Bundle sharedData)
	{
		// When a sharedData bundle is given, it is written into directly, so the caller's bundle
		// also gains this category and its XML id. Only a null bundle gets a fresh one.
		Bundle intentSharedData = sharedData != null ? sharedData: new Bundle();
		intentSharedData.putParcelable(PARCEL, this);
		intentSharedData.putInt(PARCEL_XML_RES, getXmlRes());

		Intent intent = new Intent(context, BaseEditXSettingsCategoryActivity.class);
		intent.putExtras(intentSharedData);
		return intent;
	}

	protected MenuCategoryPreference(Parcel in)
	{
		super(in);
		mXmlRes = in.readInt();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		super.writeToParcel(dest, flags);
		dest.writeInt(getXmlRes());
	}

	public static final Parcelable.Creator<MenuCategory> CREATOR
			= new Parcelable.Creator<MenuCategory>()
	{
		@Override
		public MenuCategory createFromParcel(Parcel in)
		{
			return new MenuCategoryPreference<>(in);
		}

		@Override
		public MenuCategory[] newArray(int size)
		{
			return new MenuCategoryPreference[size];
		}
	};
	//endregion
}
