/*
 * Holds the title, subtitle, text and icon views of one information row and fills them from an
 * InformationListItem. Rows are recycled, so populateFrom sets visibility, text, typeface and
 * colours again for each item. The colours captured when the holder is built are used to restore
 * rows that need no highlight.
 */
package com.dornevan.adapters;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dornevan.R;

public class InformationListHolder 
{
	private TextView title = null;
	private TextView subtitle = null;
	private TextView text = null;
	private ImageView icon = null;
	
	private int defaultTitleColor;
	private int defaultTextColor;
	private int defaultSubTitleColor;
	
	public InformationListHolder(View row) {
		this.title = (TextView)row.findViewById(R.id.title);
		this.subtitle = (TextView)row.findViewById(R.id.subtitle);
		this.text = (TextView)row.findViewById(R.id.text);
		this.icon = (ImageView)row.findViewById(R.id.carinfo_icon);
		
		// The layout's starting colours are captured once, so that basic rows can drop the
		// highlight colour set for a title item earlier in the same row view.
		this.defaultTitleColor = this.title.getCurrentTextColor();
		this.defaultTextColor = this.text.getCurrentTextColor();
		this.defaultSubTitleColor = this.subtitle.getCurrentTextColor();
	}
	
	public void populateFrom(InformationListItem list_item) {
		
		// title visibility
		if (list_item.getTitle() == null) {
			this.title.setVisibility(View.GONE);
		} else {		
			this.title.setVisibility(View.VISIBLE);
			this.title.setText(Html.fromHtml(list_item.getTitle()));			
			
			// A count of 1 leaves the view's line settings as they are; any other value sets that
			// many lines and turns off single-line mode.
			if (list_item.getTitleLines() != 1) {
				this.title.setLines(list_item.getTitleLines());
 				this.title.setSingleLine(false);
			}
		}
		
		if (list_item.getSubtitle() == null) {
			this.subtitle.setVisibility(View.GONE);
		}  else {		
			this.subtitle.setVisibility(View.VISIBLE);
			this.subtitle.setText(Html.fromHtml(list_item.getSubtitle()));		
			
			if (list_item.getSubtitleLines() != 1) {
				this.subtitle.setLines(list_item.getSubtitleLines());
				this.subtitle.setSingleLine(false);
			}
		}
		
		if (list_item.getText() == null) {
			this.text.setVisibility(View.GONE);
		} else {
			// The text content is set further down, in the branch chosen by the item type.
			this.text.setVisibility(View.VISIBLE);
		}
		Drawable icon = list_item.getIcon();
		if (icon != null) {
			this.icon.setVisibility(View.VISIBLE);
			this.icon.setImageDrawable(icon);
		} else 
			this.icon.setImageDrawable(null);									
				
		// item types: 1 and 2 are bold title rows, anything else is a basic row
		if (list_item.getType() == 1) {
			this.title.setTypeface(null, Typeface.BOLD);
			this.subtitle.setTypeface(null, Typeface.BOLD);
			this.text.setTypeface(null, Typeface.BOLD);
			
			if (list_item.getText() != null)
				this.text.setText(Html.fromHtml(list_item.getText()));
		} else if (list_item.getType() == 2) {
			this.title.setTypeface(null, Typeface.BOLD);
			this.subtitle.setTypeface(null, Typeface.BOLD);
			this.text.setTypeface(null, Typeface.BOLD);
			
			if (list_item.getText() != null)
				this.text.setText(Html.fromHtml(list_item.getText()));
			
		} else {
			// For basic rows, isTitle wraps the text in an H1 element and uses the primary
			// reference colour, while other rows get the default colour back; a text line count
			// only applies when it is above 1.
			String styledText = list_item.getText();
			if (styledText != null) {
				if (list_item.isTitle()) {
					this.text.setText(Html.fromHtml("<H1>" + list_item.getText() + "</H1>"));
					this.text.setTextColor(ContextCompat.getColor(this.text.getContext(), R.color.cyanea_primary_reference));
				} else {
					this.text.setText(Html.fromHtml(list_item.getText()));	
					this.text.setTextColor(this.defaultTextColor);
				}
				
				if (list_item.getTextLines() > 1) {
					this.text.setLines(list_item.getTextLines());
	 				this.text.setSingleLine(false);
				}
			}
			
			// Basic rows reset the title and subtitle colours and the subtitle and text typefaces,
			// undoing the bold set for types 1 and 2.
			this.title.setTextColor(this.defaultTitleColor);			
			this.subtitle.setTextColor(this.defaultSubTitleColor);
			this.subtitle.setTypeface(null, Typeface.NORMAL);
			this.text.setTypeface(null, Typeface.NORMAL);
		}
			
	}
}
