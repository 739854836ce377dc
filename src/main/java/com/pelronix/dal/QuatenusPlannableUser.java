/*
 * Carries a user's id, login and locked flag, and writes them as one PlanUsersToSynchronize
 * element through an XmlSerializer. Any exception during writing is logged at INFO level and
 * swallowed, so a caller may receive a partly written element.
 */
package com.pelronix.dal;

import android.util.Log;

import com.dornevan.system.Logger;
import com.dornevan.utils.XMLUtils;

import org.xmlpull.v1.XmlSerializer;

public class QuatenusPlannableUser {

	/**
	 * Element names used by getXml; EMPTY is the namespace argument passed to startTag and endTag.
	 */
	private static class PlannableUserWebAdapterXMLTags {
		public static final String EMPTY = "";

		public static final String USER_ID = "UserId";
		public static final String LOGIN = "Login";
		public static final String IS_LOCKED = "IsLocked";
		public static final String NAME = "Name";
		public static final String EMAIL = "Email";
		public static final String PHONE_NUMBER = "PhoneNumber";
		public static final String IS_PLANNABLE = "IsPlannable";
		public static final String HAS_PHOTO = "HasPhoto";
		public static final String IS_ENABLED = "IsEnabled";
		public static final String SYNCHRONIZATION_ACTION = "Action";
		public static final String XML_TAG = "PlanUsersToSynchronize";
	}

	private int userId;

	private String login;

	private boolean isLocked;

	private String name;

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public boolean isLocked() {
		return isLocked;
	}

	public void setLocked(boolean isLocked) {
		this.isLocked = isLocked;
	}

	public String getLogin() {
		return this.login;
	}

	public void setLogin(String login) {
		this.login = login;
	}

	/**
	 * Appends the element to whatever document the serializer is already writing and neither
	 * starts nor ends that document, so the caller owns the document's order.
	 */
	public void getXml(XmlSerializer xSerializer) {
		try {
			xSerializer.startTag(PlannableUserWebAdapterXMLTags.EMPTY, PlannableUserWebAdapterXMLTags.XML_TAG);
			XMLUtils.addXMLTag(xSerializer, PlannableUserWebAdapterXMLTags.USER_ID, this.getUserId());
			XMLUtils.addXMLTag(xSerializer, PlannableUserWebAdapterXMLTags.LOGIN, this.getLogin());
			XMLUtils.addXMLTag(xSerializer, PlannableUserWebAdapterXMLTags.IS_LOCKED, this.isLocked());
			xSerializer.endTag(PlannableUserWebAdapterXMLTags.EMPTY, PlannableUserWebAdapterXMLTags.XML_TAG);
		} catch (Exception e) {
			// Errors are logged and not rethrown, so the serializer can be left with the element
			// still open.
			Logger.Log("Quatenus Error",
					"QuatenusCheckPointUser::getXml", 
					e.toString(),
					e,
					Log.INFO);
		}
	}
}
