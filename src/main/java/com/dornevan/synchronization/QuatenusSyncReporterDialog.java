/*
 * Builds a dialog that shows the shared SyncReporter log and progress and lets the user start a
 * sync through an ISyncPerformer. The constructor runs init, which inflates the views, sets the
 * starting state from whether a sync is already running, wires the buttons and registers the
 * dialog as an observer. onCreate then fills the log list from a snapshot of the reporter's items.
 * Reporter callbacks post their view changes through the parent activity's runOnUiThread. New log
 * lines go in at index 0, so the list stays newest-first, the same order getItems returns.
 */
package com.dornevan.synchronization;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.dornevan.IApplicationMetaProperties;
import com.dornevan.R;
import com.dornevan.servicefactory.ServiceFactory;
import com.dornevan.utils.MessageBox;
import com.dornevan.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Dialog that shows the shared SyncReporter's log and progress. It registers itself as an observer
 * while being built and unregisters on back, on the close button or when its window is detached.
 */
public class QuatenusSyncReporterDialog extends Dialog  implements ISyncReporter {

	Button closeDialog;
	Button details;
	Button performSync;
	TextView status;
	TextView subStatus;
	ListView myList;

	ProgressBar pb;
	ProgressBar pbcircle;

	int step;
	/**
	 * Total step count, used as "y" in the "x of y" text and as the progress denominator; set from
	 * the constructor and replaced by performer.getSteps() on each sync button press.
	 */
	private int steps;

	private SimpleAdapter sa;
	private Activity activityParent;
	private Context mContext;
	

	/**
	 * Backing data of the SimpleAdapter; each map holds one HTML string under "line1", newest
	 * entry first.
	 */
	ArrayList<ConcurrentHashMap<String, String>> list = new ArrayList<ConcurrentHashMap<String, String>>();
	private ISyncPerformer performer;

	/**
	 * getSteps is read before performSync is called, so the total is known before reporter
	 * callbacks arrive.
	 */
	public interface ISyncPerformer {
		void performSync();
		int getSteps();
	}

	@Override
	public void onBackPressed() {
		SyncReporter.getInstance().removeObserver(this);
		super.onBackPressed();
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		// init has already registered this dialog and the reporter keeps observers in an ArrayList
		// that accepts duplicates, so removing first leaves exactly one entry and one callback per
		// event.
		SyncReporter.getInstance().removeObserver(this);
		SyncReporter.getInstance().addObserver(this);
	}

	@Override
	public void onDetachedFromWindow() {
		SyncReporter.getInstance().removeObserver(this);
		super.onDetachedFromWindow();
	}

	public QuatenusSyncReporterDialog(Activity act, Context context, ISyncPerformer performer, int theme, int steps) {
		super(context, theme);
		this.activityParent = act;
		this.mContext = context;
		this.performer = performer;
		this.steps = steps;
		init();
	}

