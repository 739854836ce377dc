/*
 * Binds the first, fixed column of a time-sheet table for one user row: an optional avatar and
 * employee code, the user's name, and a list of labels for the filters the adapter has active, one
 * per line. Each label line lines up with a value line that TimeSheetAdapterLastBody writes in the
 * same filter order. Tapping the row opens a multi-choice dialog whose checked state lives in a
 * set of filter ids. OK pushes that set to the adapter and saves it to preferences on a background
 * thread, while Cancel reloads the saved ids into the adapter. The listener is told when the
 * dialog opens and when it closes.
 */
package com.pelronix.view.holder;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.common.primitives.Ints;
import com.pelronix.R;
import com.pelronix.dal.TimeSheetUserStatus;
import com.pelronix.preferences.CPAppPreferences;
import com.pelronix.view.adapter.TimeSheetAdapter;

import java.util.HashSet;
import java.util.Set;

public class TimeSheetAdapterFirstBody {

	/**
	 * Reuses convertView when one is given; otherwise it inflates the layout and caches its child
	 * views in a FirstBodyHolder tag. Everything after that branch sets visibility, layout params,
	 * text and background again on each call, because a recycled view still carries the state of
	 * the row it last showed.
	 */
	public static View getView(final Context context, final TimeSheetAdapter adapter, final TimeSheetAdapter.TimeSheetListener listener, final int employeeId, TimeSheetUserStatus pTimeSheet, View convertView, ViewGroup parent) {
		FirstBodyHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.table_worksheet_view_body_first, parent, false);
			LinearLayout itemLayout = (LinearLayout) convertView.findViewById(R.id.item_layout_ll);
			
