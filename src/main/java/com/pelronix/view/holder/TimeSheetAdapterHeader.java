/*
 * Renders a day column header. It sets the given text and picks the cell background from the day's
 * offset and its weekend flag, reusing convertView and its cached HeaderHolder when one is given.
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

public class TimeSheetAdapterHeader {

	/**
	 * Opaque ARGB color written as a literal, whereas the other case reads light_gray from
	 * resources.
	 */
	private final static int HOLYDAYS_AND_WEEKENDS = 0xffbdbdbd;

	public static View getView(Context context, String header, int daysDeltaTodayToDate, boolean pIsWeekend, View convertView, ViewGroup parent) {
		HeaderHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.table_worksheet_view_header, parent, false);
			holder = new HeaderHolder();
			holder.text = (TextView) convertView.findViewById(android.R.id.text1);
			holder.layout = (LinearLayout) convertView.findViewById(R.id.item_table_header_layout);
			convertView.setTag(holder);
		} else {
			holder = (HeaderHolder) convertView.getTag();
		}

		holder.text.setText(header);

		// INFO: darker gray unless the day delta is positive and the day is no weekend or holiday
		int color = HOLYDAYS_AND_WEEKENDS;
		// Example: a daysDeltaTodayToDate of 3 on a weekday gives light gray, while 0, any
		// negative value, or a weekend gives HOLYDAYS_AND_WEEKENDS. The color is set on every
		// bind, so a recycled header never keeps the previous day's background.
		if ((daysDeltaTodayToDate > 0) && (!pIsWeekend)) {
			color = context.getResources().getColor(R.color.light_gray);
		} 
	
			
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			holder.layout.setBackground(new ColorDrawable(color));
		} else {
			holder.layout.setBackgroundDrawable(new ColorDrawable(color));
		}

		return convertView;
	}

	static class HeaderHolder {
		TextView text;
		LinearLayout layout;
	}
}
