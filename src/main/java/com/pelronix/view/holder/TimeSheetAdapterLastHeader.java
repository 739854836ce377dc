/*
 * Renders the last column header from the shared day-header layout, setting only the given text.
 * Unlike TimeSheetAdapterHeader it sets no background, and it reuses convertView with its cached
 * HeaderHolder when one is given.
 */
package com.pelronix.view.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelronix.R;

public class TimeSheetAdapterLastHeader {

	public static View getView(Context context, String header, View convertView, ViewGroup parent) {

		HeaderHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.table_worksheet_view_header, parent, false);
			holder = new HeaderHolder();
			holder.text = (TextView) convertView.findViewById(android.R.id.text1);
			convertView.setTag(holder);
		} else {
			holder = (HeaderHolder) convertView.getTag();
		}

		holder.text.setText(header);

		return convertView;
	}

	/**
	 * Caches the header's text view so a recycled header skips findViewById.
	 */
	static class HeaderHolder {
		TextView text;
		LinearLayout layout;
	}
}
