/*
 * Binds one user row: it shows the title and subtitle as HTML, hides each one that is null, and
 * mirrors the item's checked state in the checkbox. A checkbox tap stores the new state in the
 * bound item, then tells each registered observer the item's parent id and checked value.
 */
package com.ralrivik.adapters;

import android.text.Html;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ralrivik.R;

import java.util.ArrayList;
import java.util.Iterator;

public class UsersListHolder
{
	private TextView title = null;
	private TextView subtitle = null;
	private CheckBox checkBox = null;

	/**
	 * Replaced on every populateFrom so the single click listener acts on whatever item the
	 * recycled row shows now.
	 */
	UsersListItem item = null;
	private ArrayList<IUserListItemClick> observers = new ArrayList<IUserListItemClick>();

	public UsersListHolder(View row)
	{
		title = (TextView) row.findViewById(R.id.title);
		subtitle = (TextView) row.findViewById(R.id.subtitle);
		checkBox = (CheckBox) row.findViewById(R.id.check);
		checkBox.setVisibility(View.VISIBLE);
		checkBox.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				if (item != null)
				{
					item.setChecked(((CheckBox) v).isChecked());
					for (Iterator<IUserListItemClick> i = observers.iterator(); i.hasNext();)
					{
						IUserListItemClick o = i.next();
						// isChecked() is read right after setChecked, so observers receive the
						// checkbox's new state; with no bound item no observer is called.
						o.onListClick(item.getParentId(), item.isChecked());
					}
				}
			}
		});
	}
	
	public void addObserver(IUserListItemClick o)
	{
		observers.add(o);
	}
	
	public void removeObserver(IUserListItemClick o)
	{
		observers.remove(o);
	}

	public void populateFrom(UsersListItem element)
	{
		this.item = element;
		checkBox.setChecked(element.isChecked());
		if (element.getTitle() == null)
			title.setVisibility(View.GONE);
		else
		{
			title.setVisibility(View.VISIBLE);
	        title.setText(Html.fromHtml(element.getTitle()));
		}
		if (element.getSubtitle() == null)
			subtitle.setVisibility(View.GONE);
		else
		{
			subtitle.setVisibility(View.VISIBLE);
	        subtitle.setText(Html.fromHtml(element.getSubtitle()));
		}
	}
}
