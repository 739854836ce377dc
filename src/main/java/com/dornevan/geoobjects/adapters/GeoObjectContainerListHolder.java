/*
 * Caches the views of one list row and turns clicks on them into calls on every registered
 * IGeoObjectContainerListItemClick. Clicks do nothing until populateFrom has run, because each
 * listener reads the item it last stored. Text and radio clicks report a list click, while the
 * image button reports an info click for items with node id -1 and a disclosure click otherwise.
 * populateFrom also sets the button image and visibility and the radio state from the item.
 */
package com.dornevan.geoobjects.adapters;

import android.app.Activity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dornevan.R;

import java.util.ArrayList;

/**
 * Class used to define the view for a row in the list.
 */	
public class GeoObjectContainerListHolder
{
	private TextView 		text = null;
	private RadioButton 	radio = null;
	private ImageButton 	button = null;
	private Activity context = null;
	
	// Subject - observers
	private ArrayList<IGeoObjectContainerListItemClick> observers = new ArrayList<IGeoObjectContainerListItemClick>();
	/**
	 * Item last bound by populateFrom; it is null until then, and every click listener does
	 * nothing while it is null.
	 */
	GeoObjectContainerListItem item = null;
	
	public GeoObjectContainerListHolder(View row, Activity ctx)
	{
		context = ctx;
		radio = (RadioButton)row.findViewById(R.id.radio);
		button = (ImageButton)row.findViewById(R.id.button);
		text = (TextView)row.findViewById(R.id.text);
		radio.setVisibility(View.VISIBLE);
		
		text.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) 
			{
				if ( item != null )
					for ( IGeoObjectContainerListItemClick observer : observers )				
						observer.onGeoObjectContainerListClick(item.getItemNumber(), item.getNodeId());
			}
		});
		
		radio.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) 
			{
				if ( item != null )
					for ( IGeoObjectContainerListItemClick observer : observers )
						observer.onGeoObjectContainerListClick(item.getItemNumber(), item.getNodeId());
			}
		});
		
		button.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) 
			{
				if ( item != null )
					for ( IGeoObjectContainerListItemClick observer : observers )
					{
						// This is the same test populateFrom uses to show the info image, so the
						// image shown matches the call made: node id -1 gives an info click.
						if ((item.isInformatiion()))
							observer.onGeoObjectContainerInfoClick(item.getItemNumber(), item.getNodeId());
						else
							observer.onGeoObjectContainerDisclosureClick(item.getItemNumber(), item.getNodeId());
					}
			}
		});
	}

	public void addObserver(IGeoObjectContainerListItemClick observer) {
		observers.add(observer);
	}
	
	public void removeObserver(IGeoObjectContainerListItemClick observer) {
		observers.remove(observer);
	}

	public void populateFrom(GeoObjectContainerListItem r)
	{
		item = r;
		radio.setChecked(r.isChecked());
		if ( r.getTitle() == null )
			text.setText("");
		else
		{
			text.setText(r.getTitle());
			// The back row is recognised by its title, not by its node id: a title equal to the
			// back-folder string is drawn at size 24, and any other title at 12.
			if ( r.getTitle().equals(context.getResources().getString(R.string.ge_container_back_folder)) )
				text.setTextSize(24.0f);
			else
				text.setTextSize(12.0f);
		}
		
		// If it is information
		if ( r.isInformatiion()  )
		{
			button.setVisibility(View.VISIBLE);
			button.setImageDrawable(context.getResources().getDrawable(R.drawable.infolist));
		}
		else
		// If it has no children, invisible
		if ( r.getNumChilds() == 0)
			button.setVisibility(View.INVISIBLE);
		else
		{
			// If it has children
			button.setVisibility(View.VISIBLE);
			button.setImageDrawable(context.getResources().getDrawable(R.drawable.disclosure));
		}
		
		// The back item (node id -1) can't be selected
		if ( r.getNodeId() == -1)
			radio.setVisibility(View.INVISIBLE);
		else
			radio.setVisibility(View.VISIBLE);
	}
}
