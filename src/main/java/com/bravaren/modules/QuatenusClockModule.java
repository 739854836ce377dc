/*
 * Shows a tile with the current date and time, refreshed once a second. A Timer thread posts each
 * tick to the UI thread of the Activity that getView last received, and the tick writes into the
 * date and time views that getView last inflated. The timer starts in the constructor and again
 * after deserialization, and getView restarts it if a tick has cancelled it. Tapping the tile
 * calls start, which passes the tag to the listener if one is set.
 */
package com.bravaren.modules;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.bravaren.R;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.text.DateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class QuatenusClockModule implements IQuatenusModule, Serializable {

	// Members
	private int tag;

	/**
	 * Transient, so it is null after deserialization and taps are ignored until setListener is
	 * called again.
	 */
	private transient OnClickListener listener;

	transient TextView timeView;
	
	/**
	 * Set by getView; until then ticks do nothing, so the timer can run without updating anything.
	 */
	transient Context mContext;
	
	transient Timer timer;
	
	DateFormat df;
	DateFormat df2;

	private static final long serialVersionUID = -305571623669696649L;

	public QuatenusClockModule(int tag, OnClickListener listener) {
		this.tag = tag;
		this.listener = listener;
		
		scheduleTimer();
	}

	private void scheduleTimer() {
		// The task cancels myTimer, the timer it was scheduled on, not whatever the field holds by
		// then.
		final Timer myTimer = timer = new Timer();
		TimerTask myTask = new TimerTask() {
			@Override
			public void run() {

				if (mContext != null) {
					((Activity) mContext).runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							
							// Ticks end once the activity is destroyed, so the thread no longer
							// holds it; getView starts them again.
							if (((Activity) mContext).isDestroyed()) {
								myTimer.cancel();
								timer = null;
								return;
							}
							
							// The formats are built on the first tick that has a Context, because
							// the date format is taken from the device settings through that
							// Context.
							if(df == null){
							
								df = android.text.format.DateFormat.getDateFormat(mContext);
								df2 = DateFormat.getTimeInstance( DateFormat.MEDIUM );
								
							}
							
							// Both views stay null until getView has inflated the layout.
							if (dateView!= null && timeView != null) {
								
								Date date = new Date();
								
								dateView.setText(df.format(date));

								timeView.setText(df2.format(date));

							}
						}
					});
				}
			}
		};

		// The first tick runs at once, and the next ones every 1000 ms.
		myTimer.scheduleAtFixedRate(myTask, 0, 1000);
		
	}

	/**
	 * timer is transient and comes back null, so a new one is started; mContext is also null, so
	 * ticks stay idle until getView.
	 */
	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		in.defaultReadObject();
		scheduleTimer();
	}

	transient TextView dateView;
	
	@Override
	public View getView(Context context, int itemWidth, int height) {
		
		Log.e("Marek", "QuatenusClockModule GetView");
		
		mContext = context;
		// timer is null only after a tick has found the activity destroyed and cancelled it.
		if (timer == null) {
			scheduleTimer();
		}
		
		int layout = R.layout.clock_module;

		View view = ((Activity) context).getLayoutInflater().inflate(layout, null);

		// Before Honeycomb the tile is 10 px shorter than asked, for example 190 for a height of
		// 200.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {

			view.setLayoutParams(new AbsListView.LayoutParams(itemWidth, height - 10));

		} else
			view.setLayoutParams(new AbsListView.LayoutParams(itemWidth, height));

		dateView = (TextView) view.findViewById(R.id.date);
	
		timeView = (TextView) view.findViewById(R.id.time);

		view.findViewById(R.id.ripple).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				QuatenusClockModule.this.start();

			}
		});

		return view;
	}

	@Override
	public void start() {

		if (listener != null)
			listener.onClick(tag);

	}

	@Override
	public void setListener(OnClickListener listener) {

		this.listener = listener;

	}

}
