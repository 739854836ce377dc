/*
 * Supplies a list of header strings to a list view, one HeaderView per row, with each row's id
 * equal to its index.
 */
package com.bravaren.dialogs;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * 
 * An adapter which pairs with instances of HeaderView to
 * provide a source of data.
 *
 */
public class ListHeaderAdapter extends BaseAdapter {
	
	private ArrayList<String> headers;
	private Context context;
	
	public ListHeaderAdapter(Context context, ArrayList<String> headers) {
		this.headers = headers;
		this.context = context;
	}

	@Override
	public int getCount() {
		return headers.size();
	}

	@Override
	public Object getItem(int index) {
		return headers.get(index);
	}

	@Override
	public long getItemId(int index) {
		return index;
	}

	@Override
	public View getView(int index, View convertView, ViewGroup parent) {
		// A recycled row is reused by replacing its text; the cast relies on the list handing back
		// only views this adapter created.
		if (convertView == null)
			convertView = new HeaderView(context, (String) getItem(index));
		else
			((HeaderView) convertView).setText((String) getItem(index));
		return convertView;
	}

}
