/*
 * Fills the body cells of a time sheet table and reuses recycled views through a BodyHolder kept
 * in each view's tag. getView takes one of three paths. A day with a recorded status gets that
 * status's colors and the fields chosen by the adapter's filters. A positive day with no status
 * gets a plain background. A line of zero or below shows the totals for week number -line. In
 * NORMAL mode the filters choose absolute values; in any other mode they choose start, end and
 * pause deltas, each colored through the user status.
 */
package com.pelronix.view.holder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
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

import java.util.Calendar;
import java.util.Set;

public class TimeSheetAdapterBody {
	
	/**
	 * Opaque ARGB colors: the first is for holidays with no status, the second for week total
	 * cells.
	 */
	private static final int HOLYDAYS_AND_WEEKENDS = 0xffBDBDBD;
	private static final int TOTAL_WEEKS = 0xff885EAD;

	
	/**
	 * A non-null convertView must be one created here, because its tag is read back as a
	 * BodyHolder.
	 */
	public static View getView(Context context, Calendar rightNow, int line, TimeSheetUserStatus userStatus, TimeSheetAdapter adapter, Set<String> selectedTypeDays, boolean isLineDayHoliday, View convertView, ViewGroup parent) {
		int day = line;

		BodyHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.table_worksheet_view_body, parent, false);
			viewHolder = new BodyHolder();
			viewHolder.text = (TextView) convertView.findViewById(R.id.item_body_text);
			viewHolder.layout = (LinearLayout) convertView.findViewById(R.id.item_body_layout);
			viewHolder.parent = (RelativeLayout) convertView.findViewById(R.id.item_body_layout_parent);
			viewHolder.dimmOverlay = (ImageView) convertView.findViewById(R.id.item_body_dimmoverlay);
			viewHolder.rippleLayout = (MaterialRippleLayout) convertView.findViewById(R.id.ripple);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (BodyHolder) convertView.getTag();
		}

		TimeSheetUserStatus.Status status = null;
		// Only positive lines are days; a line of zero or below never looks up a day status.
		if (day > 0) {
			status = userStatus.dayStatusArray.get(day);
		}

		// Overlay and ripple are reset on every bind because a recycled holder may still carry the
		// previous cell's state; the ripple is enabled only when a status exists.
		viewHolder.dimmOverlay.setVisibility(View.GONE);
		viewHolder.rippleLayout.setEnabled(status != null);
	    if (status != null)
	    	populateStatus(userStatus, status, selectedTypeDays, adapter, viewHolder);
	    else {
			if (day > 0)
				updateCellColorWhenNoStatusExists(context, isLineDayHoliday, rightNow, line, viewHolder);
			else
				// Non-positive lines hold the week totals
				populateWeekTotals(userStatus, adapter, line, viewHolder);
	    }
	    
	    return convertView;
	}

	private static void populateStatus(TimeSheetUserStatus userStatus, TimeSheetUserStatus.Status status, Set<String> selectedTypeDays, TimeSheetAdapter adapter, BodyHolder holder ) {
		// With an empty selection no cell is dimmed; otherwise a day whose type acronym isn't
		// selected is covered by the overlay.
		if (selectedTypeDays.size()>0 && !selectedTypeDays.contains(status.typeDay.getAcronym()))
			holder.dimmOverlay.setVisibility(View.VISIBLE);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			holder.layout.setBackground(new ColorDrawable(status.backgroundColor));
		} else {
			holder.layout.setBackgroundDrawable(new ColorDrawable(status.backgroundColor));
		}

		SpannableStringBuilder sb = new SpannableStringBuilder();

		// Fields are written in a fixed order, not in filter-number order: 1, 2, 3, 13, 12, 4, 5,
		// 14, 6, 7, with one value per line.
		if (adapter.getType() == TimeSheetAdapter.ShowType.NORMAL) {
			if (adapter.containsFilter(1)) {
				sb.append(status.startDate).append("\n");
			}
			if (adapter.containsFilter(2)) {
				sb.append(status.finishDate).append("\n");
			}
			if (adapter.containsFilter(3)) {
				sb.append(status.totalHours).append("\n");
			}
			if (adapter.containsFilter(13)) {
				sb.append(status.totalHoursPeriod).append("\n");
			}
			if (adapter.containsFilter(12)) {
				sb.append(status.totalHoursAbsence).append("\n");
			}
			if (adapter.containsFilter(4)) {
				sb.append(status.totalHoursExtra).append("\n");
			}
			if (adapter.containsFilter(5)) {
				sb.append(status.totalHoursRest).append("\n");
			}
			if (adapter.containsFilter(14)) {
				sb.append(status.totalHoursWorkWaiting).append("\n");
			}
			if (adapter.containsFilter(6)) {
				sb.append(status.driveD).append("\n");
			}
			if (adapter.containsFilter(7)) {
				sb.append(status.driveT).append("\n");
			}
		} else {
			if (adapter.containsFilter(1)) {
				// Starting one character back pulls the previous newline into this span, so each
				// colored span covers the break before its value as well as the value and its own
				// break.
				int colorStart = sb.length()==0 ? 0 : sb.length()-1;
				sb.append(status.startDelta).append("\n");
				sb.setSpan(new ForegroundColorSpan(userStatus.getColorToText(status.startDelta)), colorStart, sb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			if (adapter.containsFilter(2)) {
				int colorStart = sb.length()==0 ? 0 : sb.length()-1;
				sb.append(status.endDelta).append("\n");
				sb.setSpan(new ForegroundColorSpan(userStatus.getColorToText(status.endDelta)), colorStart, sb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			if (adapter.containsFilter(3)) {
				int colorStart = sb.length()==0 ? 0 : sb.length()-1;
				sb.append(status.pauseDelta).append("\n");
				sb.setSpan(new ForegroundColorSpan(userStatus.getColorToText(status.pauseDelta)), colorStart, sb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}

		// Drops the final newline: with filters 1 and 2 in NORMAL mode, 'start\nfinish\n' becomes
		// 'start\nfinish'.
		if (sb.length()>0)
			sb.delete(sb.length()-1, sb.length());
		holder.text.setText(sb);
		holder.text.setTextColor(status.textColor);
	}

	private static void populateWeekTotals(TimeSheetUserStatus userStatus, TimeSheetAdapter adapter, int line, BodyHolder holder) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			holder.layout.setBackground(new ColorDrawable(TOTAL_WEEKS));
		} else {
			holder.layout.setBackgroundDrawable(new ColorDrawable(TOTAL_WEEKS));
		}
		SpannableStringBuilder sb = new SpannableStringBuilder();

		if (adapter.getType() == TimeSheetAdapter.ShowType.NORMAL) {
			if (adapter.containsFilter(1)) {
				// Filters 1 and 2 have no weekly total but still add an empty line, so the later
				// values keep the same line positions as in the day cells.
				sb.append("").append("\n");
			}
			if (adapter.containsFilter(2)) {
				sb.append("").append("\n");
			}
			if (adapter.containsFilter(3)) {
				String weeklyWorkTime = userStatus!=null ? userStatus.totalWeeks_workTime.get(line*-1) : null;
				sb.append(weeklyWorkTime==null ? "" : weeklyWorkTime).append("\n");
			}
			if (adapter.containsFilter(13)) {
				String weeklyWorkTime = userStatus!=null ? userStatus.totalWeeks_workTimePeriod.get(line*-1) : null;
				sb.append(weeklyWorkTime==null ? "" : weeklyWorkTime).append("\n");
			}
			if (adapter.containsFilter(12)) {
				String weeklyAbsenceTime = userStatus!=null ? userStatus.totalWeeks_absenceTime.get(line*-1) : null;
				sb.append(weeklyAbsenceTime==null ? "" : weeklyAbsenceTime).append("\n");
			}
			if (adapter.containsFilter(4)) {
				String weeklyExtraTime = userStatus!=null ? userStatus.totalWeeks_extraTime.get(line*-1) : null;
				sb.append(weeklyExtraTime==null ? "" : weeklyExtraTime).append("\n");
			}
			if (adapter.containsFilter(5)) {
				String weeklyRestTime = userStatus!=null ? userStatus.totalWeeks_restTime.get(line*-1) : null;
				sb.append(weeklyRestTime==null ? "" : weeklyRestTime).append("\n");
			}
			if (adapter.containsFilter(14)) {
				String weeklyWaitTime = userStatus!=null ? userStatus.totalWeeks_waitWorkTime.get(line*-1) : null;
				sb.append(weeklyWaitTime==null ? "" : weeklyWaitTime).append("\n");
			}
			if (adapter.containsFilter(6)) {
				String weeklyDriveDistance = userStatus!=null ? userStatus.totalWeeks_driveDistance.get(line*-1) : null;
				sb.append(weeklyDriveDistance==null ? "" : weeklyDriveDistance).append("\n");
			}
			if (adapter.containsFilter(7)) {
				String weeklyDriveTime = userStatus!=null ? userStatus.totalWeeks_driveTime.get(line*-1) : null;
				sb.append(weeklyDriveTime==null ? "" : weeklyDriveTime).append("\n");
			}
		} else {
			if (adapter.containsFilter(1)) {
				String tempTime = userStatus!=null ? userStatus.totalWeeks_startDelta.get(line*-1) : "";
				int colorStart = sb.length()==0 ? 0 : sb.length()-1;
				sb.append(tempTime).append("\n");
				sb.setSpan(new ForegroundColorSpan(userStatus.getColorToText(tempTime)), colorStart, sb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			if (adapter.containsFilter(2)) {
				String tempTime = userStatus!=null ? userStatus.totalWeeks_endDelta.get(line*-1) : "";
				int colorStart = sb.length()==0 ? 0 : sb.length()-1;
				sb.append(tempTime).append("\n");
				sb.setSpan(new ForegroundColorSpan(userStatus.getColorToText(tempTime)), colorStart, sb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			if (adapter.containsFilter(3)) {
				String tempTime = userStatus!=null ? userStatus.totalWeeks_pauseDelta.get(line*-1) : "";
				int colorStart = sb.length()==0 ? 0 : sb.length()-1;
				sb.append(tempTime).append("\n");
				sb.setSpan(new ForegroundColorSpan(userStatus.getColorToText(tempTime)), colorStart, sb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}

		if (sb.length()>0)
			sb.delete(sb.length()-1, sb.length());
		holder.text.setText(sb);
		// Week totals are always drawn in black, whatever text color the day statuses use.
		holder.text.setTextColor(Color.BLACK);
	}

	/**
	 * Empty day cells get the holiday color when isHoliday is set and the light_gray resource
	 * otherwise; their text is cleared so a recycled cell shows no stale values.
	 */
	private static void updateCellColorWhenNoStatusExists(Context context, boolean isHoliday, Calendar rightNow, int day, BodyHolder holder) {
		int year = rightNow.get(Calendar.YEAR);
		int month = rightNow.get(Calendar.MONTH);
		Calendar auxDate = Calendar.getInstance();
		auxDate.set(year, month, day);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			holder.layout.setBackground(new ColorDrawable(isHoliday ? HOLYDAYS_AND_WEEKENDS : context.getResources().getColor(R.color.light_gray)));
		} else {
			holder.layout.setBackgroundDrawable(new ColorDrawable(isHoliday ? HOLYDAYS_AND_WEEKENDS : context.getResources().getColor(R.color.light_gray)));
		}
		holder.text.setText("");
	}
	/**
	 * Caches the views that getView looks up once for each inflated cell.
	 */
	static class BodyHolder {
		ImageView dimmOverlay;
		RelativeLayout parent; 
		LinearLayout layout;
		TextView text;
		MaterialRippleLayout rippleLayout;
	}
}
