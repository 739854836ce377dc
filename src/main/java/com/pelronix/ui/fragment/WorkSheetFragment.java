/*
 * Shows one month of per-user worksheet status in a table with fixed headers, loading rows in the
 * background and adding them to TimeSheetAdapter. Search, date change, return from another
 * activity and reload all go through setAdapterForMonth, which computes the month's first and last
 * second. It then calls setAdapterForPeriod, which installs a fresh adapter and queues a job that
 * cancels any running QuatenusWorksheetTask, waits for it and starts a new one. The task reports
 * through loadingTaskListener, which posts progress, indicators and rows onto the UI thread.
 * isLoadingTaskRunning is written by those callbacks and read by the reload job, the dialog
 * handlers and teardown.
 */
package com.pelronix.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.dornevan.dal.QuatenusHoliday;
import com.dornevan.dal.QuatenusResourceGroup;
import com.dornevan.preferences.ApplicationPreferences;
import com.pelronix.R;
import com.pelronix.dal.QuatenusCheckPointUser;
import com.pelronix.dal.TimeSheetUserStatus;
import com.pelronix.ui.WorkSheetActivity;
import com.pelronix.view.adapter.TimeSheetAdapter;
import com.pelronix.web.tasks.QuatenusWorksheetTask;
import com.bravaren.tablefixheaders.TableFixHeaders;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class WorkSheetFragment extends Fragment {

	private ProgressBar progressBarInBack;
	private ProgressBar progressBarTop;
	/**
	 * These lists, with users and teams, are passed to every QuatenusWorksheetTask; the same
	 * instances are reused across reloads.
	 */
	private List<QuatenusHoliday> holidays = new ArrayList<QuatenusHoliday>();
	private List<QuatenusCheckPointUser> users = new ArrayList<QuatenusCheckPointUser>();
	private TableFixHeaders tableFixHeaders;

	/**
	 * Set true by onStartLoading and false by onStopLoading; volatile because the reload job polls
	 * it on another thread.
	 */
	private volatile boolean isLoadingTaskRunning;

	/** Runs the reload work of setAdapterForPeriod one period change at a time. */
	private final ExecutorService loadExecutor = Executors.newSingleThreadExecutor();

	private String queryText;
	private Calendar currentCalendar;

	/**
	 * The most recently started task, replaced by each reload after the previous one is cancelled.
	 */
	private QuatenusWorksheetTask loadingTask;

	private TimeSheetAdapter adapter;

	private MenuItem menuRefresh;
	private QuatenusCheckPointUser user;


	private List<QuatenusResourceGroup> teams = new ArrayList<QuatenusResourceGroup>();

	/**
	 * current selection 
	 */
	private TimeSheetAdapter.ShowType adapterType = TimeSheetAdapter.ShowType.NORMAL;

	private int companyId;
	
	public String getQueryText() {
		return queryText;
	}

	public QuatenusCheckPointUser getUser() {
		return user;
	}

	public static WorkSheetFragment newInstance(Bundle args) {
		WorkSheetFragment fragment = new WorkSheetFragment();
		fragment.setArguments(args);
		return fragment;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_workmap, container, false);

		progressBarInBack = (ProgressBar) view.findViewById(R.id.progressBar_inBack);
		progressBarTop = (ProgressBar) view.findViewById(R.id.workmap_progressBarTop);
		tableFixHeaders = (TableFixHeaders) view.findViewById(R.id.table);

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		if (getActivity() instanceof WorkSheetActivity){
			menuRefresh = ((WorkSheetActivity)getActivity()).getMenuRefresh();
		}

		Bundle bundle = new Bundle();
		Bundle args = getArguments();
		if (args != null){
			bundle.putAll(args);
		}
		if (savedInstanceState != null){
			bundle.putAll(savedInstanceState);
		}
		
		queryText = "";
		// The arguments must not be null here, as newInstance ensures when given a bundle; the
		// user is read under the "QuatenusCheckPointUser" key.
		user = getArguments().getParcelable("QuatenusCheckPointUser");
		companyId = ApplicationPreferences.getInstance().getCompanyId();
		currentCalendar = Calendar.getInstance(TimeZone.getDefault());
		// Anchors the calendar to day 1 of the current month, the month loaded first.
		currentCalendar.set(Calendar.DATE, 1);

		this.progressBarInBack.setVisibility(View.GONE);
		
		// When isAdminOrSuper, isManager or isTeamLeader is true, the host's search dialog is
		// shown instead of loading; other users, or a null user, load the current month at once.
		if (user != null && (user.isAdminOrSuper() || user.isManager() || user.isTeamLeader()) ){
			((WorkSheetActivity)getActivity()).showSearchDialog(true);
		}else{
			setAdapterForMonth(currentCalendar, false);
		}
		
	}
	
	/***
	 * When the user presses the delta button the type is changed 
	 */
	public void onDeltaPressed(){
		// changeType returns the new show type; it is kept so the next adapter built in
		// setAdapterForPeriod starts with the same type.
		if (adapter != null){
			adapterType = adapter.changeType(); 
		}
	}

	public TimeSheetAdapter.ShowType getAdapterType(){
		return adapterType;
	}
	
	public void performSearch(String queryText) {
		// The text is kept so later reloads for other months apply the same filter.
		this.queryText = queryText;
		setAdapterForMonth(currentCalendar, false);
	}



	public void onDateChange(int year, int month) {
		// Clones before setting so the instance held by the current adapter and returned earlier
		// by getCurrentCalendar is not changed; month follows Calendar's zero-based numbering.
		currentCalendar = (Calendar) currentCalendar.clone();
		currentCalendar.set(year, month, 1);
		setAdapterForMonth(currentCalendar, false);
	}

	public Calendar getCurrentCalendar() {
		return currentCalendar;
	}

	/**
	 * Midnight of the first day of the current month in the calendar's time zone, as epoch
	 * milliseconds.
	 */
	public long getStartEpoch() {
		Calendar cal = (Calendar)currentCalendar.clone();
		cal.set(Calendar.DATE, 1);
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		return cal.getTimeInMillis();
	}
	
	/**
	 * Example: for March this is the start of April minus one second, 23:59:59.000 on March 31.
	 */
	public long getFinishEpoch() {
		Calendar cal = (Calendar)currentCalendar.clone();
		cal.setTimeInMillis(getStartEpoch());
		cal.add(Calendar.MONTH, 1);
		cal.add(Calendar.SECOND, -1);
		return cal.getTimeInMillis();
	}
	
	/** Set an adapter for a specific month **/
	private void setAdapterForMonth(Calendar date, boolean updatePunch) {

		// Same bounds as getStartEpoch and getFinishEpoch but built from date: 14 Feb gives start
		// 1 Feb 00:00:00.000 and finish 23:59:59.000 on the last day of February.
		Calendar start = Calendar.getInstance(TimeZone.getDefault());
		start.setTime(date.getTime());
		start.set(Calendar.DATE, 1);
		start.set(Calendar.HOUR_OF_DAY, 0);
		start.set(Calendar.MINUTE, 0);
		start.set(Calendar.SECOND, 0);
		start.set(Calendar.MILLISECOND, 0);
		Calendar finish = Calendar.getInstance(TimeZone.getDefault());
		finish.setTime(start.getTime());
		finish.add(Calendar.MONTH, 1);
		finish.add(Calendar.SECOND, -1);
		
		String query = null;
		// Null and empty search text both reach the task as null.
		if (queryText != null && queryText.length() > 0){
			query = queryText; 
		}
		
		setAdapterForPeriod(start, finish, query, updatePunch);
	}

	private void setAdapterForPeriod(final Calendar start, final Calendar finish, final String query, final boolean updatePunch) {
		
		// The new start becomes the current month immediately, before any data arrives.
		this.currentCalendar = start;
		final FragmentActivity activity = getActivity();
		if (activity != null) {
			// A fresh adapter is set on the table for each period before loading starts; without a
			// user, -1 is passed as the user id.
			adapter = new TimeSheetAdapter(activity, user == null ? -1 : user.getId(), start, finish, listener, adapterType, user);
			tableFixHeaders.setAdapter(adapter);

			// The cancel-and-wait runs off the UI thread because it blocks until the previous task
			// reports that it stopped.
			Thread thread = new Thread(new Runnable() {
				@Override
				public void run() {
					if (loadingTask != null){
						loadingTask.cancel(true);
						// Polls every 10 ms until onStopLoading clears the flag, so no new task
						// starts while the old one still counts as running; an interrupt is only
						// logged and polling continues.
						do {
							try {
								Thread.sleep(10);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						} while (isLoadingTaskRunning);
					}
					// The activity is read again because the fragment may have detached during the
					// wait; the task receives the application context.
					FragmentActivity _activity = getActivity();
					if (_activity != null) {
						Context context = _activity.getApplicationContext();
						if (context != null) {
							loadingTask = new QuatenusWorksheetTask(context, companyId, updatePunch, start, finish, query, loadingTaskListener, holidays, users, teams, user );
							// On Honeycomb and later the task runs on the thread pool instead of
							// queueing behind other AsyncTasks on the serial executor.
							if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
								loadingTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[] {});
							} else {
								loadingTask.execute(new Void[] {});
							}
						}
					}
				}
			});
			// The single-thread executor runs these jobs in order, so rapid period changes do
			// their cancel-and-start steps one after another.
			loadExecutor.execute(thread);
		}
	}

	@Override
	public void onDestroy(){
		super.onDestroy();
		// Rejects further reload jobs, then cancels a task still flagged as running.
		loadExecutor.shutdown();
		if (isLoadingTaskRunning){
			loadingTask.cancel(true);
		}
	}

	/**
	 * Get information from the loading task. The argument do have information about the user - days combination 
	 */
	private QuatenusWorksheetTask.QuatenusWorksheetListener loadingTaskListener = new QuatenusWorksheetTask.QuatenusWorksheetListener() {
		@Override
		public void onStartLoading() {
			// The helpers called here post their UI changes through runOnUiThread, so these
			// callbacks can be made from any thread.
			isLoadingTaskRunning = true;
			showLoadingUI(isLoadingTaskRunning);
			setGeneralProgress(0);
		}

		@Override
		public void onStopLoading() {
			isLoadingTaskRunning = false;
			showLoadingUI(isLoadingTaskRunning);
		}

		@Override
		public void onProgressChange(int progress) {
			setGeneralProgress(progress);
		}

		@Override
		public void setMaxProgressValue(final int maxProgressVale) {
			setGeneralMaxProgress(maxProgressVale);
		}

		@Override
		public void onPublishResults(List<Integer> holidays, List<TimeSheetUserStatus> info, Calendar date, boolean isFull) {
			post(info, date, isFull,holidays);
		}
		
	};
	
	/**
	 * Posts some users - days combination to the adapter.  
	 */
	public void post(final List<TimeSheetUserStatus> info, final Calendar date, final boolean isFull, final List<Integer> holidays) {
		// If the fragment is detached or no adapter exists, the batch is dropped; otherwise the
		// rows are added on the UI thread and currentCalendar follows each batch's date.
		Activity activity = getActivity();
		if (activity != null) {
			if (adapter != null) {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						adapter.addRows(info, isFull, holidays);
						currentCalendar = date;
					}
				});
			}
		}
	}

	private void showLoadingUI(final boolean isVisible) {
		final Activity activity = getActivity();
		if (activity != null) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// menuRefresh stays null when the host is not WorkSheetActivity.
					if (menuRefresh != null){
						menuRefresh.setVisible(isVisible);	
					}
					setGeneralProgressVisible(isVisible);
					activity.setProgressBarIndeterminateVisibility(isVisible);
					if (progressBarInBack != null){
						progressBarInBack.setVisibility(isVisible ? View.VISIBLE : View.GONE);
					}
				}
			});
		}
	}

	/**
	 * This method is called whenever the worksheet activity start to show another activity.
	 */
	public void onStartActivity() {
		// Only cancels; onBackToActivity starts a new load when the user returns.
		if (isLoadingTaskRunning){
			loadingTask.cancel(true);
		}
	}
	
	/** 
	 * This method is called when the user returns to the worksheet activity after another activity was displayed
	 */
	public void onBackToActivity(){
		// Builds a new adapter and reloads the current month with updatePunch false.
		if (currentCalendar != null){
			setAdapterForMonth(currentCalendar, false);
		}
	}

	/** 
	 * This method is called when some dialog is shown while the background thread is loading data.
	 * The function hides the loading UI. 
	 */
	public void onDialogOpen(){
		if (isLoadingTaskRunning){
			showLoadingUI(false);
		}
	}


	/**
	 * This method is called when some dialog is closed while the background thread is loading data.
	 * The function shows the loading UI again if required.  
	 */
	public void onDialogClosed(boolean refreshData){
		if (isLoadingTaskRunning){
			showLoadingUI(true);
		}
		if (adapter != null){
			if (refreshData){
				// Without refreshData the table is left as it is.
				adapter.notifyDataSetChanged();	
			}
		}
	}

	/**
	 * forces reloading of content 
	 * @param forceReload whether the loading task does a full reload
	 */
	public void reload(boolean forceReload){
		if (currentCalendar != null){
			// forceReload is passed to the task as its updatePunch flag.
			setAdapterForMonth(currentCalendar, forceReload);
		}
	}


	public void setGeneralProgressVisible(final boolean isVisible){
		if (progressBarTop != null && getActivity() != null){
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					progressBarTop.setVisibility(isVisible? View.VISIBLE: View.GONE);
				}
			});
		}
	}

	public void setGeneralProgress(final int progress){
		Activity activity = getActivity();
		if (progressBarTop != null && activity != null){
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					progressBarTop.setProgress(progress);
				}
			});
		}
	}


	public void setGeneralMaxProgress(final int maxProgressVale){
		Activity activity = getActivity();
		if (progressBarTop != null && activity != null){
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					progressBarTop.setMax(maxProgressVale);
				}
			});
		}
	}
	
	public TimeSheetUserStatus[] getUserInfos() {
		// An empty array, never null, is returned while no adapter exists.
		TimeSheetUserStatus[] infos = new TimeSheetUserStatus[] {};
		if (adapter != null){
			infos = adapter.getUserInfos();
		}

		return infos;
	}

	/**
	 * Forwards adapter events to this fragment and its host; onDateCellPressed requires the host
	 * to be WorkSheetActivity.
	 */
	private TimeSheetAdapter.TimeSheetListener listener = new TimeSheetAdapter.TimeSheetListener() {
		@Override
		public void onStartActivity() {
			WorkSheetFragment.this.onStartActivity();
		}

		@Override
		public void startActivityForResult(Intent intent, int requestCode) {
			// The activity starts the request, so the result returns to the activity's
			// onActivityResult.
			getActivity().startActivityForResult(intent, requestCode);
		}

		@Override
		public void onDateCellPressed() {
			((WorkSheetActivity)getActivity()).openDatePickerDialog();
		}

		@Override
		public void onDialogOpen() {
			WorkSheetFragment.this.onDialogOpen();
		}

		@Override
		public void onDialogClosed(boolean refreshData) {
			WorkSheetFragment.this.onDialogClosed(refreshData);
		}
	};

}
