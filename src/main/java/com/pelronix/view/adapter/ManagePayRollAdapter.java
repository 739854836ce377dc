/*
 * Supplies the cells of a fixed-header table that lists payroll rows from a database cursor and
 * lets the user select rows and edit them. The cursor is replaced through swapCursor, which scans
 * it for read-only rows, and getView dispatches by row and column to holder classes that read the
 * payroll at that cursor position. Selection is a shared list of cursor positions. The
 * first-column checkboxes and the select-all header write it, and the cell click listener reads it
 * so that one edit applies to every selected row. Edits go to PayRollAllowanceUpdateTask or its
 * UpdateAllowancesTask subclass, and allowance changes come back through the listener methods into
 * the adapter's caches, which body cells read.
 */
package com.pelronix.view.adapter;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.dornevan.asynctask.BaseAsyncTask;
import com.dornevan.utils.AlertDialogUtils;
import com.dornevan.utils.DatabaseUtils;
import com.pelronix.R;
import com.pelronix.dal.PayRollFilter;
import com.pelronix.dal.QuatenusCheckPointUser;
import com.pelronix.database.contract.AllowanceType;
import com.pelronix.database.contract.AllowanceTypeUser;
import com.pelronix.database.contract.PayRoll;
import com.pelronix.database.contract.PayRollAllowance;
import com.pelronix.database.provider.helper.PayRollAllowancesHelper;
import com.pelronix.database.provider.helper.PayRollHelper;
import com.pelronix.enums.PayRollFilterType;
import com.pelronix.enums.PayRollViewTypesEnum;
import com.pelronix.ui.ManagePayRollActivity;
import com.pelronix.ui.PayRollActivity;
import com.pelronix.ui.dialogs.MonthEndClosingAlert;
import com.pelronix.web.tasks.PayRollAllowanceUpdateTask;
import com.bravaren.tablefixheaders.adapters.BaseTableAdapter;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Implements the allowance-change listener so update tasks can push new allowance data back into
 * the caches that body cells read.
 */
public class ManagePayRollAdapter extends BaseTableAdapter implements PayRollAllowanceUpdateTask.AllowancesChangesListener {

	/**
	 * Height in pixels for every row, read once from resources in the constructor.
	 */
	private final int mColumnsHeight;
	private Context mContext;
	private final ManagePayRollActivity mActivity;
	private final List<PayRollFilter> mHeaders;
	private LayoutInflater inflater;
	private final DateFormat mDateFormat;
	private String mFromCalendarText;
	private String mToCalendarText;
	private final SimpleDateFormat mDayFormat;
	/**
	 * Holds the current cursor. It is atomic because swapCursorAsync replaces it while cells read
	 * it through getCursor.
	 */
	private final AtomicReference<Cursor> mCursorRef;
	private Map<Long, List<PayRollAllowance>> mRealPayRollAllowances;//cached allowances per payroll id, avoids frequent queries
	/**
	 * Allowance types per user id. UpdateAllowancesTask looks here for the allowance id when it
	 * must create a new payroll allowance.
	 */
	private Map<Integer, List<AllowanceTypeUser>> mUserAllowancesTypes;
	/**
	 * Open or closed flag per day, keyed by dayKey. onDateChange fills it and date cells read it
	 * to decide on the lock icon.
	 */
	private Map<Integer, Boolean> mTimeSheetDayState;
	/**
	 * Cursor positions of checked rows, in the order they were checked. While it is non-empty,
	 * cell edits apply to all these rows and clicks on other rows are ignored.
	 */
	private final List<Integer> mSelectedPositions;
	/**
	 * Cursor positions of read-only payrolls in the current cursor, rebuilt on the main thread on
	 * every swap.
	 */
	private final List<Integer> mClosedPayroolsPositions;
	/**
	 * Latest select-all run. A new header checkbox change cancels it if it has not finished.
	 */
	private SelectAllTask selectAllTask;
	private final View.OnClickListener mOnDateClickListener;
	/**
	 * Latest cursor swap. swapCursor cancels it before starting another if it is still running.
	 */
	private BaseAsyncTask mSwapCursorTask;
	private Calendar mEndDateCalendar;
	private Calendar mStartDateCalendar;
	/**
	 * Compared with the CLOSED day type id to switch selection rules: in that mode every row can
	 * be selected, read-only or not.
	 */
	private int managePayrollDayTypeId;

	/**
	 * Copies the given headers, so later changes to the caller's list don't alter the columns. It
	 * then sets the date range without notifying, since no table is bound yet.
	 */
	public ManagePayRollAdapter(ManagePayRollActivity activity, long fromDate, long toDate, View.OnClickListener onDateClickListener,
								List<PayRollFilter> allTableColumnsHeaders) {
		// Keeps the application context for resources and strings. Dialogs and inflation use the
		// activity instead.
		mContext = activity.getApplicationContext();
		mActivity = activity;
		mCursorRef = new AtomicReference<>();
		mClosedPayroolsPositions = new ArrayList<>();
		mOnDateClickListener = onDateClickListener;
		inflater = activity.getLayoutInflater();
		mRealPayRollAllowances = new HashMap<>();
		mUserAllowancesTypes = new HashMap<>();
		mTimeSheetDayState = new HashMap<>();
		mSelectedPositions = new ArrayList<>();
		mHeaders = new ArrayList<>();

		List<PayRollFilter> payRollFilters = new ArrayList<>();
		payRollFilters.addAll(allTableColumnsHeaders);
		mHeaders.addAll(payRollFilters);

		mFromCalendarText = null;
		mToCalendarText = null;
		mDateFormat = DateFormat.getDateInstance(DateFormat.SHORT, Locale.getDefault());
		mDayFormat = new SimpleDateFormat("E", Locale.getDefault());
		onDateChange(fromDate, toDate, false);
		mColumnsHeight = mContext.getResources().getDimensionPixelSize(R.dimen.time_sheet_adapter_column_min_height);
		mSwapCursorTask = null;
	}

