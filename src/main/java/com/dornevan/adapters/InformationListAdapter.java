/*
 * ArrayAdapter that inflates one row layout, the given one or informationviewrow, per list item.
 * It keeps an InformationListHolder in each row's tag, so recycled rows skip the view lookups, and
 * fills that holder from the model item at the requested position.
 */
package com.dornevan.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dornevan.R;

import java.util.ArrayList;

public class InformationListAdapter extends ArrayAdapter<InformationListItem> 
{
	private ArrayList<InformationListItem> model = new ArrayList<InformationListItem>();
	private Activity context = null;
	private int layoutId = -1;

	public InformationListAdapter(Context context, int layoutId, ListView list, ArrayList<InformationListItem> model) {
		super(context, layoutId, model);
		
		this.layoutId = layoutId;
		// The context is cast to Activity to reach its layout inflater, so passing any other
		// Context throws ClassCastException.
		this.context = (Activity)context;
		this.model = model;
	}
	
	public InformationListAdapter(Context context, ListView list, ArrayList<InformationListItem> model) {
		super(context, R.layout.informationviewrow, model);
		
		this.layoutId = R.layout.informationviewrow;
		this.context = (Activity)context;
		this.model = model;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		InformationListHolder holder = null;
		View row = convertView;
		
		if (row == null) {
			LayoutInflater layoutInflater = context.getLayoutInflater();
			row = layoutInflater.inflate(layoutId, parent, false);

			holder = new InformationListHolder(row);
			row.setTag(holder);
		} else {
			holder = (InformationListHolder) row.getTag();
		}

		// A position past the end of the model leaves the row with whatever contents it had
		// before.
		if (model.size() > position)
			holder.populateFrom(model.get(position));

		return row;
	}

}
