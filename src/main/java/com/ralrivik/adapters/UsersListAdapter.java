/*
 * Supplies user rows for a list shown inside a UsersDialog, reusing recycled rows through the
 * holder stored in each view tag. The holder of each newly inflated row registers the dialog as
 * its click observer, so checkbox changes reach the dialog.
 */
package com.ralrivik.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ralrivik.R;
import com.ralrivik.dialogs.UsersDialog;

import java.util.ArrayList;

public class UsersListAdapter extends ArrayAdapter<UsersListItem>
{
	private ArrayList<UsersListItem> model = new ArrayList<UsersListItem>();
	private UsersDialog context = null;

	public UsersListAdapter(UsersDialog ctx, ListView list, ArrayList<UsersListItem> model)
	{
		super(ctx.getContext(), R.layout.userviewrow, model);
		this.context = ctx;
		this.model = model;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		UsersListHolder holder = null;

		if (convertView == null)
		{
			LayoutInflater lift = context.getLayoutInflater();
			convertView = lift.inflate(R.layout.userviewrow, parent, false);

			holder = new UsersListHolder(convertView);
			// Registered only when a row is first created; a recycled row keeps its holder and
			// that single registration, so the dialog is not added twice.
			holder.addObserver(context);
			convertView.setTag(holder);
		}
		else
		{
			holder = (UsersListHolder) convertView.getTag();
		}

		holder.populateFrom(model.get(position));
		return (convertView);
	}

}
