/*
 * Binds a list of GeoObjectContainerListItem rows to a ListView, giving each inflated row one
 * GeoObjectContainerListHolder that forwards that row's clicks to the single observer passed in.
 * Rows are rebound from model on each getView, so setModel followed by notifyDataSetChanged
 * redraws the list from the new items.
 */
package com.dornevan.geoobjects.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dornevan.R;

import java.util.ArrayList;

/**
 * Adapter for the list of geo object containers.
 */
public class GeoObjectContainerListAdapter extends ArrayAdapter<GeoObjectContainerListItem>
{
	private ArrayList<GeoObjectContainerListItem> model = new ArrayList<GeoObjectContainerListItem>();
	private Activity context = null;

	private IGeoObjectContainerListItemClick observer = null;

	public GeoObjectContainerListAdapter(Activity activity, IGeoObjectContainerListItemClick observer, ListView list, ArrayList<GeoObjectContainerListItem> mo)
	{
		// Row count and items are read from model, which setModel may replace.
		super(activity, R.layout.infogeoobjectcontainerlist, mo);
		this.context = activity;
		model = mo;
		this.observer = observer;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View row = convertView;
		GeoObjectContainerListHolder holder = null;

		// A recycled row keeps the holder stored in its tag, so the observer is added only when a
		// row is first inflated and each holder reports a click to it once.
		if(row == null)
		{
			LayoutInflater inflater = context.getLayoutInflater();
			row = inflater.inflate(R.layout.infogeoobjectcontainerlist, parent, false);
			holder = new GeoObjectContainerListHolder(row, context);
			holder.addObserver(observer);
			
			row.setTag(holder);                     
		}
		else
			holder = (GeoObjectContainerListHolder)row.getTag();
		
		GeoObjectContainerListItem element = model.get(position);
			
		// Rebinding replaces the holder's item, so clicks on a recycled row report the item now
		// shown at this position.
		holder.populateFrom(element);

		return(row);
	}

	@Override
	public int getCount()
	{
		return model.size();
	}

	@Override
	public GeoObjectContainerListItem getItem(int position)
	{
		return model.get(position);
	}
		
	/**
	 * @return the model
	 */
	public ArrayList<GeoObjectContainerListItem> getModel() {
		return model;
	}

	/**
	 * @param model the model to set
	 */
	public void setModel(ArrayList<GeoObjectContainerListItem> model) {
		this.model = model;
	}
}
