/*
 * Holds one list entry's display data, handed to the base item, plus a mutable checked flag and an
 * optional message header. The header is fixed at construction and set only by the constructor
 * that takes one; every other constructor leaves it null, so callers of getMessageHeader must
 * handle null.
 */
package com.ralrivik.adapters;

import android.graphics.drawable.Drawable;

import com.dornevan.adapters.InformationListItem;
import com.ralrivik.dal.QuatenusMessageHeader;

public class InformationListItemWithCheckBox extends InformationListItem
{
	/**
	 * Read by the row holder when binding and updated by it when the checkbox is clicked, so the
	 * user's choice survives row recycling.
	 */
	private boolean checked;
	private final QuatenusMessageHeader mMessageHeader;

	public InformationListItemWithCheckBox(final String title, String subtitle, String icon, Drawable image_icon, int icon_color, boolean checked)
	{
		super(title, subtitle, icon, image_icon, icon_color);
		this.checked = checked;
		mMessageHeader = null;
	}

	public InformationListItemWithCheckBox(
			final String title,
			String subtitle,
			String icon,
			Drawable image_icon,
			boolean checked,
			QuatenusMessageHeader messageHeader)
	{
		// Unlike the constructors that take icon colours, this one passes no colour to the base
		// item.
		super(title, subtitle, icon, image_icon);
		this.checked = checked;
		mMessageHeader = messageHeader;
	}

	public InformationListItemWithCheckBox(final String title, String subtitle, String icon, Drawable image_icon, boolean checked)
	{
		this(title, subtitle, icon, image_icon, checked, null);
	}

	public InformationListItemWithCheckBox(final String title, String subtitle, String icon, boolean checked)
	{
		super(title, subtitle, icon);
		this.checked = checked;
		mMessageHeader = null;
	}

	public InformationListItemWithCheckBox(final String title, String subtitle, String icon, Drawable image_icon, int[] icon_colors,
			boolean checked)
	{
		super(title, subtitle, icon, image_icon, icon_colors);
		this.checked = checked;
		mMessageHeader = null;
	}

	public InformationListItemWithCheckBox(final String title, String subtitle, String icon, int[] icon_colors, boolean checked)
	{
		super(title, subtitle, icon, icon_colors);
		this.checked = checked;
		mMessageHeader = null;
	}


	public boolean isChecked()
	{
		return checked;
	}

	public void setChecked(boolean checked)
	{
		this.checked = checked;
	}

	public QuatenusMessageHeader getMessageHeader ()
	{
		return mMessageHeader;
	}
}
