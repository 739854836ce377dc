/*
 * Base for form page fragments: field values are read from the argument bundle under each view's
 * resource entry name, cached in the view's tag, and single edits are pushed back to the hosting
 * BaseFormActivity. On resume a validation pass through formPageManager is posted, which runs only
 * if a subclass has set that field.
 */
package com.pelronix.form.base.ui.fragment;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;

import androidx.fragment.app.Fragment;

import com.pelronix.form.base.ui.FormPageManager;
import com.pelronix.form.base.ui.activity.BaseFormActivity;
import com.pelronix.view.adapter.SpinnerCursorAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseFormFragment extends Fragment {
	protected FormPageManager formPageManager;

	public void onNewIntent(Intent intent) {}
	
	protected String getFieldFromBundle(Bundle bundle, String resourceId) {
		return bundle.getString(resourceId, "");
	}
		
	protected String getFieldFromBundle(Bundle bundle, View view) {
		String resourceId = getResourceEntryName(view);
		String value = bundle.getString(resourceId, "");
		view.setTag(value);
		return value;
	}
	
	protected String getFieldFromBundle(Bundle bundle, CheckBox view) {
		String resourceId = getResourceEntryName(view);
		String value = bundle.getString(resourceId, "");
		// A checkbox with no stored value falls back to its current checked state, giving "true"
		// or "false".
		if (value.equals("")) {
			value = String.valueOf(view.isChecked());
		}
		view.setTag(value);
		return value;
	}
	
	/**
	 * Sets the spinner's adapter and closes the cursor of the cursor adapter it replaces.
	 */
	protected void setCursorAdapter(Spinner spinner, SpinnerCursorAdapter adapter) {
		SpinnerAdapter previous = spinner.getAdapter();
		spinner.setAdapter(adapter);
		// The old cursor is closed only after the new adapter is in place, so the spinner is never
		// left holding a closed cursor.
		Cursor oldCursor = previous instanceof SpinnerCursorAdapter ? ((SpinnerCursorAdapter) previous).getCursor() : null;
		if (oldCursor != null && !oldCursor.isClosed())
			oldCursor.close();
	}

	protected String getResourceEntryName(View view) {
		return getResources().getResourceEntryName(view.getId());
	}
	
	protected String getTag(View view) {
		Object tag = view.getTag();
		return (tag != null && !tag.toString().equals("")) ? tag.toString() : "";
	}

	@Override
	public void onResume() {
		super.onResume();
		// Posting defers validation until the current main-thread work has finished, instead of
		// running it inside onResume.
		Handler h = new Handler();
		h.post(new Runnable() {
		    public void run() {
		    	if (formPageManager != null)
			    	formPageManager.validateAndUpdateSync(true);
		    }
		});
	}
	
	public View findViewByName(String viewName)
	{
		// The lookup searches the activity's whole view tree, not just this fragment's views.
		int resId = getResources().getIdentifier(viewName, "id", getActivity().getPackageName());
		return getActivity().findViewById(resId);
	}
	
	public String[] toStringArray(List<?> list) {
		int length = list.size();
		String[] copy = new String[length];
		for (int i = 0; i < length; i++)
			copy[i] = list.get(i).toString();
		return copy;
	}
	
	protected void updateData(String key, String value) { 
	    Map<String, String> data = new HashMap<String, String>();
    	data.put(key, value);
    	((BaseFormActivity) getActivity()).updateData(data, true, getClass());
	}
}
