/*
 * Renders the last column cell of a user row as a multi-line text of that user's totals. It writes
 * one line per active filter, in the same order the first column writes its labels, so each value
 * sits beside its label. In any mode other than NORMAL, each value line is colored by
 * TimeSheetUserStatus.getColorToText from that value's text. The view is reused through its
 * BodyHolder tag, and its ripple layout is disabled on every bind, so the cell takes no clicks.
 */
package com.pelronix.view.holder;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dornevan.view.MaterialRippleLayout;
import com.pelronix.R;
import com.pelronix.dal.TimeSheetUserStatus;
import com.pelronix.view.adapter.TimeSheetAdapter;

public class TimeSheetAdapterLastBody {

	public static View getView(Context context, TimeSheetAdapter.ShowType showType, TimeSheetUserStatus pTimeSheetModel, TimeSheetAdapter adapter, View convertView, ViewGroup parent) {

		BodyHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.table_worksheet_view_body, parent, false);

			holder = new BodyHolder();
			holder.text = (TextView) convertView.findViewById(R.id.item_body_text);
			holder.layout = (LinearLayout) convertView.findViewById(R.id.item_body_layout);
			holder.rippleLayout = (MaterialRippleLayout) convertView.findViewById(R.id.ripple);

			convertView.setTag(holder);
		} else {
			holder = (BodyHolder) convertView.getTag();
		}

		// remove clicking

		holder.rippleLayout.setEnabled(false);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			holder.layout.setBackground(new ColorDrawable(context.getResources().getColor(R.color.light_gray)));
		} else {
			holder.layout.setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.light_gray)));
		}
		populateUserInfo(pTimeSheetModel, adapter, holder);
		return convertView;
	}

	/**
	 * In NORMAL, filters 1 and 2 append empty lines, which keeps the later values level with the
	 * start and end labels of the first column.
	 */
	private static void populateUserInfo(TimeSheetUserStatus pTimeSheetModel, TimeSheetAdapter adapter, BodyHolder holder) {
		SpannableStringBuilder sb = new SpannableStringBuilder();

		String s;
		int justLength;
		if (adapter.getType() == TimeSheetAdapter.ShowType.NORMAL) {
			if (adapter.containsFilter(1)) {
				s = "";
				sb.append(s).append("\n");
			}
			if (adapter.containsFilter(2)) {
				s = "";
				sb.append(s).append("\n");
			}
			if (adapter.containsFilter(3)) {
				s = pTimeSheetModel.totalWorkTime;
				sb.append(s).append("\n");
			}
			if (adapter.containsFilter(13)) {
				s = pTimeSheetModel.totalWorkTimePeriod;
				sb.append(s).append("\n");
			}
			if (adapter.containsFilter(12)) {
				s = pTimeSheetModel.totalAbsenceTime;
				sb.append(s).append("\n");
			}
			if (adapter.containsFilter(4)) {
				s = pTimeSheetModel.totalExtraTime;
				sb.append(s).append("\n");
			}
			if (adapter.containsFilter(5)) {
				s = pTimeSheetModel.totalRestTime;
				sb.append(s).append("\n");
			}
			if (adapter.containsFilter(14)) {
				s = pTimeSheetModel.totalWorkWaitingTime;
				sb.append(s).append("\n");
			}
			if (adapter.containsFilter(6)) {
				s = pTimeSheetModel.totalDriveDistanceInMeters;
				sb.append(s).append("\n");
			}
			if (adapter.containsFilter(7)) {
				s = pTimeSheetModel.totalDriveTime;
				sb.append(s).append("\n");
			}
		} else {
			if (adapter.containsFilter(1)) {
				// Each span starts one character before the current end, on the previous line's
				// newline, and runs past the new newline. Example: with "a\n" already built
				// (length 2), justLength is 1, and appending "b\n" colors positions 1 to 4. For
				// the first line, justLength is 0.
				justLength = sb.length() == 0 ? 0 : sb.length() - 1;
				s = pTimeSheetModel.totalStartDelta;
				sb.append(s).append("\n");
				sb.setSpan(new ForegroundColorSpan(pTimeSheetModel.getColorToText(s)), justLength, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			if (adapter.containsFilter(2)) {
				justLength = sb.length() == 0 ? 0 : sb.length() - 1;
				s = pTimeSheetModel.totalEndDelta;
				sb.append(s).append("\n");
				sb.setSpan(new ForegroundColorSpan(pTimeSheetModel.getColorToText(s)), justLength, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			if (adapter.containsFilter(3)) {
				justLength = sb.length() == 0 ? 0 : sb.length() - 1;
				s = pTimeSheetModel.totalPauseDelta;
				sb.append(s).append("\n");
				sb.setSpan(new ForegroundColorSpan(pTimeSheetModel.getColorToText(s)), justLength, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		// Removes the trailing newline so the cell has no empty last line; with no active filters
		// the text stays empty.
		if (sb.length() > 0) {
			sb.delete(sb.length() - 1, sb.length());
		}
		holder.text.setText(sb);
	}

	/**
	 * Caches the views found at inflation for reuse on recycled rows.
	 */
	static class BodyHolder {
		TextView text;
		ImageView dimmOverlay;
		LinearLayout layout;
		RelativeLayout parent;
		MaterialRippleLayout rippleLayout;
	}
}
