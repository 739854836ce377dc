package com.dornevan.dal;

import android.content.Context;
import android.os.AsyncTask;

import com.dornevan.web.QuatenusUserConnection;

/**
 * Starts the user connection (session finish and token read) off the main thread.
 */
public class AsyncConnection extends AsyncTask<Void, Void, Void> {

	private final Context context;

	public AsyncConnection(Context context) {
		this.context = context.getApplicationContext();
	}

	@Override
	protected Void doInBackground(Void... voids) {
		QuatenusUserConnection.startConnection(context);
		return null;
	}
}