	public void setUserAllowancesTypes(int userId, List<AllowanceTypeUser> allowanceTypeUser) {
		mUserAllowancesTypes.put(userId, allowanceTypeUser);
	}

	public void setPayRollAllowances(long payrollID, List<PayRollAllowance> payRollAllowance) {
		mRealPayRollAllowances.put(payrollID, payRollAllowance);
	}

	public void removePayRollAllowances(long payrollID) {
		mRealPayRollAllowances.remove(payrollID);
	}

	public void clearSelection() {
		mSelectedPositions.clear();
	}

	public Calendar getStartDateCalendar() {
		return mStartDateCalendar;
	}

	public Calendar getEndDateCalendar() {
		return mEndDateCalendar;
	}

	/**
	 * Packs year and day of year into one int, for example day 45 gives year * 1000 + 45. Day of
	 * year never exceeds 366, so no two dates share a key.
	 */
	private static int dayKey(Calendar calendar) {
		return calendar.get(Calendar.YEAR) * 1000 + calendar.get(Calendar.DAY_OF_YEAR);
	}

	/**
	 * Stores the range start and end as calendars, along with their short date texts for the
	 * corner header. It records the open or closed state of each day, then empties the table by
	 * swapping in a null cursor, so a new cursor must be supplied afterwards.
	 */
	public void onDateChange(long fromDate, long toDate, boolean notify) {
		mStartDateCalendar = Calendar.getInstance(TimeZone.getDefault());
		mStartDateCalendar.setTimeInMillis(fromDate);
		mEndDateCalendar = Calendar.getInstance(TimeZone.getDefault());
		mEndDateCalendar.setTimeInMillis(toDate);
		// Formatted in the default time zone so the header text matches the calendars above.
		final DateFormat sDateFormat = DateFormat.getDateInstance(DateFormat.SHORT);
		sDateFormat.setTimeZone(TimeZone.getDefault());
		mFromCalendarText = sDateFormat.format(mStartDateCalendar.getTime());
		mToCalendarText = sDateFormat.format(mEndDateCalendar.getTime());
		Calendar tmpCal = Calendar.getInstance(TimeZone.getDefault());
		tmpCal.setTimeInMillis(mStartDateCalendar.getTimeInMillis());
		// Every day from start to end, both included, is marked open or closed. The map is keyed
		// by year and day of year, so every date in the range keeps its own entry.
		while (tmpCal.getTimeInMillis() <= mEndDateCalendar.getTimeInMillis()) {
			int day = dayKey(tmpCal);
			// Each day is checked in the default time zone, the same zone the calendars use.
			final boolean isClosed = MonthEndClosingAlert.isDayClosed(mContext, tmpCal.getTimeInMillis(), TimeZone.getDefault());
			mTimeSheetDayState.put(day, isClosed);
			tmpCal.add(Calendar.DATE, 1);
		}
		// Swapping in null makes getRowCount return 0 until a new cursor arrives. swapCursor
		// returns null, so closing the old cursor happens inside swapCursorAsync.
		final Cursor oldCursor = this.swapCursor(null);
		if (oldCursor != null) {
			DatabaseUtils.closeAsync(oldCursor);
		}
		// The constructor passes false here because nothing is shown yet.
		if (notify) {
			this.notifyDataSetChanged();
		}
	}

	@Override
	public int getRowCount() {
		// No cursor means an empty table rather than an error.
		final Cursor cursor = mCursorRef.get();
		return cursor != null ? cursor.getCount() : 0;
	}

	@Override
	public int getColumnCount() {
		return mHeaders.size();
	}

	@Override
	public View getView(int row, int column, View convertView, ViewGroup parent) {
		// The view type comes from the row, the column and the column count. The table row number
		// is used directly as the cursor position.
		PayRollViewTypesEnum timeSheetViewTypesEnum = PayRollViewTypesEnum.get(row, column, mHeaders.size(), true);
		View view = null;
		Cursor mCursor = getCursor();

		switch (timeSheetViewTypesEnum) {
			case FIRST_HEADER:
				view = getFirstHeader(convertView, parent);
				break;
			case HEADER:
				view = getHeader(column, convertView, parent);
				break;
			case LAST_HEADER:
				view = getHeader(column, convertView, parent);
				break;
			case FIRST_BODY:
				view = getFirstBody(mCursor, row, convertView, parent);
				break;
			case BODY:
				view = getBody(mCursor, row, row, column, convertView, parent);
				break;
			// Rendered exactly like other body cells; only its view type differs.
			case LAST_BODY:
				view = getLastBody(mCursor, row, row, column, convertView, parent);
				break;
			// Any other type is treated as a programming error.
			default:
				throw new RuntimeException();
		}

		return view;
	}

	@Override
	public int getWidth(int column) {
		// Passes -1 as the row, so the column alone picks the type and its base width.
		final PayRollViewTypesEnum timeSheetViewTypesEnum = PayRollViewTypesEnum.get(-1, column, mHeaders.size(), true);
		int size = 0;
		if (timeSheetViewTypesEnum != null) {
			size = timeSheetViewTypesEnum.getCellWidth(mContext, true);
			switch (timeSheetViewTypesEnum) {
				case FIRST_HEADER:
				case FIRST_BODY:
					// Compound assignment keeps the int: a base of 75 becomes 90 here and 105
					// below (75 * 1.4 = 105.0).
					size *= 1.2;
					break;
				case HEADER:
				case LAST_HEADER:
				case BODY:
				case LAST_BODY:
					size *= 1.4;
					break;
			}
		}
		return size;
	}

	@Override
	public int getHeight(int row) {
		return mColumnsHeight;
	}

