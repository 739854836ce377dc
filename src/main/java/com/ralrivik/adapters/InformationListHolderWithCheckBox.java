/*
 * Binds one checkbox list row to its item and writes checkbox taps back into that item. The holder
 * remembers the item last passed to populateFrom, and the click listener, set once in the
 * constructor, updates that item, which is whichever one the recycled row currently shows.
 */
package com.ralrivik.adapters;

import android.view.View;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.dornevan.adapters.InformationListHolder;
import com.dornevan.system.Logger;
import com.ralrivik.R;

public class InformationListHolderWithCheckBox extends InformationListHolder
{
	private AppCompatCheckBox checkBox = null;

	InformationListItemWithCheckBox item = null; 

	public InformationListHolderWithCheckBox(View row)
	{
		super(row);
		Logger.Log("InformationListHolderWithCheckBox", "InformationListHolderWithCheckBox", "Entering", null, Logger.LogType.INFO);

		checkBox = (AppCompatCheckBox) row.findViewById(R.id.check);
		checkBox.setVisibility(View.VISIBLE);
		checkBox.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				Logger.Log("InformationListHolderWithCheckBox", "setOnClickListener", "Enter", null, Logger.LogType.INFO);

				// item stays null until populateFrom runs, so a tap before the row is bound
				// changes nothing.
				if (item != null)
				  item.setChecked(((AppCompatCheckBox) v).isChecked());
			}
		});

		Logger.Log("InformationListHolderWithCheckBox", "InformationListHolderWithCheckBox", "Exit", null, Logger.LogType.INFO);
	}

	public void populateFrom(InformationListItemWithCheckBox element)
	{
		Logger.Log("InformationListHolderWithCheckBox", "populateFrom", "Entering", null, Logger.LogType.INFO);

		this.item = element;

		super.populateFrom(element);
		checkBox.setChecked(element.isChecked());
		Logger.Log("InformationListHolderWithCheckBox", "populateFrom", "Exit", null, Logger.LogType.INFO);

		// The checkbox is hidden but keeps its layout space for items whose message header reports
		// a system QOSD message; items without a header always show it.
		checkBox.setVisibility((element.getMessageHeader() != null) && element.getMessageHeader().isSystemQOSD() ?  View.INVISIBLE : View.VISIBLE);
	}
}
