/*
 * Supplies rows for a ListView from a list of checkbox items, inflating the checkbox row layout
 * only when the list offers no recycled row. Each row keeps its holder in the view tag, so a
 * recycled row is rebound to the item at its new position without looking up its child views
 * again.
 */
package com.ralrivik.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ralrivik.R;

import java.util.ArrayList;

public class InformationListAdapterWithCheckBox extends ArrayAdapter<InformationListItemWithCheckBox>
{
	private ArrayList<InformationListItemWithCheckBox> model = new ArrayList<InformationListItemWithCheckBox>();
	/**
	 * Cast from the constructor's Context, so the adapter needs an Activity; any other Context
	 * makes the constructor throw ClassCastException.
	 */
	private Activity context = null;

	public InformationListAdapterWithCheckBox(Context ctx, ListView list, ArrayList<InformationListItemWithCheckBox> model)
	{
		super(ctx, R.layout.informationviewrowwithcheckbox, model);
		this.context = (Activity) ctx;
		this.model = model;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		InformationListHolderWithCheckBox holder = null;

		if (convertView == null)
		{
			LayoutInflater lift = context.getLayoutInflater();
			convertView = lift.inflate(R.layout.informationviewrowwithcheckbox, parent, false);

			holder = new InformationListHolderWithCheckBox(convertView);
			convertView.setTag(holder);
		} else
		{
			holder = (InformationListHolderWithCheckBox) convertView.getTag();
		}

		holder.populateFrom(model.get(position));
		return convertView;
	}
}
