package com.dornevan.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * The type parameter hides the class com.dornevan.dal.AboutInfoView, hence the fully qualified cast in
 * getView.
 */
public class AboutInfoArrayAdapter<AboutInfoView> extends ArrayAdapter<AboutInfoView>
{
	private LayoutInflater inflater;
	
	public AboutInfoArrayAdapter(Context context, List<AboutInfoView> AboutInfoList) {	      
		// The resource id 0 is never inflated because getView builds the rows itself.
		super(context, 0, AboutInfoList);
		
		inflater = LayoutInflater.from(context);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// get the item view
		AboutInfoView item = this.getItem(position);
		
		// Every item must be a com.dornevan.dal.AboutInfoView, or this cast throws.
		return ((com.dornevan.dal.AboutInfoView)item).getView(inflater, convertView);
	}
	

}
