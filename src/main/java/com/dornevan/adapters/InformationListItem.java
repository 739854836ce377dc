/*
 * Data holder for one information row: title, subtitle and text strings that InformationListHolder
 * renders as HTML, line counts for each of them, a display type, a title flag, an icon, several
 * ids, a date and currency fields. Each constructor sets its own subset of these and leaves the
 * rest at their defaults. compareTo orders items by date, newest first.
 */
package com.dornevan.adapters;

import android.graphics.drawable.Drawable;

public class InformationListItem implements Comparable
{
	private int parentId = 0;
	private String title = null;
	private String subtitle = null;
	private String text = null;
	
	/**
	 * All three line counts start at 1, which InformationListHolder treats as leaving the view's
	 * line settings unchanged.
	 */
	private int textLines = 1;
	private int subtitleLines = 1;
	private int titleLines = 1;
	/**
	 * Read by InformationListHolder: 1 and 2 select bold rows, and any other value, the default 0
	 * included, selects the basic row style.
	 */
	private int type = 0;	
	private Drawable icon = null;
	private boolean isTitle = false;
	/**
	 * Sort key for compareTo; stays 0 unless setDate is called.
	 */
	private long date = 0;
	private String currencyAlphaCode;
	private String currencyDescription;
	private long currencyId;
	/**
	 * Stays -1 until setItemId is called.
	 */
	private int itemId = -1;
	/**
	 * Only the constructor that takes a long locationId sets this; there is no setter.
	 */
	private long locationId;
	
	public InformationListItem(String title, String subtitle, String text) {
		this.title = title;
		this.subtitle = subtitle;
		this.text = text;
		this.icon = null;
	}
	
	public InformationListItem(String title, String subtitle, String text, Drawable icon) {
		this.title = title;
		this.subtitle = subtitle;
		this.text = text;
		this.icon = icon;
	}
	
	public InformationListItem(String title, String subtitle, String text, Drawable icon, int parentId) {
		this.title = title;
		this.subtitle = subtitle;
		this.text = text;
		this.icon = icon;
		this.parentId = parentId;
	}
	
	public InformationListItem(String title, String subtitle, String text, Drawable icon, int parentId, boolean isTitle) {	
		this.title = title;
		this.subtitle = subtitle;
		this.text = text;
		this.icon = icon;
		this.parentId = parentId;
		this.isTitle = isTitle;
	}

	/**
	 * Overload choice depends on the type of the fifth argument: an int literal such as 5 picks
	 * the parentId constructor, while 5L picks this one and sets locationId.
	 */
	public InformationListItem(String title, String subtitle, String text, Drawable icon, long locationId) {
		this.title = title;
		this.subtitle = subtitle;
		this.text = text;
		this.icon = icon;
		this.locationId = locationId;
	}
	
	public InformationListItem(String title, String subtitle, String text, Drawable icon, boolean isTitle) {
	
		this.title = title;
		this.subtitle = subtitle;
		this.text = text;		
		this.icon = icon;
		this.isTitle = isTitle;
	}
	
	/**
	 * The array has to hold exactly three counts in title, subtitle, text order; for example {2,
	 * 1, 3} gives a two-line title and three-line text, and any other length keeps all three at 1.
	 */
	public InformationListItem(String title, String subtitle, String text, Drawable icon, int[] multi_lines) {
		this.title = title;
		this.subtitle = subtitle;
		this.text = text;
		
		if (multi_lines.length == 3) {
		    titleLines = multi_lines[0];
		    subtitleLines = multi_lines[1];
		    textLines = multi_lines[2];
		}
		
		this.icon = icon;
	}
	
	public InformationListItem(String title, String subtitle, String text, int[] multi_lines) {
		this.title = title;
		this.subtitle = subtitle;
		this.text = text;
		if (multi_lines.length == 3) {
		    titleLines = multi_lines[0];
		    subtitleLines = multi_lines[1];
		    textLines = multi_lines[2];
		}
		
		this.icon = null;
	}
	
	public long getCurrencyId() {
		return currencyId;
	}

	public void setCurrencyId(long currencyId) {
		this.currencyId = currencyId;
	}
	
	public String getCurrencyAlphaCode() {
		return currencyAlphaCode;
	}

	public void setCurrencyAlphaCode(String currencyCode) {
		this.currencyAlphaCode = currencyCode;
	}
	
	public String getCurrencyDescription() {
		return currencyDescription;
	}

	public void setCurrencyDescription(String currencyDescription) {
		this.currencyDescription = currencyDescription;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public Drawable getIcon() {
		return icon;
	}

	public void setIcon(Drawable icon) {
		this.icon = icon;
	}

	public int getTextLines() {
		return textLines;
	}

	public void setTextLines(int textLines) {
		this.textLines = textLines;
	}

	public int getSubtitleLines() {
		return subtitleLines;
	}

	public void setSubtitleLines(int subtitleLines) {
		this.subtitleLines = subtitleLines;
	}

	public int getTitleLines() {
		return titleLines;
	}

	public void setTitleLines(int titleLines) {
		this.titleLines = titleLines;
	}

	public int getParentId() {
		return parentId;
	}

	public void setParentId(int parentId) {
		this.parentId = parentId;
	}
	
	public boolean isTitle() {		
		return isTitle;
	}

	/**
	 * Overloads setTitle(String), but sets the isTitle flag instead of the title text.
	 */
	public void setTitle(boolean isTitle) {
		this.isTitle = isTitle;
	}
	
	public void setType(int type) {
		this.type = type;		
	}
	
	public int getType() {
		return this.type;
	}
	
	public void setDate(long date) {
		this.date = date;		
	}
	
	public long getDate() {
		return this.date;
	}
	
	// Compare InformationListItems by date (descending).
    @Override
    public int compareTo(Object otherObject) {
        // Items compare only with other items, and anything else throws ClassCastException. For
        // example, dates 200 and 100 give -1, so an ascending sort puts the item dated 200 first.
        if (!(otherObject instanceof InformationListItem)) throw new ClassCastException();

        InformationListItem otherListItem = (InformationListItem) otherObject;
        
        if (this == otherObject) return 0;

        if (this.getDate() > otherListItem.getDate()) return -1;
        else if (this.getDate() < otherListItem.getDate()) return 1;
        return 0;
    }

	public int getItemId() {
		return this.itemId;
	}
	
	public void setItemId(int itemId) {
		this.itemId = itemId;
	}

	public long getLocationId() {
		return locationId;
	}
}
