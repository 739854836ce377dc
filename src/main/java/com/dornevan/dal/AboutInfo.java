/*
 * Holds a title and value pair and builds an about-dialog row from it, the title in bold above the
 * value, with new views made on every getView call.
 */
package com.dornevan.dal;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A title and value row of the about dialog.
 */
public class AboutInfo implements AboutInfoView {

	private final String title;
	private final String value;

	public AboutInfo(String title, String value) {
		this.title = title;
		this.value = value;
	}

	public String getTitle() {
		return title;
	}

	public String getValue() {
		return value;
	}

	@Override
	public View getView(LayoutInflater inflater, View convertView) {
		Context context = inflater.getContext();
		LinearLayout row = new LinearLayout(context);
		// Vertical orientation puts the value on its own line under the title.
		row.setOrientation(LinearLayout.VERTICAL);
		TextView titleView = new TextView(context);
		titleView.setTypeface(Typeface.DEFAULT_BOLD);
		titleView.setText(title);
		TextView valueView = new TextView(context);
		valueView.setText(value);
		row.addView(titleView);
		row.addView(valueView);
		return row;
	}
}
