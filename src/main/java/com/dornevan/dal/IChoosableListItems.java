package com.dornevan.dal;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.util.List;

/**
 * An item of an expandable chooser list: it can be chosen, belong to a parent and hold a
 * collection of ids.
 */
public interface IChoosableListItems {

	int getId();

	String getName();

	String getText();

	long getItemId();

	int getParentId();

	boolean isChoosed();

	void setChoosed(boolean value);

	boolean isCollection();

	List<Integer> getCollection();

	boolean hasImage();

	Drawable getImage(Context context);

	boolean showUppercaseAsHeaders();
}