	private void init() {

		setContentView(R.layout.quatenussyncdialog);
		setTitle(activityParent.getResources().getString(R.string.sync_msg_syncronization_status));

		status = (TextView)findViewById(R.id.statustext);
		subStatus = (TextView)findViewById(R.id.statussubtext);
		closeDialog = (Button)findViewById(R.id.closeDialog);
		details = (Button)findViewById(R.id.showDetails);
		performSync = (Button)findViewById(R.id.performSync);

		pb = (ProgressBar)findViewById(R.id.syncprogressbar);
		pbcircle = (ProgressBar) findViewById(R.id.progressBarCircle);

		performSync.setText(activityParent.getResources().getString(R.string.sync_msg_syncronize));
		closeDialog.setText(activityParent.getResources().getString(R.string.sync_msg_close));
		details.setText(activityParent.getResources().getString(R.string.sync_msg_details));

		myList = (ListView)findViewById(R.id.loglist);
		myList.setVisibility(View.GONE);

		// Progress is shown as a percentage from 0 to 100, as computed in updateProgress.
		pb.setMax(100);

		// Reopening the dialog during a sync shows the reporter's current step and disables
		// starting another sync.
		if (SyncReporter.getInstance().isInProgress()) {
			status.setText(activityParent.getResources().getString(R.string.sync_msg_syncronization_in_progress));
			subStatus.setText(String.format(activityParent.getResources().getString(R.string.sync_msg_syncronizing_x_of_y),
					SyncReporter.getInstance().getStep(), this.steps));
			this.performSync.setEnabled(false);
			pbcircle.setVisibility(View.VISIBLE);
			updateProgress();
		} else {
			pbcircle.setVisibility(View.GONE);
			status.setText(activityParent.getResources().getString(R.string.sync_msg_showing_data_from_last));
		}

		closeDialog.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SyncReporter.getInstance().removeObserver(QuatenusSyncReporterDialog.this);
				dismiss();
			}
		});

		details.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (myList.getVisibility() == View.GONE) {
					myList.setVisibility(View.VISIBLE);
				} else {
					myList.setVisibility(View.GONE);
				}
			}
		});

		performSync.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				if(NetworkUtils.isOnline(mContext)){
					if (performer != null) {
						// The total is refreshed before the sync starts, so that callbacks fired
						// by performSync divide by the new count.
						steps = performer.getSteps();
						performer.performSync();
					}
				}
				else {
					// Offline: no sync is started; a message box with the application name and the
					// no-connection string is shown instead.
					MessageBox.msgBoxOk(mContext, 
							ServiceFactory.getInstance().getService(IApplicationMetaProperties.class, getContext()).getApplicationName(),
				    		mContext.getResources().getString(R.string.exception_no_internet_connection),null);   
				}
			}
		});

		// Paired with removeObserver in onBackPressed, in the close button handler and in onDetachedFromWindow.
		SyncReporter.getInstance().addObserver(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The list is filled here rather than in init, from whatever the reporter holds when the
		// dialog is created.
		showData();
	}

	/**
	 * Appends a snapshot of the reporter's formatted items to list and binds it to myList; later
	 * lines arrive through onSyncAction.
	 */
	private synchronized void showData() {
		// now go get the data and list it..


		for (ConcurrentHashMap<String, String> n : getData()) {
			list.add(n);
		}

		sa = new SimpleAdapter(
				mContext,
				list,
				android.R.layout.simple_list_item_1,
				new String[] {"line1"},
				new int[] { android.R.id.text1 });

		// each line is HTML-formatted
		sa.setViewBinder(new SimpleAdapter.ViewBinder() {
			@Override
			public boolean setViewValue(View view, Object data, String textRepresentation) {
				TextView tv = (TextView)view;
				if (data instanceof String) {
					tv.setText(Html.fromHtml((String)data));
				}
				// Returning true marks the view as handled for any data, so non-String values
				// leave the text unchanged.
				return true;
			}
		});

		myList.setAdapter(sa);
	}


	private ArrayList<ConcurrentHashMap<String, String>> getData() {
		return SyncReporter.getInstance().getItems();
	}

	@Override
	public void onSyncAction(final String time, final String description, final int step) {
		activityParent.runOnUiThread(new Runnable(){
			public void run() {
				subStatus.setText(String.format(activityParent.getResources().getString(R.string.sync_msg_syncronizing_x_of_y), step, steps));
				if (description != null && !description.equals("")) {
					if (time != null && !time.equals("")) {
						ConcurrentHashMap<String, String> item = new ConcurrentHashMap<String, String>();
						item.put( "line1", String.format("<b><font color=\"blue\">%s</font></b>: %s",time, description));
						list.add(0, item);						
						sa.notifyDataSetChanged();
					}
				}
			}
		});
	}

	@Override
	public void onSyncStarted() {
		activityParent.runOnUiThread(new Runnable(){
			public void run() {
				status.setText(activityParent.getResources().getString(R.string.sync_msg_syncronization_in_progress));
				step = 0;
				// Mirrors startSync, which clears the reporter's items before notifying observers.
				list.clear();
				sa.notifyDataSetChanged();
				performSync.setEnabled(false);
				pbcircle.setVisibility(View.VISIBLE);
				updateProgress();
			}
		});
	}

	@Override
	public void onSyncFinished() {
		activityParent.runOnUiThread(new Runnable(){
			public void run() {
				subStatus.setText(String.format(activityParent.getResources().getString(R.string.finish_sync_message),
						SyncReporter.getInstance().getStep(), steps));
				status.setText(activityParent.getResources().getString(R.string.sync_msg_showing_data_from_last));
				performSync.setEnabled(true);
				pbcircle.setVisibility(View.GONE);
			}
		});
	}

	@Override
	public void onFinishAction() {
		updateProgress();

	}

	/**
	 * Converts finished steps to a percentage with integer division, e.g. 5 finished of 12 steps
	 * gives 500 / 12 = 41; zero finished steps resets the bar to 0.
	 */
	private void updateProgress() {
		if (SyncReporter.getInstance().getFinishedSteps() > 0) {
			pb.setProgress(SyncReporter.getInstance().getFinishedSteps() * 100 / steps);
		} else 	pb.setProgress(0);
	}

}
