/*
 * Shows a dialog with two tabs over one content area. The first tab is a legend built once in
 * onCreate from the given status items, one inflated row each. The second is a pending-events
 * count that is loaded again each time its tab is chosen. A selection flows from TabLayout through
 * the tab's tag into showTab, which swaps the two views' visibility, starts the count task when
 * needed and then reports the id to the optional listener.
 */
package com.bravaren.dialogs;

import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.tabs.TabLayout;
import com.dornevan.dal.TrackerStatusItem;
import com.dornevan.eventsqueuer.database.helper.EQEventHelper;
import com.bravaren.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Dialog about the tracker status: a legend tab with one row per status (icon on its colour and
 * text), and a tab with the number of events still waiting to be sent. The listener is told the id
 * of each tab that is selected.
 */
public class TrackerStatusDialog extends AppCompatDialog
{
	/**
	 * Ids of the dialog's tabs, as passed to TrackerStatusDialogListener.onTabChanged.
	 */
	public static final class Tab
	{
		public static final String LEGEND = "legend";
		public static final String PENDING_EVENTS = "pending_events";

		private Tab()
		{
		}
	}

	public interface TrackerStatusDialogListener
	{
		void onTabChanged(String id);
	}

	private final ArrayList<TrackerStatusItem> mItems;
	private final TrackerStatusDialogListener mListener;

	private LinearLayout mLegendView;
	private TextView mPendingEventsView;

	public TrackerStatusDialog(FragmentActivity activity, ArrayList<TrackerStatusItem> items, TrackerStatusDialogListener listener, int themeResId)
	{
		super(activity, themeResId);
		mItems = items;
		mListener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_tracker_status);

		mLegendView = findViewById(R.id.dialog_tracker_status_legend);
		mPendingEventsView = findViewById(R.id.dialog_tracker_status_pending_events);

		LayoutInflater inflater = LayoutInflater.from(getContext());
		for (TrackerStatusItem item : mItems)
		{
			// Inflated against mLegendView without attaching, so the row gets that parent's layout
			// parameters; rows appear in list order.
			View row = inflater.inflate(R.layout.item_tracker_status, mLegendView, false);
			ImageView image = row.findViewById(R.id.item_tracker_status_image);
			image.setImageResource(item.getImageResourceId());
			// The colour resource is resolved to a colour value and wrapped in a drawable behind
			// the status icon.
			image.setBackground(new ColorDrawable(ContextCompat.getColor(getContext(), item.getColorResourceId())));
			((TextView) row.findViewById(R.id.item_tracker_status_text)).setText(item.getTextResourceId());
			mLegendView.addView(row);
		}

		TabLayout tabs = findViewById(R.id.dialog_tracker_status_tabs);
		tabs.addTab(tabs.newTab().setText(R.string.tracker_status_dialog_tab_legend).setTag(Tab.LEGEND));
		tabs.addTab(tabs.newTab().setText(R.string.tracker_status_dialog_tab_pending_events).setTag(Tab.PENDING_EVENTS));
		// Added after both tabs, and TabLayout selects the first tab as it is added, so showTab
		// does not run for the legend at creation; the initial visibility comes from the layout.
		tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener()
		{
			@Override
			public void onTabSelected(TabLayout.Tab tab)
			{
				showTab((String) tab.getTag());
			}

			@Override
			public void onTabUnselected(TabLayout.Tab tab)
			{
			}

			// Reselecting does nothing, so the pending count is only reloaded when its tab is
			// chosen again after another one.
			@Override
			public void onTabReselected(TabLayout.Tab tab)
			{
			}
		});

		findViewById(R.id.dialog_tracker_status_close).setOnClickListener(v -> dismiss());
	}

	private void showTab(String id)
	{
		// Any id other than PENDING_EVENTS, null included, shows the legend.
		boolean pending = Tab.PENDING_EVENTS.equals(id);
		mLegendView.setVisibility(pending ? View.GONE : View.VISIBLE);
		mPendingEventsView.setVisibility(pending ? View.VISIBLE : View.GONE);
		if (pending)
		{
			// The count is read from the events queue off the main thread.
			mPendingEventsView.setText(R.string.generic_loading);
			// Each selection of the pending tab starts a new task, on the thread pool and not on
			// AsyncTask's default serial executor, so it does not wait behind other queued tasks.
			new PendingEventsCountTask(mPendingEventsView).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
		if (mListener != null)
		{
			mListener.onTabChanged(id);
		}
	}

	private static class PendingEventsCountTask extends AsyncTask<Void, Void, Integer>
	{
		/**
		 * Weak, so a task that is still counting does not keep a closed dialog's view alive;
		 * onPostExecute skips the update once the view is gone.
		 */
		private final WeakReference<TextView> mTextView;

		private PendingEventsCountTask(TextView textView)
		{
			mTextView = new WeakReference<>(textView);
		}

		@Override
		protected Integer doInBackground(Void... voids)
		{
			return EQEventHelper.getNotSentCount();
		}

		@Override
		protected void onPostExecute(Integer count)
		{
			TextView textView = mTextView.get();
			if (textView != null)
			{
				textView.setText(textView.getContext().getString(R.string.tracker_status_dialog_pending_events_count, count));
			}
		}
	}
}