	@Override
	public int getItemViewType(int row, int column) {
		final PayRollViewTypesEnum timeSheetViewTypesEnum = PayRollViewTypesEnum.get(row, column, mHeaders.size(), true);
		// Returns -1 when no type matches the cell.
		return timeSheetViewTypesEnum == null ? -1 : timeSheetViewTypesEnum.getId();
	}

	@Override
	public int getViewTypeCount() {
		return PayRollViewTypesEnum.values().length;
	}

	/**
	 * Starts an asynchronous swap and always returns null, because the previous cursor is closed
	 * inside swapCursorAsync rather than handed back. A pending swap is cancelled first so the
	 * latest cursor wins.
	 */
	public Cursor swapCursor(Cursor newCursor) {
		if (mSwapCursorTask != null && mSwapCursorTask.getStatus() != AsyncTask.Status.FINISHED) {
			mSwapCursorTask.cancel(true);
		}
		// The callback redraws the table when execSimple delivers a non-null result.
		// swapCursorAsync always returns true.
		mSwapCursorTask = BaseAsyncTask.execSimple(newCursor, this::swapCursorAsync, result -> {
			if (result != null) {
				notifyDataSetChanged();
			}
		});
		return null;
	}

	/**
	 * Scans the new cursor once to find read-only payrolls; for example, read-only rows 0 and 3
	 * give closed positions [0, 3]. It posts them to the main thread, then swaps the cursor in.
	 */
	private boolean swapCursorAsync(Cursor newCursor) {
		final List<Integer> closedPositions = new ArrayList<>();
		// A null or empty cursor leaves the closed list empty.
		if (newCursor != null && newCursor.moveToFirst()) {
			int index = 0;
			do {
				PayRoll payroll = PayRollHelper.getCurrentFromCursor(newCursor);
				if (payroll.isReadOnly()) {
					closedPositions.add(index);
				}
				++index;
			} while (newCursor.moveToNext());
		}
		// The list is replaced on the main thread because views and click handlers read it there.
		mActivity.runOnUiThread(() -> {
			mClosedPayroolsPositions.clear();
			mClosedPayroolsPositions.addAll(closedPositions);
		});
		final Cursor oldCursor = mCursorRef.getAndSet(newCursor);
		// The old cursor is closed only if it is still open and is not the same object as the new
		// one, so swapping a cursor with itself keeps it usable.
		if (oldCursor != null && !oldCursor.isClosed() && newCursor != oldCursor) {
			DatabaseUtils.closeAsync(oldCursor);
		}
		return true;
	}

	protected Cursor getCursor() {
		return mCursorRef.get();
	}