			// Set only when the view is inflated. The listener captures context, adapter,
			// listener and employeeId from that first call, and a recycled view keeps those
			// values.
			itemLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showFiltersDialog(context, adapter, listener, employeeId);
				}
			});

			holder = new FirstBodyHolder();
			holder.image = (ImageView) convertView.findViewById(R.id.user_image);
			holder.username = (TextView) convertView.findViewById(android.R.id.text1);
			holder.userNumber = (TextView) convertView.findViewById(R.id.textusernumber);
			holder.activeFilters = (TextView) convertView.findViewById(R.id.item_layout_txt);
			holder.layout = (LinearLayout) convertView.findViewById(R.id.item_body_first_layout);

			convertView.setTag(holder);
		} else {
			holder = (FirstBodyHolder) convertView.getTag();
		}

		// setBackground exists from API 16 on, so older devices get the same drawable through the
		// deprecated setBackgroundDrawable.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			holder.layout.setBackground(new ColorDrawable(context.getResources().getColor(R.color.light_gray)));
		} else {
			holder.layout.setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.light_gray)));
		}
		
		// Filter ids differ by mode: id 8 in NORMAL and id 4 in DELTAS show the avatar. When the
		// avatar is shown, the name gets weight 0 so the image keeps its space; when it is hidden,
		// the name fills the row with weight 1.
		if ((adapter.getType() == TimeSheetAdapter.ShowType.NORMAL && adapter.containsFilter(8))
				|| (adapter.getType() == TimeSheetAdapter.ShowType.DELTAS && adapter.containsFilter(4))) {
			if (holder.image.getVisibility() != View.VISIBLE) {
				holder.image.setVisibility(View.VISIBLE);
			}
			holder.username.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0f));
			holder.image.setImageDrawable(pTimeSheet.getImage(context));
		} else {
			if (holder.image.getVisibility() != View.GONE) {
				holder.image.setVisibility(View.GONE);
			}
			holder.username.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1f));
		}

		holder.username.setText(pTimeSheet.user.getName());

		// Ids 9 (NORMAL) and 5 (DELTAS) show the employee code. A non-empty code such as 123 is
		// shown as (123), and an empty one is set as it is. getEmployeeCode() must not return
		// null, since isEmpty() is called on it.
		if ((adapter.getType() == TimeSheetAdapter.ShowType.NORMAL && adapter.containsFilter(9))
				|| (adapter.getType() == TimeSheetAdapter.ShowType.DELTAS && adapter.containsFilter(5))) {
			if (holder.userNumber.getVisibility() != View.VISIBLE) {
				holder.userNumber.setVisibility(View.VISIBLE);
			}
			if (!pTimeSheet.user.getEmployeeCode().isEmpty()) {
				holder.userNumber.setText("(" + pTimeSheet.user.getEmployeeCode() + ")");	
			} else {
				holder.userNumber.setText(pTimeSheet.user.getEmployeeCode());
			}
		} else {
			if (holder.userNumber.getVisibility() != View.GONE) {
				holder.userNumber.setVisibility(View.GONE);
			}
			holder.userNumber.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1f));
		}
		populateFilters(context, adapter, holder);
		return convertView;
	}

	/**
	 * Appends one label per active filter, each followed by a newline. NORMAL checks ids in the
	 * order 1, 2, 3, 13, 12, 4, 5, 14, 6, 7, and any other type uses the delta labels for 1, 2, 3.
	 * This order must match TimeSheetAdapterLastBody so that labels and values share lines.
	 * Example: filters {3, 1} give the start label, a newline, then the work-hours label.
	 */
	private static void populateFilters(Context context, TimeSheetAdapter adapter, FirstBodyHolder holder) {
		Resources res = context.getResources();

		StringBuilder sb = new StringBuilder();
		if (adapter.getType() == TimeSheetAdapter.ShowType.NORMAL) {
			holder.activeFilters.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
			if (adapter.containsFilter(1)) {
				sb.append(res.getString(R.string.eod_i_start)).append("\n");
			}
			if (adapter.containsFilter(2)) {
				sb.append(res.getString(R.string.eod_i_end)).append("\n");
			}
			if (adapter.containsFilter(3)) {
				sb.append(res.getString(R.string.eod_i_work_hours)).append("\n");
			}
			if (adapter.containsFilter(13)) {
				sb.append(res.getString(R.string.eod_i_working_period_hours)).append("\n");
			}
			if (adapter.containsFilter(12)) {
				sb.append(res.getString(R.string.eod_i_absence_time)).append("\n");
			}
			if (adapter.containsFilter(4)) {
				sb.append(res.getString(R.string.eod_i_extra_hours)).append("\n");
			}
			if (adapter.containsFilter(5)) {
				sb.append(res.getString(R.string.eod_i_rest_hours)).append("\n");
			}
			if (adapter.containsFilter(14)) {
				sb.append(res.getString(R.string.eod_i_wait_hours)).append("\n");
			}
			if (adapter.containsFilter(6)) {
				sb.append(res.getString(R.string.eod_i_drive_distance)).append("\n");
			}
			if (adapter.containsFilter(7)) {
				sb.append(res.getString(R.string.eod_i_drive_time)).append("\n");
			}
		} else {
			holder.activeFilters.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			if (adapter.containsFilter(1)) {
				sb.append(res.getString(R.string.eod_i_start_delta)).append("\n");
			}
			if (adapter.containsFilter(2)) {
				sb.append(res.getString(R.string.eod_i_end_delta)).append("\n");
			}
			if (adapter.containsFilter(3)) {
				sb.append(res.getString(R.string.eod_i_pause_delta)).append("\n");
			}
		}
		// Drops the trailing newline; with no active filters the builder stays empty and the text
		// becomes an empty string.
		if (sb.length() > 0) {
			sb.deleteCharAt(sb.length() - 1);
		}
		holder.activeFilters.setText(sb.toString());
	}

	/**
	 * Loads the option texts and this employee's saved filter ids for the current mode. It then
	 * shows a multi-choice dialog whose edits stay in selectedIds until OK or Cancel.
	 */
	private static void showFiltersDialog(final Context context, final TimeSheetAdapter adapter, final TimeSheetAdapter.TimeSheetListener listener,
			final int employeeId) {
		final boolean deltas = adapter.getType() == TimeSheetAdapter.ShowType.DELTAS;
		Resources res = context.getResources();
		
		String[] options;
		if (deltas) {
			options = res.getStringArray(R.array.end_of_day_delta_filters);
		} else {
			options = res.getStringArray(R.array.end_of_day_filters);
		}
		String[] i_options;
		if (deltas) {
			i_options = res.getStringArray(R.array.end_i_of_day_delta_filters);
		} else {
			i_options = res.getStringArray(R.array.end_i_of_day_filters);
		}

		// Each option becomes i_options[i] + " - " + options[i]. options must hold at least as
		// many entries as i_options, or this loop throws ArrayIndexOutOfBoundsException.
		for (int i = 0; i < i_options.length; ++i) {
			options[i] = i_options[i] + " - " + options[i];
		}
		
		int[] filters;
		if (deltas) {
			filters = CPAppPreferences.getEndOfDayDeltaFilters(context, employeeId);
		} else {
			filters = CPAppPreferences.getEndOfDayFilters(context, employeeId);
		}

		// A set keeps each id once and gives quick membership checks. The item listener and the OK
		// handler both use it.
		final Set<Integer> selectedIds = new HashSet<Integer>(Ints.asList(filters));

		AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.dialog_style);

		// Dialog row i stands for filter id MAPPING_*_INDEX_TO_ID[i], so the mapping array must be
		// at least as long as options. A row starts checked when the id its index maps to is among
		// the saved ids.
		boolean[] selected = new boolean[options.length];
		if (!deltas) {
			for (int i = 0; i < selected.length; ++i) {
				selected[i] = selectedIds.contains(TimeSheetAdapter.MAPPING_NORMAL_INDEX_TO_ID[i]);
			}
		} else {
			for (int i = 0; i < selected.length; ++i) {
				selected[i] = selectedIds.contains(TimeSheetAdapter.MAPPING_DELTAS_INDEX_TO_ID[i]);
			}
		}

		builder.setTitle(context.getString(R.string.eod_filter_options));

		builder.setMultiChoiceItems(options, selected, new DialogInterface.OnMultiChoiceClickListener() {
			// which is the index of the item whose checkbox changed
			@Override
			public void onClick(DialogInterface dialog, int which, boolean isChecked) {

				// Turns the row index back into its filter id through the same mapping used to
				// pre-check the rows. Adding an id that is already present, or unchecking one that
				// is absent, leaves the set unchanged.
				int filterID;
				if (deltas) {
					filterID = TimeSheetAdapter.MAPPING_DELTAS_INDEX_TO_ID[which];
				} else {
					filterID = TimeSheetAdapter.MAPPING_NORMAL_INDEX_TO_ID[which];
				}
				if (isChecked) {
					// if the user checked the item, add it to the selected
					// items
					selectedIds.add(filterID);
				} else if (selectedIds.contains(filterID)) {
					// else, if the item is already in the set, remove it
					selectedIds.remove(filterID);
				}
			}
		});

		builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				// replaced by the click listener set after show()
			}
		});

		builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				// Discards the dialog's edits. selectedIds is left behind, and the adapter
				// receives the filters last saved for this employee again.
				listener.onDialogClosed(false);
				if (deltas) {
					adapter.setFilters(CPAppPreferences.getEndOfDayDeltaFilters(context, employeeId), true);
				} else {
					adapter.setFilters(CPAppPreferences.getEndOfDayFilters(context, employeeId), true);
				}
			}
		});

		// Back or an outside touch cancels the dialog without calling the button handlers.
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				listener.onDialogClosed(false);
			}
		});

		// Pairs with onDialogClosed(false) in the OK, Cancel and cancel listener handlers.
		listener.onDialogOpen();
		final AlertDialog dialog = builder.create();
		dialog.show();

		// getButton returns null until the dialog is shown, so the OK handler is attached after
		// show(). A listener set on the button this way takes the place of the dialog's automatic
		// dismiss, hence the explicit dismiss() below.
		Button positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
		positiveButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				dialog.dismiss();
				listener.onDialogClosed(false);

				// The adapter is updated here on the UI thread, which draws its cells, and
				// preferences are written off it. The id array follows HashSet iteration order,
				// not list order.
				final int[] filters = Ints.toArray(selectedIds);
				adapter.setFilters(filters, true);
				// Each OK click starts a new thread for the write. The adapter already shows the
				// new filters before the save finishes.
				new Thread(new Runnable() {
					public void run() {
						if (deltas) {
							CPAppPreferences.setEndOfDayDeltaFilters(context, filters, employeeId);
						} else {
							CPAppPreferences.setEndOfDayFilters(context, filters, employeeId);
						}
					}
				}).start();
			}
		});
	}

	/**
	 * Holds the views found at inflation, so rebinding a recycled row needs no findViewById calls.
	 */
	static class FirstBodyHolder {

		ImageView image;
		TextView username;
		TextView userNumber;
		TextView activeFilters;
		LinearLayout layout;
	}
}
