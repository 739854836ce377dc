/*
 * Pairs a device id with its description and adapts that pair to list search, picker dialogs, XML
 * output and Android parcels. Equality and hashing use both fields. The static helpers scan a list
 * linearly for the first match, by description or by id. Display text, item id and image all
 * derive from these two fields.
 */
package com.dornevan.dal;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

import com.dornevan.QuatenusBaseApplication;
import com.dornevan.dialogs.PickerDialogItem;
import com.dornevan.preferences.preference.SearchListItemInterface;
import com.dornevan.system.Logger;
import com.dornevan.utils.ImageUtils;
import com.dornevan.utils.QObjects;
import com.dornevan.utils.XMLUtils;

import java.util.ArrayList;

import org.xmlpull.v1.XmlSerializer;

public class QuatenusDeviceBasic implements SearchListItemInterface, Parcelable, PickerDialogItem {

	private int deviceId;

	private String deviceDescription;

	public QuatenusDeviceBasic() {
		// A new object starts with id 0 and a null description, the same state that clear
		// produces.
		clear();
	}

	public QuatenusDeviceBasic(int deviceId, String deviceDescription) {
		this.deviceId = deviceId;
		this.deviceDescription = deviceDescription;
	}

	/**
	 * Returns the index of the first device whose description matches, or -1 when none does or the
	 * list is empty.
	 */
	public static int findDescriptionInList(ArrayList<QuatenusDeviceBasic> devices, String deviceDescription) {
		for (int q=0; q<devices.size(); q++) {
			if (QObjects.equals( devices.get( q ).getDeviceDescription(), deviceDescription )) {
				return q;
			}
		}
		return -1;
	}

	public static int findDeviceInList(ArrayList<QuatenusDeviceBasic> devices, int deviceId) {
		for (int q=0; q<devices.size(); q++) {
			// Compares the ints directly, so when ids are duplicated the earliest index wins.
			if (devices.get( q ).getDeviceId() == deviceId) {
				return q;
			}
		}
		return -1;
	}


	public void copy(QuatenusDeviceBasic other) {
		// Reads through the getters, so other must not be null.
		this.deviceId            = other.getDeviceId();
		this.deviceDescription   = other.getDeviceDescription();
	}

	public void clear() {
         this.deviceId           = 0;
         this.deviceDescription = null;
	}

	public int getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(int deviceId) {
		this.deviceId = deviceId;
	}

	public String getDeviceDescription() {
		return deviceDescription;
	}

	public void setDeviceDescription(String deviceDescription) {
		this.deviceDescription = deviceDescription;
	}

	public void getXml( XmlSerializer serializer ) {

		try {
			String rootTagName = "QTreeViewNode";

			serializer.startTag( "", rootTagName );


			// NodeId is written directly through the serializer with the id as decimal text; for
			// example, id 42 becomes the text 42.
			serializer.startTag( "", "NodeId" );
			serializer.text( Integer.toString( getDeviceId() ));
			serializer.endTag( "", "NodeId" );

			XMLUtils.addXMLTag( serializer, "NodeText", getDeviceDescription() );

			serializer.endTag( "", rootTagName );
		}
		catch (Exception e) {
			Logger.Log( "Quatenus Error", "QuatenusDeviceBasic::getXml", e.toString(), e, Logger.LogType.ERROR );
		}
	}

	@Override
	public Drawable getItemImage() {
		// Uses the application-wide context, so it works without a Context from the caller.
		return getImage( QuatenusBaseApplication.get() );
	}

	@Override
	public Drawable getImage(Context context) {

		return ImageUtils.getAndFetchQuatenusImage(context, 0, this.deviceId, ImageTargetType.DEVICE, true);
	}

	@Override
	public boolean hasImage() {
		return true;
	}

	@Override
	public String getText() {
		return getItemDisplayString();
	}

	@Override
	public long getItemId ( ) {
		return getDeviceId();
	}

	@Override
	public String getItemIdString ( ) {
		return String.valueOf( getDeviceId() );
	}

	@Override
	public String getItemDisplayString() {
		return getDeviceDescription();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order, int then string, must match the read order in the Parcel constructor
		// below, or the fields come back mismatched.
		dest.writeInt( deviceId );
		dest.writeString( deviceDescription );
	}

	protected QuatenusDeviceBasic(Parcel in) {
		deviceId            = in.readInt();
		deviceDescription   = in.readString();
	}

	public static final Parcelable.Creator<QuatenusDeviceBasic> CREATOR = new Parcelable.Creator<QuatenusDeviceBasic>() {
		@Override
		public QuatenusDeviceBasic createFromParcel(Parcel in) {
			return new QuatenusDeviceBasic(in );
		}

		@Override
		public QuatenusDeviceBasic[] newArray(int size) {
			return new QuatenusDeviceBasic[size];
		}
	};

	@Override
	public boolean equals ( Object otherObj ) {
		if(otherObj == null)
			return false;
		if(otherObj == this)
			return true;
		if(! (otherObj instanceof QuatenusDeviceBasic) )
			return false;

		QuatenusDeviceBasic other = (QuatenusDeviceBasic) otherObj;

		boolean isEquals = true;
		// Two devices are equal only when both the id and the description match.
		isEquals &= QObjects.equals( getDeviceId(), other.getDeviceId() );
		isEquals &= QObjects.equals( getDeviceDescription(), other.getDeviceDescription() );
		return isEquals;
	}

	@Override
	public int hashCode ( ) {
		// Mixes the same two fields that equals compares. For example, id 2 with a null
		// description hashes to 31 × 2 + 0 = 62.
		return 31 * deviceId + (deviceDescription == null ? 0 : deviceDescription.hashCode());
	}
}
