/*
 * Represents a time zone as an ID plus a display name, so it can appear in a searchable list. It
 * serializes itself as a QTimeZone XML element through XMLUtils. Through SearchListItemInterface
 * it offers the ID, the display name and a numeric item ID taken from the ID's hash, and it never
 * has an image.
 */
package com.dornevan.dal;

import android.graphics.drawable.Drawable;

import com.dornevan.preferences.preference.SearchListItemInterface;
import com.dornevan.system.Logger;
import com.dornevan.utils.XMLUtils;

import org.xmlpull.v1.XmlSerializer;

public class QuatenusTimeZone extends QuatenusObject implements SearchListItemInterface {

	private String displayName = null;

	private String id = null;

	public QuatenusTimeZone() {
		super();
	}
	
	public QuatenusTimeZone(String id, String displayName) {
		super();
		this.displayName = displayName;
		this.id = id;
	}	
	
	@Override
	public void copy(QuatenusObject quatenusObject) {
		// Copies only when the argument is exactly this class; subclasses and other QuatenusObject
		// types are ignored without error.
		if (quatenusObject.getClass() == QuatenusTimeZone.class ){
			QuatenusTimeZone timeZoneToCopy = (QuatenusTimeZone) quatenusObject;
			this.setDisplayName(timeZoneToCopy.getDisplayName());
			this.setId(timeZoneToCopy.getId());
		}
	}

	@Override
	public void clear() {
		this.setDisplayName(null);
		this.setId(null);
	}
	
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}	
    
	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}
    
	@Override
	public void getXml(XmlSerializer serializer) {
		try {
			// Writes DisplayName and Id as child tags. Any serializer exception is logged, so the
			// output may hold an unclosed QTimeZone element.
			serializer.startTag("", "QTimeZone");
			XMLUtils.addXMLTag(serializer, "DisplayName", this.getDisplayName());
			XMLUtils.addXMLTag(serializer, "Id", this.getId());
			serializer.endTag("", "QTimeZone");
		} catch (Exception ex) {
			Logger.Log("Quatenus",
					"QuatenusTimeZone::getXml",
					ex.toString(), ex,
					Logger.LogType.ERROR);
		}		
	}	
	
	@Override
	public long getItemId() {
		// Requires a non-null id. The String hash is widened to long, so equal IDs always give the
		// same item ID.
		return this.getId().hashCode();
	}

	@Override
	public String getItemDisplayString() {
		return this.getDisplayName();
	}

	@Override
	public String getItemIdString() {
		return this.getId();
	}

	@Override
	public boolean hasImage() {
		return false;
	}

	@Override
	public Drawable getItemImage() {
		return null;
	}

}
