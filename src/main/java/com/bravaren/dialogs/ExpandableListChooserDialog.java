/*
 * Dialog that hosts the expandable checklist; the user's edits go straight into the caller's
 * groups and items lists. Observers are told through onListChoosed when the user leaves by the
 * exit button, the back key or a cancel. The adapter is built in onCreate from those same lists.
 */
package com.bravaren.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;

import com.dornevan.dal.IChoosableListItems;
import com.bravaren.R;

import java.util.ArrayList;

public class ExpandableListChooserDialog extends Dialog {
	
	String title;
	ArrayList<ChoosableGroup> groups;
	ArrayList<ArrayList<IChoosableListItems>> items;
	/**
	 * Starts with the observer passed to the constructor.
	 */
	ArrayList<IExpandableListChooserObserver> observers = new ArrayList<>();
	private ExpandableListChooserAdapter expListAdapter;
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Observers are notified before the dismiss; super.onKeyDown still runs for every key,
		// back included.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			for (IExpandableListChooserObserver o : observers)
				o.onListChoosed();
			
			dismiss();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void cancel() {
		// A tap outside the dialog closes it through cancel, which reports the choice as well.
		for (IExpandableListChooserObserver o : observers)
			o.onListChoosed();
		
		super.cancel();
	}
	
	
	public ExpandableListChooserDialog(Context context, String title, ArrayList<ChoosableGroup> groups, ArrayList<ArrayList<IChoosableListItems>> items, IExpandableListChooserObserver observer) {
		super(context);
		this.title = title;
		this.groups = groups;
		this.items = items;
		observers.add(observer);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chooselistdialog);
		setTitle(title);
		
		//implement dialog exit button
		Button btnExit = (Button) findViewById(R.id.btn_exit);
		btnExit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				for (IExpandableListChooserObserver o : observers)
					o.onListChoosed();
				
				dismiss();
			}
		});
		
		ExpandableListView list = (ExpandableListView) findViewById(R.id.chooselist);
		// Gets the same lists the caller passed, so the choices made here are the ones observers
		// read.
		expListAdapter = new ExpandableListChooserAdapter(getContext(), groups, items);
		list.setAdapter(expListAdapter);
	}

}
