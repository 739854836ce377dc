/*
 * Renders the header cell above the first column. It shows the month and year of the given
 * Calendar on a light gray background, reusing convertView and its cached HeaderHolder when one is
 * given.
 */
package com.pelronix.view.holder;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelronix.R;

import java.util.Calendar;

public class TimeSheetAdapterFirstHeader {

	public static View getView(Context context, Calendar header, View convertView, ViewGroup parent) {
			HeaderHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.table_worksheet_view_header_first, parent, false);
				holder = new HeaderHolder();
				holder.text = (TextView) convertView.findViewById(android.R.id.text1);
				holder.layout = (LinearLayout) convertView.findViewById(R.id.item_table_first_header_layout);
				convertView.setTag(holder);
			} else {
				holder = (HeaderHolder) convertView.getTag();
			}

			// Calendar.MONTH is zero-based, hence the +1: MONTH 11 gives "12/" followed by the
			// year. Single-digit months get no zero padding.
			holder.text.setText(new StringBuilder().append(header.get(Calendar.MONTH)+1).append("/").append(header.get(Calendar.YEAR)).toString());
			
			// INFO: first column header always uses the light gray background
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				// setBackground needs API 16; older versions use the deprecated
				// setBackgroundDrawable with the same color.
				holder.layout.setBackground(new ColorDrawable(context.getResources().getColor(R.color.light_gray)));
			} else {
				holder.layout.setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.light_gray)));
			}
		
			return convertView;
	}

	/**
	 * Caches the text view and layout so a recycled header skips findViewById.
	 */
	static class HeaderHolder {
		TextView text;
		LinearLayout layout;
	}
}