	/**
	 * Recycled views carry their holder as the tag, set in each holder's constructor.
	 */
	private View getFirstHeader(View convertView, ViewGroup parent) {
		FisrtHeaderHolder holderView;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.manage_payroll_first_header, parent, false);
			holderView = new FisrtHeaderHolder(convertView);
		} else {
			holderView = (FisrtHeaderHolder) convertView.getTag();
		}
		// Rebinds every time, because the dates and the select-all state can change without new
		// views being made.
		holderView.populate(this, mFromCalendarText, mToCalendarText, mOnDateClickListener);
		return convertView;
	}

	private View getHeader(int column, View convertView, ViewGroup parent) {
		HeaderHolder holderView = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.manage_payroll_header, parent, false);
			holderView = new HeaderHolder(convertView);
		} else {
			holderView = (HeaderHolder) convertView.getTag();
		}
		if (holderView != null) {
			holderView.populate(mHeaders.get(column));
		}
		return convertView;
	}

	private View getFirstBody(Cursor mCursor, int cursorIndex, View convertView, ViewGroup parent) {
		FirstBodyHolder holderView = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.manage_payroll_first_body, parent, false);
			holderView = new FirstBodyHolder(convertView);
		} else {
			holderView = (FirstBodyHolder) convertView.getTag();
		}
		// Binds only when the cursor is open and has this row; otherwise the recycled view keeps
		// whatever it showed before.
		if (mCursor != null && !mCursor.isClosed() && mCursor.moveToPosition(cursorIndex) && holderView != null) {
			holderView.populate(cursorIndex, PayRollHelper.getCurrentFromCursor(mCursor), this);
		}
		return convertView;
	}

	private View getBody(Cursor mCursor, int cursorIndex, int row, int column, View convertView, ViewGroup parent) {
		BodyHolder holderView;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.manage_payroll_body, parent, false);
			holderView = new BodyHolder(convertView);
		} else {
			holderView = (BodyHolder) convertView.getTag();
		}
		if (mCursor != null && !mCursor.isClosed() && mCursor.moveToPosition(cursorIndex) && holderView != null) {
			holderView.populate(row, PayRollHelper.getCurrentFromCursor(mCursor), mHeaders.get(column), this);
		}
		return convertView;
	}

	/**
	 * Same binding as getBody; only the view type of the last column differs.
	 */
	private View getLastBody(Cursor mCursor, int cursorIndex, int row, int column, View convertView, ViewGroup parent) {
		BodyHolder holderView;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.manage_payroll_body, parent, false);
			holderView = new BodyHolder(convertView);
		} else {
			holderView = (BodyHolder) convertView.getTag();
		}
		if (mCursor != null && !mCursor.isClosed() && mCursor.moveToPosition(cursorIndex) && holderView != null) {
			holderView.populate(row, PayRollHelper.getCurrentFromCursor(mCursor), mHeaders.get(column), this);
		}
		return convertView;
	}

	@Override
	public void onUserAllowancesChanged(int userId, List<AllowanceTypeUser> allowanceTypeUsers) {
		setUserAllowancesTypes(userId, allowanceTypeUsers);
		final Map<Integer, List<AllowanceTypeUser>> tmpMap = new HashMap<>();
		tmpMap.putAll(mUserAllowancesTypes);
		PayRollActivity.putAllowanceTypeUserCache(tmpMap);
	}

	@Override
	public void onPayRollAllowancesChanged(long payrollId, List<PayRollAllowance> payRollAllowances) {
		setPayRollAllowances(payrollId, payRollAllowances);
		final Map<Long, List<PayRollAllowance>> tmpMap = new HashMap<>();
		tmpMap.putAll(mRealPayRollAllowances);
		PayRollActivity.putPayRollAllowanceCache(tmpMap);
	}

	@Override
	public void clearSelected() {
		clearSelection();
	}

	/**
	 * Reads the payroll at each selected position, in selection order. Positions beyond the
	 * current cursor are skipped, and no cursor gives an empty list.
	 */
	public List<PayRoll> getSelectedItems() {
		final List<PayRoll> resultList = new ArrayList<>();
		final Cursor cursor = getCursor();
		if (cursor != null) {
			for (Integer index : mSelectedPositions) {
				if (cursor.moveToPosition(index)) {
					resultList.add(PayRollHelper.getCurrentFromCursor(cursor));
				}
			}
		}
		return resultList;
	}

	public void setManagePayrollDayTypeId(int managePayrollDayTypeId) {
		this.managePayrollDayTypeId = managePayrollDayTypeId;
	}

	public int getManagePayrollDayTypeId() {
		return managePayrollDayTypeId;
	}

	/**
	 * Click handler for one body cell, bound to the payroll, its row position and the column
	 * header at bind time.
	 */
	private static class CellClickListener implements View.OnClickListener {

		private final ManagePayRollAdapter mAdapter;
		private final PayRoll mClickedPayRoll;
		private final PayRollFilter mFilter;
		private final int mClickedPosition;

		CellClickListener(ManagePayRollAdapter adapter, PayRoll payRoll, int position, PayRollFilter header) {
			mAdapter = adapter;
			mClickedPayRoll = payRoll;
			mFilter = header;
			mClickedPosition = position;
		}

		@Override
		public void onClick(View view) {
			if (mAdapter == null || mClickedPayRoll == null || mFilter == null) {
				return;
			}
			// With rows selected, only clicks on a selected row act; for example, with rows 2 and
			// 5 selected, a click on row 3 does nothing.
			final boolean dontAllowClicks = !mAdapter.mSelectedPositions.isEmpty() && !mAdapter.mSelectedPositions.contains(mClickedPosition);
			if (dontAllowClicks) {
				return;
			}
			List<PayRoll> selectedPayRolls = new ArrayList<>();
			List<Integer> selectedIndexes = new ArrayList<>();
			selectedIndexes.addAll(mAdapter.mSelectedPositions);
			// With no selection, the edit applies to the clicked payroll alone. Otherwise payrolls
			// are re-read from the cursor at each selected position.
			if (selectedIndexes.isEmpty()) {
				selectedPayRolls.add(mClickedPayRoll);
			} else {
				final Cursor cursor = mAdapter.getCursor();
				if (cursor != null) {
					for (Integer index : selectedIndexes) {
						if (cursor.moveToPosition(index)) {
							selectedPayRolls.add(PayRollHelper.getCurrentFromCursor(cursor));
						}
					}
				}
			}
			// Untyped columns are told apart by description length. Two characters mark the open
			// or closed column, which only admins or supers, team leaders and managers can change.
			final PayRollFilterType payRollFilterType = mFilter.getType();
			if (payRollFilterType == null) {
				final String code = mFilter.getDescription();
				final QuatenusCheckPointUser fAdminUser = mAdapter.mActivity.getAdminUser();
				if ((fAdminUser.isAdminOrSuper() || fAdminUser.isTeamLeader() || fAdminUser.isManager()) && !TextUtils.isEmpty(code) && code.length() == 2) {//closed open header click
					// A single payroll flips between open and closed. Non-admins can't reopen a
					// read-only payroll, so that row is skipped and marked as denied.
					if (selectedPayRolls.size() <= 1) {
						Map<PayRoll, List<PayRollAllowance>> mPayRolls = new LinkedHashMap<>();
						boolean hasDensiedActionOnClick = false;
						for (PayRoll payRoll : selectedPayRolls) {
							if (!fAdminUser.isAdminOrSuper() && payRoll.isReadOnly()) {
								if (!fAdminUser.isAdminOrSuper() && payRoll.isReadOnly()) {
									hasDensiedActionOnClick = true;
								}
								continue;

							} else {
								payRoll.setReadOnly(!payRoll.isReadOnly());
								mPayRolls.put(payRoll, new ArrayList<>());
							}
						}
						if (hasDensiedActionOnClick) {
							showCantReopenToast();
						}
						// Sends the changed payrolls, each with an empty allowance list, even when
						// the map is empty.
						PayRollAllowanceUpdateTask updateTask = new PayRollAllowanceUpdateTask(mAdapter.mActivity, mPayRolls, mAdapter, true);
						updateTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					} else {
						// For several payrolls, the user picks a state, where index 0 is open and
						// index 1 is closed, and it is applied to all of them.
						final int MAX_OPTIONS = 2;
						final String[] opitions = new String[MAX_OPTIONS];
						opitions[0] = mAdapter.mContext.getString(R.string.open);
						opitions[1] = mAdapter.mContext.getString(R.string.closed);
						final AlertDialog.Builder builder = new AlertDialog.Builder(mAdapter.mActivity);
						builder.setTitle(R.string.payroll_day_state);
						builder.setSingleChoiceItems(opitions, -1,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(final DialogInterface dialog, final int which) {
										// Waits 250 ms before dismissing the dialog and acting.
										new Handler().postDelayed(new Runnable() {
											@Override
											public void run() {
												dialog.dismiss();
												Map<PayRoll, List<PayRollAllowance>> mPayRolls = new LinkedHashMap<>();
												boolean hasDensiedActionOnClick = false;
												for (PayRoll payRoll : selectedPayRolls) {
													final boolean closed = which == 1;
													// Rows already in the chosen state are left out, and
													// non-admins still can't move a read-only row back
													// to open.
													if (payRoll.isReadOnly() != closed) {
														if (!fAdminUser.isAdminOrSuper() && payRoll.isReadOnly()) {
															if (!fAdminUser.isAdminOrSuper() && payRoll.isReadOnly()) {
																hasDensiedActionOnClick = true;
															}
															continue;

														} else {
															payRoll.setReadOnly(closed);
															mPayRolls.put(payRoll, new ArrayList<>());
														}
													}
												}
												if (hasDensiedActionOnClick) {
													showCantReopenToast();
												}
												PayRollAllowanceUpdateTask updateTask = new PayRollAllowanceUpdateTask(mAdapter.mActivity, mPayRolls, mAdapter, true);
												updateTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
											}
										}, 250);
									}
								});
						builder.show();
					}
				}
			} else {
				switch (payRollFilterType) {
					case REMUNERATED_HOURS:
						// The cast binds before the division, so a stored value of 27000 seconds
						// opens the picker at 7 hours 30 minutes.
						int hours = (int) mClickedPayRoll.getPayedWorkTimeInSecons() / 3600;
						int minutes = (int) (mClickedPayRoll.getPayedWorkTimeInSecons() % 3600) / 60;
						TimePickerDialog remuneratedHoursPickerDialog = new TimePickerDialog(mAdapter.mActivity,
								new TimePickerDialog.OnTimeSetListener() {
									@Override
									public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
										// Converts back to seconds: 7:30 gives (7 * 60 + 30) * 60
										// = 27000. The picker is 24-hour, so at most 23:59 can be
										// set.
										long value = (hourOfDay * 60 + minute) * 60;
										Map<PayRoll, List<PayRollAllowance>> mPayRolls = new LinkedHashMap<>();
										// Read-only payrolls keep their value and are not sent.
										for (PayRoll payRoll : selectedPayRolls) {
											if (payRoll.isReadOnly()) {
												continue;
											}
											payRoll.setPayedWorkTimeInSecons(value);
											mPayRolls.put(payRoll, new ArrayList<>());
										}
										PayRollAllowanceUpdateTask updateTask = new PayRollAllowanceUpdateTask(mAdapter.mActivity, mPayRolls, mAdapter);
										updateTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
									}
								}, hours, minutes, true);
						remuneratedHoursPickerDialog.show();
						AlertDialogUtils.applyAccentColorToButtons(remuneratedHoursPickerDialog);
						break;
					case EXTRA_HOURS:
						// Same conversion as the remunerated hours case, applied to extra hours.
						hours = (int) mClickedPayRoll.getExtraHoursInSeconds() / 3600;
						minutes = (int) (mClickedPayRoll.getExtraHoursInSeconds() % 3600) / 60;

						//noinspection ConstantConditions
						TimePickerDialog extraHoursPickerDialog = new TimePickerDialog(mAdapter.mActivity,
								new TimePickerDialog.OnTimeSetListener() {
									@Override
									public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
										long value = (hourOfDay * 60 + minute) * 60;
										Map<PayRoll, List<PayRollAllowance>> mPayRolls = new LinkedHashMap<>();
										for (PayRoll payRoll : selectedPayRolls) {
											if (payRoll.isReadOnly()) {
												continue;
											}
											payRoll.setExtraHoursInSeconds(value);
											mPayRolls.put(payRoll, new ArrayList<>());
										}
										PayRollAllowanceUpdateTask updateTask = new PayRollAllowanceUpdateTask(mAdapter.mActivity, mPayRolls, mAdapter);
										updateTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
									}
								}

								, hours, minutes, true);
						extraHoursPickerDialog.show();
						AlertDialogUtils.applyAccentColorToButtons(extraHoursPickerDialog);
						break;
					case ALLOWANCE:
						// The allowance type is stored in the header's bundle under the class
						// simple name; without it, the click does nothing.
						final Bundle data = mFilter.getData();
						if (data != null) {
							final AllowanceType allowanceType = data.getParcelable(AllowanceType.class.getSimpleName());
							if (allowanceType != null) {
								final int MAX_OPTIONS = 2;
								final String[] opitions = new String[MAX_OPTIONS];
								opitions[0] = mAdapter.mContext.getString(R.string.generic_yes);
								opitions[1] = mAdapter.mContext.getString(R.string.generic_no);
								final AlertDialog.Builder builder = new AlertDialog.Builder(mAdapter.mActivity);
								builder.setTitle(allowanceType.getDescription());
								builder.setSingleChoiceItems(opitions, -1,
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(final DialogInterface dialog, final int which) {
												new Handler().postDelayed(new Runnable() {
													@Override
													public void run() {
														dialog.dismiss();
														// Option 0 means yes, so the allowance is to be
														// paid; option 1 clears it.
														boolean payedValue = which == 0;
														UpdateAllowancesTask updateAllowancetask = new UpdateAllowancesTask(mAdapter.mActivity, selectedPayRolls,
																payedValue, allowanceType, mAdapter.mRealPayRollAllowances, mAdapter.mUserAllowancesTypes, mAdapter);
														updateAllowancetask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
													}
												}, 250);
											}
										});
								builder.create().show();
							}
						}
						break;
				}
			}
		}

		private void showCantReopenToast() {

		}
	}

	/**
	 * Holds the views of one body cell and binds a payroll to them for the given column.
	 */
	private static class BodyHolder {

		private final TextView mText;
		private final View mView;
		private final View mContainer;
		private final View mContainerFrame;
		private final ImageView mDimmOverlay;
		private final ImageView mLockView;
		private final ImageView mSharpView;

		BodyHolder(View view) {
			(mView = view).setTag(this);
			mText = view.findViewById(R.id.manage_payroll_body_text);
			mText.setGravity(Gravity.CENTER);
			mContainerFrame = view.findViewById(R.id.manage_payroll_body_container_frame);
			mContainer = view.findViewById(R.id.manage_payroll_body_container);
			mDimmOverlay = view.findViewById(R.id.manage_payroll_body_dimmoverlay);
			mLockView = view.findViewById(R.id.manage_payroll_body_lock);
			mSharpView = view.findViewById(R.id.manage_payroll_body_sharp);
		}

		/**
		 * Works out the text, background, dim overlay, lock, sharp marker and clickability for the
		 * column, then applies them all at the end so a recycled view never keeps old state.
		 */
		void populate(int row, PayRoll payRoll, PayRollFilter filter, ManagePayRollAdapter adapter) {
			final String text;
			int bgColor = R.color.light_gray;
			boolean showLock = false;
			boolean showDimm = false;
			boolean disableClick = false;
			final long payedWorkTimeInSecons = payRoll.getPayedWorkTimeInSecons();
			final long extraHoursInSeconds = payRoll.getExtraHoursInSeconds();
			final long workHoursInSeconds = payRoll.getWorkHoursInSeconds();
			final long absenceHoursInSeconds = payRoll.getAbsenceHoursInSeconds();
			boolean showSharp = false;
			final CellClickListener clickListener = new CellClickListener(adapter, payRoll, row, filter);
			final PayRollFilterType filterType = filter.getType();
			if (filterType != null) {
				switch (filter.getType()) {
					// Editable hour columns are dimmed and not clickable once the payroll is
					// read-only.
					case REMUNERATED_HOURS:
						text = secondToTime(payedWorkTimeInSecons);
						showDimm = payRoll.isReadOnly();
						disableClick = payRoll.isReadOnly();
						break;
					case EXTRA_HOURS:
						text = secondToTime(extraHoursInSeconds);
						showDimm = payRoll.isReadOnly();
						disableClick = payRoll.isReadOnly();
						break;
					// Worked and absence hours are shown but never editable.
					case WORK_HOURS:
						text = secondToTime(workHoursInSeconds);
						showDimm = true;
						disableClick = true;
						break;
					case ABSENCE_HOURS:
						text = secondToTime(absenceHoursInSeconds);
						showDimm = true;
						disableClick = true;
						break;
					// Shows yes on green when the cached allowances for this payroll hold an entry
					// of this type marked to pay. A missing cache entry, or a type not found in
					// it, shows no on red.
					case ALLOWANCE:
						showDimm = payRoll.isReadOnly();
						disableClick = payRoll.isReadOnly();
						final Bundle data = filter.getData();
						if (data != null) {
							final AllowanceType allowanceType = data.getParcelable(AllowanceType.class.getSimpleName());
							if (allowanceType != null) {
								boolean allowancePayed = false;
								final List<PayRollAllowance> payRollAllowances = adapter.mRealPayRollAllowances.get(payRoll.getPayRollId());
								if (payRollAllowances != null) {
									for (PayRollAllowance payRollAllowance : payRollAllowances) {
										if (payRollAllowance.getAllowanceTypeId() == allowanceType.getId()) {
											allowancePayed = payRollAllowance.isToPay();
											break;
										}
									}
								}
								bgColor = allowancePayed ? R.color.green_dark : R.color.red;
								text = adapter.mContext.getString((allowancePayed ? R.string.generic_yes : R.string.generic_no));
							} else {
								text = null;
							}
						} else {
							text = null;
						}
						break;
					default:
						text = null;
						break;
				}
			} else {
				// For untyped columns, one character marks the date column and two characters the
				// open or closed column; any other length stays blank.
				int length = filter.getDescription().length();
				if (length == 1) {
					// date column: lock shown when the day is closed, not clickable
					final Calendar mTempCalendar = Calendar.getInstance(TimeZone.getDefault());
					mTempCalendar.setTimeInMillis(payRoll.getDateEpochUTC());
					// Looked up by year and day of year, the same key onDateChange uses. A day with no
					// entry shows no lock.
					final Boolean isClosed = adapter.mTimeSheetDayState.get(dayKey(mTempCalendar));
					showLock = isClosed != null && isClosed;
					disableClick = true;
					// Shows the short day name, then the short locale date on the next line.
					text = adapter.mDayFormat.format(payRoll.getDateEpochUTC()) + "\n" + adapter.mDateFormat.format(new Date(payRoll.getDateEpochUTC()));
				} else if (length == 2) {
					// The state cell stays clickable, and closed rows also show the sharp marker.
					text = adapter.mContext.getString(payRoll.isReadOnly() ? R.string.closed : R.string.open);
					showSharp = payRoll.isReadOnly();
				} else {
					text = null;
				}
			}

			mContainerFrame.setBackgroundColor(ContextCompat.getColor(mView.getContext(), bgColor));
			mText.setText(text == null ? "" : text);
			mText.setTextColor(Color.BLACK);
			mDimmOverlay.setVisibility(showDimm ? View.VISIBLE : View.GONE);
			mLockView.setVisibility(showLock ? View.VISIBLE : View.GONE);
			// Disabled cells get no listener as well as being disabled.
			mContainer.setOnClickListener(disableClick ? null : clickListener);
			mContainer.setEnabled(!disableClick);
			mSharpView.setVisibility(showSharp ? View.VISIBLE : View.GONE);
		}

		/**
		 * Formats seconds as hours and minutes and drops leftover seconds: 3725 gives 01:02, and
		 * 360000 gives 100:00 since hours aren't capped. Zero gives a single space so the cell
		 * looks empty.
		 */
		private static String secondToTime(final long seconds) {
			if (seconds == 0) {
				return " ";
			}
			final long h = seconds / 3600;
			final long m = (seconds % 3600) / 60;
			return String.format(Locale.getDefault(), "%02d:%02d", h, m);
		}
	}

	/**
	 * Sets one allowance type to paid or unpaid on each selected payroll, and saves only what
	 * changes, through the parent task.
	 */
	private static class UpdateAllowancesTask extends PayRollAllowanceUpdateTask {

		private final boolean hasAllowance;
		private final List<PayRoll> mSelectedPayRolls;
		private final AllowanceType mAllowanceType;
		private final Map<Long, List<PayRollAllowance>> mRealPayRollAllowances;
		private final Map<Integer, List<AllowanceTypeUser>> mUserAllowancesTypes;

		private UpdateAllowancesTask(Activity activity, List<PayRoll> selectedPayRolls, boolean hasAllowance, AllowanceType allowanceType,
									 Map<Long, List<PayRollAllowance>> realPayRollAllowances,
									 Map<Integer, List<AllowanceTypeUser>> userAllowancesTypes, AllowancesChangesListener allowanceChangedListener) {
			// No payroll map is passed here; doInBackground fills the inherited mPayRolls before
			// delegating.
			super(activity, null, allowanceChangedListener);
			mSelectedPayRolls = selectedPayRolls;
			this.hasAllowance = hasAllowance;
			mAllowanceType = allowanceType;
			// Copies the map entries at creation, so later puts into the adapter's maps don't
			// change what this task sees.
			mRealPayRollAllowances = new HashMap<>();
			mRealPayRollAllowances.putAll(realPayRollAllowances);
			mUserAllowancesTypes = new HashMap<>();
			mUserAllowancesTypes.putAll(userAllowancesTypes);
		}

		@Override
		protected Long doInBackground(Void... voids) {
			final Map<PayRoll, List<PayRollAllowance>> result = new LinkedHashMap<>();
			for (PayRoll currentPayRoll : mSelectedPayRolls) {
				// Read-only payrolls are skipped.
				if (currentPayRoll.isReadOnly() == true) {
					continue;
				}
				final List<PayRollAllowance> toSave = new ArrayList<>();
				PayRollAllowance currentRealPayRollAllowance = null;
				List<PayRollAllowance> realPayRollAllowances = mRealPayRollAllowances.get(currentPayRoll.getPayRollId());
				//1. search CACHE
				if (realPayRollAllowances == null) {//not cached, load from the database
					realPayRollAllowances = PayRollAllowancesHelper.getAll(currentPayRoll.getPayRollId());
				}
				for (PayRollAllowance payRollAllowance : realPayRollAllowances) {
					if (payRollAllowance.getAllowanceTypeId() == mAllowanceType.getId()) {
						currentRealPayRollAllowance = payRollAllowance;
						break;
					}
				}
				if (currentRealPayRollAllowance != null) {//the allowance for this payroll item exists
					// An existing allowance is saved only when its paid flag actually changes, so
					// picking the current value sends nothing for that payroll.
					if (currentRealPayRollAllowance.isToPay() != hasAllowance) {
						currentRealPayRollAllowance.setToPay(hasAllowance);
						toSave.add(currentRealPayRollAllowance);
						result.put(currentPayRoll, toSave);
					}
				} else {//need to create new PayRollAllowance
					// The allowance id comes from the user's allowance type entry of the same
					// type, or stays 0 when none is found.
					long allowanceId = 0;
					final List<AllowanceTypeUser> allowanceTypeUsers = mUserAllowancesTypes.get(currentPayRoll.getUserId());
					if (allowanceTypeUsers != null) {
						for (AllowanceTypeUser allowanceTypeUser : allowanceTypeUsers) {
							if (allowanceTypeUser.getAllowanceTypeId() == mAllowanceType.getId()) {
								allowanceId = allowanceTypeUser.getAllowanceId();
								break;
							}
						}
					}
					toSave.add(new PayRollAllowance(currentPayRoll.getPayRollId(), allowanceId, 0L, mAllowanceType.getId(),
							hasAllowance, null, null, null, null));
					result.put(currentPayRoll, toSave);
				}
			}
			// Results are added to the inherited map before the parent saves them.
			mPayRolls.putAll(result);
			return super.doInBackground(voids);
		}
	}

	/**
	 * Holds the first-column cell: the user name plus a selection checkbox.
	 */
	private static class FirstBodyHolder {

		private final TextView mText;
		private final CheckBox mCheckbox;
		private final View mWrapper;

		FirstBodyHolder(View view) {
			mText = view.findViewById(R.id.manage_payroll_first_body_text);
			mCheckbox = view.findViewById(R.id.manage_payroll_first_body_checkbox);
			mWrapper = view.findViewById(R.id.manage_payroll_first_body_wrapper);
			view.setTag(this);
		}

		void populate(int cursorRow, PayRoll payRoll, ManagePayRollAdapter adapter) {
			mText.setText(payRoll.getUserName());
			if (adapter.getManagePayrollDayTypeId() == ManagePayRollActivity.ManagePayrollDayType.CLOSED.getId()){
				//if it is set as tobe closed then user can select any row
				mCheckbox.setEnabled(true);
				mCheckbox.setChecked(adapter.mSelectedPositions.contains(cursorRow));
				mWrapper.setOnClickListener(new FirstBodyClickListener(adapter, this, cursorRow));
			}
			else {
				// Outside CLOSED mode, read-only rows get a disabled checkbox and no click
				// listener, so they can't join the selection.
				mCheckbox.setEnabled(!adapter.mClosedPayroolsPositions.contains(cursorRow));
				mCheckbox.setChecked(adapter.mSelectedPositions.contains(cursorRow));
				mWrapper.setOnClickListener(adapter.mClosedPayroolsPositions.contains(cursorRow) ? null
						: new FirstBodyClickListener(adapter, this, cursorRow));
			}
		}
	}

	/**
	 * Toggles one row in the selection when its first cell is clicked.
	 */
	private static class FirstBodyClickListener implements View.OnClickListener {

		private final FirstBodyHolder mHolder;
		/**
		 * Kept as an Integer so that remove below drops this value from the list, not the element
		 * at that index; for example, position 2 in [5, 2] leaves [5].
		 */
		private final Integer mPayrollPosition;
		private final ManagePayRollAdapter mAdapter;

		FirstBodyClickListener(ManagePayRollAdapter adapter, FirstBodyHolder holder, int payrollPosition) {
			mHolder = holder;
			mAdapter = adapter;
			mPayrollPosition = payrollPosition;
		}

		@Override
		public void onClick(View v) {
			// Flips the checkbox itself, so clicks anywhere on the wrapper change its state.
			boolean checked = !mHolder.mCheckbox.isChecked();
			mHolder.mCheckbox.setChecked(checked);
			if (checked) {
				// The contains checks keep each position in the list at most once.
				if (!mAdapter.mSelectedPositions.contains(mPayrollPosition)) {
					mAdapter.mSelectedPositions.add(mPayrollPosition);
				}
			} else {
				if (mAdapter.mSelectedPositions.contains(mPayrollPosition)) {
					mAdapter.mSelectedPositions.remove(mPayrollPosition);
				}
			}
		}
	}

	/**
	 * Holds the corner cell: the date range, which reacts to clicks through the given listener,
	 * and the select-all checkbox.
	 */
	private static class FisrtHeaderHolder {

		private final TextView mText;
		private final View mWrapper;
		private final CheckBox mCheckbox;

		FisrtHeaderHolder(View view) {
			mText = view.findViewById(R.id.manage_payroll_first_header_text);
			mWrapper = view.findViewById(R.id.manage_payroll_first_header_wrapper);
			mCheckbox = view.findViewById(R.id.manage_payroll_first_header_checkbox);
			view.setTag(this);
		}

		void populate(final ManagePayRollAdapter adapter, String fromCalendarText, String toCalendarText, View.OnClickListener dateClickListener) {
			final StringBuilder sb = new StringBuilder(fromCalendarText == null ? "" : fromCalendarText)
					.append("\n").append(toCalendarText == null ? "" : toCalendarText);
			mText.setText(sb.toString());
			mWrapper.setOnClickListener(dateClickListener);
			// Checked when every selectable row is selected; for example, with 10 rows, 3 of them
			// read-only and 7 selected, it is checked. With no selectable rows it stays unchecked.
			int availiableCount = adapter.getRowCount() - adapter.mClosedPayroolsPositions.size();
			int selectedCount = adapter.mSelectedPositions.size();
			boolean isChecked = availiableCount == selectedCount && availiableCount > 0;
			// In CLOSED mode, it is checked when the selected count equals the read-only count and
			// that count is non-zero.
			if (adapter.getManagePayrollDayTypeId() == ManagePayRollActivity.ManagePayrollDayType.CLOSED.getId()){
				isChecked = adapter.mClosedPayroolsPositions.size() == selectedCount && adapter.mClosedPayroolsPositions.size() != 0;
			}
			// The listener is removed before setting the state, so rebinding doesn't start a
			// select-all task.
			mCheckbox.setOnCheckedChangeListener(null);
			mCheckbox.setChecked(isChecked);
			mCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(final CompoundButton compoundButton, final boolean b) {
					// An unfinished earlier run is cancelled so only the latest choice is applied.
					if (adapter.selectAllTask != null && adapter.selectAllTask.getStatus() != AsyncTask.Status.FINISHED) {
						adapter.selectAllTask.cancel(true);
					}
					adapter.selectAllTask = new SelectAllTask(adapter, b);
					adapter.selectAllTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				}
			});
		}
	}

	/**
	 * Computes the whole selection in the background, then applies it and refreshes the table on
	 * the main thread.
	 */
	private static class SelectAllTask extends AsyncTask<Void, Void, List<Integer>> {

		private final ManagePayRollAdapter mAdapter;
		private final boolean selectAll;

		SelectAllTask(ManagePayRollAdapter adapter, boolean selectAll) {
			mAdapter = adapter;
			this.selectAll = selectAll;
		}

		@Override
		protected List<Integer> doInBackground(Void... params) {
			final List<Integer> result = new ArrayList<>();
			final int rowsCount = mAdapter.getRowCount();
			if (selectAll) {
				for (int i = 0; i < rowsCount; ++i) {
					if (mAdapter.getManagePayrollDayTypeId() == ManagePayRollActivity.ManagePayrollDayType.CLOSED.getId()){
						result.add(i);
					}
					else if (!mAdapter.mClosedPayroolsPositions.contains(i)) {//readonly rows can not be altered
						result.add(i);
					}
				}
			}
			return result;
		}

		@Override
		protected void onPostExecute(List<Integer> result) {
			super.onPostExecute(result);
			mAdapter.mSelectedPositions.clear();
			if (!result.isEmpty()) {
				mAdapter.mSelectedPositions.addAll(result);
			}
			mAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Holds a column header cell that shows the filter code, or stays blank when there is none.
	 */
	private static class HeaderHolder {

		private final TextView mTextView;
		private final View mWrapper;

		HeaderHolder(View view) {
			mTextView = view.findViewById(R.id.manage_payroll_header_text);
			mWrapper = view.findViewById(R.id.manage_payroll_header_wrapper);
			view.setTag(this);
		}

		void populate(PayRollFilter payRollFilter) {
			mTextView.setText(payRollFilter.getCode() == null ? "" : payRollFilter.getCode());
			mWrapper.setOnClickListener(new HeaderClickListener(payRollFilter));
		}
	}

	/**
	 * Shows a short toast about a header: the code for untyped columns, the description for typed
	 * ones. An empty message shows nothing.
	 */
	private static class HeaderClickListener implements View.OnClickListener {

		private final PayRollFilter mFilter;

		HeaderClickListener(PayRollFilter header) {
			mFilter = header;
		}

		@Override
		public void onClick(View view) {
			final String message = mFilter.getType() == null ? mFilter.getCode() : mFilter.getDescription();
			if (!TextUtils.isEmpty(message)) {
				Toast.makeText(view.getContext(), message, Toast.LENGTH_SHORT).show();
			}
		}
	}
}
