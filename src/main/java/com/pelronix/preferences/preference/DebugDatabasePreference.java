/*
 * Offers a list of debug database names; choosing one opens that database's activity instead of
 * storing a choice. The name-to-activity map is filled in init, which every constructor calls, and
 * its keys serve as both entries and entry values.
 */
package com.pelronix.preferences.preference;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;

import androidx.preference.ListPreference;

import com.pelronix.preferences.CPAppPreferences;
import com.pelronix.ui.DatabasePendingDataManagerStatesActivity;

import java.util.HashMap;
import java.util.Map;

public class DebugDatabasePreference extends ListPreference
{

    /**
     * Maps each displayed database label to the activity class that shows it; the label is also
     * the entry value passed to setValue.
     */
    Map<CharSequence, Class<?>> databasesClasses;
    private CharSequence[] entriesDisplay;

	public DebugDatabasePreference(Context context, AttributeSet attrs,
			int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		this.init();
	}

	public DebugDatabasePreference(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.init();
	}

	public DebugDatabasePreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.init();
	}

	public DebugDatabasePreference(Context context) {
		super(context);
		this.init();
	}

	private void init()
	{		
		CPAppPreferences.get(this.getContext());

        this.databasesClasses = new HashMap<>();
        this.databasesClasses.put("pending_data_manager.db (states)", DatabasePendingDataManagerStatesActivity.class);

		// Array length equals the map size; entry order follows HashMap iteration order, not
		// insertion order.
		this.entriesDisplay = new CharSequence[this.databasesClasses.size()];
		
		int i = 0;
		for (CharSequence key : this.databasesClasses.keySet())
		{
			this.entriesDisplay[i] = key;
			i++;			
		}
		
		this.setEntries(this.entriesDisplay);
		// Values equal the labels, so setValue receives a map key directly.
		this.setEntryValues(this.entriesDisplay);
	}

	/**
	 * Opens the activity of the selected database instead of storing the value
	 */
	@Override
	public void setValue(String value) {
		// super.setValue is never called, so no value is persisted; a value not in the map does
		// nothing.
		Class<?> activity = this.databasesClasses.get(value);
		if(activity != null)
		{
			Intent myIntent = new Intent(this.getContext(), activity);
			this.getContext().startActivity(myIntent);
		}
	}
}
