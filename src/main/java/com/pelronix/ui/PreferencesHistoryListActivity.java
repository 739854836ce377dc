/*
 * Shows the stored history of preference changes as a table with four columns: date, user, key
 * with value, and description. Tapping a header re-sorts the table. On init it loads the history
 * rows, filtered by the keys of the description map. It gives each row its localized description
 * and, where the user can be found, the user's name, then sorts the rows by their natural order. A
 * header tap picks the column and direction, sorts in place the list the adapter holds, refreshes
 * the list and moves the sort arrow to that header.
 */
package com.pelronix.ui;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pelronix.Constants;
import com.pelronix.R;
import com.pelronix.dal.QuatenusCheckPointUser;
import com.pelronix.database.contract.PreferenceHistory;
import com.pelronix.database.helper.PreferencesHistoryDatabase;
import com.pelronix.database.provider.helper.UserHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class PreferencesHistoryListActivity extends MyCheckPointBaseActivity {
	private TextView tvDate, tvUser, tvKeyValue, tvDescription;
	private List<PreferenceHistory> preferenceHistoryList = null;
	private PreferenceHistoryListAdapter adapter;
	private OrderBy order;

	@Override
	public void initActivity(Bundle savedInstanceState) {
		tvDate = (TextView) findViewById(R.id.preferences_history_headers_date);
		tvUser = (TextView) findViewById(R.id.preferences_history_headers_user);
		tvKeyValue = (TextView) findViewById(R.id.preferences_history_headers_key_value);
		tvDescription = (TextView) findViewById(R.id.preferences_history_headers_description);

		// The starting state is the date column in descending order, and updateHeaderViews draws
		// the arrow for it.
		order = new OrderBy();
		order.ascending = false;
		order.column = 0;

		preferenceHistoryList = new ArrayList<PreferenceHistory>();
		updateSyncList();

		ListView preferenceHistoryListView = (ListView) findViewById(R.id.preferences_history_list);
		// The adapter is built after updateSyncList because that method replaces the list object.
		// The adapter and reOrder then share one list, so sorting it in place shows up through
		// notifyDataSetChanged.
		adapter = new PreferenceHistoryListAdapter(getApplicationContext(), R.layout.view_list_element_preference_history, preferenceHistoryList);
		preferenceHistoryListView.setAdapter(adapter);
		updateHeaderViews();
	}

	private boolean updateSyncList() {
		Map<String, QuatenusCheckPointUser> checkpointUserMap;

		preferenceHistoryList.clear();
		PreferencesHistoryDatabase preferencesHistoryDatabase = new PreferencesHistoryDatabase(getApplicationContext());

		// get all users referenced in the history
		Cursor current = UserHelper.getUsersCursor(preferencesHistoryDatabase.getUserIds());
		checkpointUserMap = new HashMap<String, QuatenusCheckPointUser>();
		if (current != null) {
			try {
				if (current.moveToFirst()) {
					Map<String, Integer> columns = UserHelper.getColumns(current);
					do {
						QuatenusCheckPointUser checkPointUser = UserHelper.getCurrentFromCursor(current, columns);
						// The map is keyed by the display id as text so it can be matched against
						// each history row's user field.
						checkpointUserMap.put(String.valueOf(checkPointUser.getDisplayUserId()), checkPointUser);
					} while (current.moveToNext());
				}
			} finally {
				// The finally block closes the cursor even if reading a row throws.
				current.close();
			}
		}

		// get preferences
		String[] preferenceArray = Constants.Preferences.MAP_DESCRIPTION_KEY.keySet().toArray(new String[Constants.Preferences.MAP_DESCRIPTION_KEY.size()]);
		preferenceHistoryList = preferencesHistoryDatabase.getAllPreferenceHistory(preferenceArray);

		Integer descriptionKey;
		String description;

		Resources resources = getResources();

		// For each row, the description is the string resource mapped from its key. The user name
		// is set only when the row's user id is in the map; otherwise userDesc is left untouched.
		for (int preferenceCount = preferenceHistoryList.size() - 1; preferenceCount >= 0; preferenceCount--) {
			descriptionKey = Constants.Preferences.MAP_DESCRIPTION_KEY.get(preferenceHistoryList.get(preferenceCount).getKey());
			description = resources.getString(descriptionKey);
			preferenceHistoryList.get(preferenceCount).setDescription(description);
			if (checkpointUserMap.get(preferenceHistoryList.get(preferenceCount).getUser()) != null) {
				preferenceHistoryList.get(preferenceCount).setUserDesc(checkpointUserMap.get(preferenceHistoryList.get(preferenceCount).getUser()).getName());
			}
		}

		// This uses PreferenceHistory's natural ordering, not the comparator for the current
		// column.
		Collections.sort(preferenceHistoryList);

		return true;
	}

	public void onBackPressed(View v) {
		onBackPressed();
	}

	@Override
	public boolean showWaitDialog() {
		return false;
	}

	@Override
	public String getEntityDescription() {
		return "";
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_preferences_history;
	}

	/**
	 * The three header wrappers map to columns 1 to 3, and any other view, including the date
	 * header, selects column 0. Tapping the current column flips the direction, while a new column
	 * starts ascending. For example, from date descending, a tap on user gives column 1 ascending,
	 * and a second tap gives descending.
	 */
	public void orderBy(View view) {
		int column = 0;
		switch (view.getId()) {
		case R.id.preferences_history_headers_user_wrapper:
			column = 1;
			break;
		case R.id.preferences_history_headers_key_value_wrapper:
			column = 2;
			break;
		case R.id.preferences_history_headers_description_wrapper:
			column = 3;
			break;
		default:
			break;
		}
		if (order.column == column) {
			order.ascending = !order.ascending;
		} else {
			order.ascending = true;
		}
		order.column = column;

		reOrder();

	}

	private void reOrder() {
		Collections.sort(preferenceHistoryList, PreferenceHistory.getComparator(order.column, order.ascending));
		adapter.notifyDataSetChanged();
		updateHeaderViews();
	}

	private void updateHeaderViews() {
		int orderImageId;
		if (order.ascending) {
			orderImageId = R.drawable.ic_sort_asc;
		} else {
			orderImageId = R.drawable.ic_sort_desc;
		}
		// All four arrows are cleared first so that only the sorted column shows one.
		tvDate.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		tvUser.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		tvKeyValue.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		tvDescription.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

		switch (order.column) {
		case 0:
		// A column value outside 1 to 3 falls back to the date header.
		default:
			tvDate.setCompoundDrawablesWithIntrinsicBounds(0, 0, orderImageId, 0);
			break;
		case 1:
			tvUser.setCompoundDrawablesWithIntrinsicBounds(0, 0, orderImageId, 0);
			break;
		case 2:
			tvKeyValue.setCompoundDrawablesWithIntrinsicBounds(0, 0, orderImageId, 0);
			break;
		case 3:
			tvDescription.setCompoundDrawablesWithIntrinsicBounds(0, 0, orderImageId, 0);
			break;
		}
	}

	@Override
	public void updateResultsInUi() {

	}

	/**
	 * Holds the current sort column (0 date, 1 user, 2 key with value, 3 description) and its
	 * direction.
	 */
	private class OrderBy {
		public boolean ascending;
		public int column;
	}

	private class PreferenceHistoryListAdapter extends ArrayAdapter<PreferenceHistory> {
		private LayoutInflater inflater;
		private int resourceId;
		private SimpleDateFormat dateFormatter;

		public PreferenceHistoryListAdapter(Context context, int resource, List<PreferenceHistory> list) {
			super(context, resource, list);
			inflater = LayoutInflater.from(context);
			resourceId = resource;

			// The date uses two lines: the time first, then weekday, day, month name and two-digit
			// year, in the device locale and time zone.
			dateFormatter = new SimpleDateFormat("HH:mm\nEEE, d MMM yy", Locale.getDefault());
			dateFormatter.setTimeZone(TimeZone.getDefault());
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;

			// A new row is inflated and its text views are cached in a ViewHolder stored as the
			// tag; recycled rows reuse that tag.
			if (convertView == null) {
				convertView = inflater.inflate(resourceId, parent, false);

				holder = new ViewHolder();
				holder.tvDate = (TextView) convertView.findViewById(R.id.preferences_history_list_item_date_textView);
				holder.tvUser = (TextView) convertView.findViewById(R.id.preferences_history_list_item_user_textView);
				holder.tvKeyValue = (TextView) convertView.findViewById(R.id.preferences_history_list_item_key_value_textView);
				holder.tvDescription = (TextView) convertView.findViewById(R.id.preferences_history_list_item_description_textView);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			Long epoch = getItem(position).getEpoch();
			// Long.MIN_VALUE means no timestamp; the date text is cleared.
			if (epoch != Long.MIN_VALUE) {
				holder.tvDate.setText(dateFormatter.format(epoch));
			} else {
				holder.tvDate.setText("");
			}

			// A row with no user id shows empty text. Otherwise userDesc is shown, which
			// updateSyncList fills only when the id matched a loaded user.
			String user = "";
			if (getItem(position).getUser() != null) {
				user = getItem(position).getUserDesc();
			}
			holder.tvUser.setText(user);

			// The key and value share one cell, separated by a comma and a line break.
			holder.tvKeyValue.setText(String.format("%s,\n%s", getItem(position).getKey(), getItem(position).getValue()));

			holder.tvDescription.setText(getItem(position).getDescription());

			return convertView;
		}

		private class ViewHolder {
			public TextView tvDate;
			public TextView tvUser;
			public TextView tvKeyValue;
			public TextView tvDescription;
		}

	}

}
