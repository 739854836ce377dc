/*
 * Builds an about-dialog row for an app in code: the icon first, then a column with the name in
 * bold above the version. Each getView call builds a new view tree from the three values given to
 * the constructor.
 */
package com.dornevan.dal;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * An installed application row of the about dialog: icon, name and version.
 */
public class AboutAppInfo implements AboutInfoView {

	private final String name;
	private final String version;
	private final Drawable icon;

	public AboutAppInfo(String name, String version, Drawable icon) {
		this.name = name;
		this.version = version;
		this.icon = icon;
	}

	@Override
	public View getView(LayoutInflater inflater, View convertView) {
		// Every view is made with the inflater's context, so the row takes that context's theme.
		Context context = inflater.getContext();
		LinearLayout row = new LinearLayout(context);
		row.setOrientation(LinearLayout.HORIZONTAL);
		row.setGravity(Gravity.CENTER_VERTICAL);
		ImageView iconView = new ImageView(context);
		// A null icon leaves the image view empty, and the row is still built.
		iconView.setImageDrawable(icon);
		LinearLayout texts = new LinearLayout(context);
		texts.setOrientation(LinearLayout.VERTICAL);
		TextView nameView = new TextView(context);
		nameView.setTypeface(Typeface.DEFAULT_BOLD);
		nameView.setText(name);
		TextView versionView = new TextView(context);
		versionView.setText(version);
		texts.addView(nameView);
		texts.addView(versionView);
		// The icon is added before the text column, so it sits at the start of the horizontal row.
		row.addView(iconView);
		row.addView(texts);
		return row;
	}
}
