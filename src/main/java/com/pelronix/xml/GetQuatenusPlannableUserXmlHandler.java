/*
 * Collects QuatenusPlannableUser objects from PlanUsersToSynchronize elements of a SAX-parsed
 * response into a list the caller provides. startDocument empties the list and creates the
 * valorActual buffer. startElement clears that buffer and opens a new user when the record tag
 * begins. endMyElement copies Login, UserId and IsLocked into the open user and appends it to the
 * list when the record closes. Tag names come from the nested constants class instead of inline
 * strings.
 */
package com.pelronix.xml;

import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;
import com.pelronix.dal.QuatenusPlannableUser;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GetQuatenusPlannableUserXmlHandler extends QuatenusDefaultHandler{
	// This should be initialized when start document
	List<QuatenusPlannableUser> userList=null;
	QuatenusPlannableUser user=null;

	/**
	 * These are the tag names compared against localName; XML_TAG marks where a user record starts
	 * and ends.
	 */
	private static class PlannableUserWebAdapterXMLTags{
		public static final String XML_TAG								="PlanUsersToSynchronize";

		public static final String USER_ID								="UserId";
		public static final String NAME									="Name";
		public static final String IS_ENABLED							="IsEnabled";
		public static final String IS_LOCKED							="IsLocked";
		public static final String LOGIN								="Login";
		public static final String PHONE_NUMBER							="PhoneNumber";
		public static final String IS_PLANNABLE							="IsPlannable";
		public static final String HAS_PHOTO							="HasPhoto";
		public static final String EMAIL								="Email";
		public static final String SYNCHRONIZATION_ACTION				="Action";

		public static final String EMPTY								="";
	}

	public GetQuatenusPlannableUserXmlHandler(List<QuatenusPlannableUser> userList, QuatenusEncryptedResult encryptedXmlResult){
		super(encryptedXmlResult);
		this.userList=userList;
	}

	@Override
	public void endMyElement(String uri, String localName, String name)
	throws SAXException {
		// Closing the record tag appends the user opened by the matching start tag.
		if (localName.equals(PlannableUserWebAdapterXMLTags.XML_TAG)) {
			this.userList.add(this.user);
		}else if (! valorActual.toString().equals("")) {
			if (localName.equals(PlannableUserWebAdapterXMLTags.LOGIN)) {
				this.user.setLogin(valorActual.toString().trim());
			}else if (localName.equals(PlannableUserWebAdapterXMLTags.USER_ID)) {
				// Integer.parseInt has no guard here, so a non-numeric UserId throws
				// NumberFormatException out of the handler.
				this.user.setUserId(Integer.parseInt(valorActual.toString().trim()));
			}else if (localName.equals(PlannableUserWebAdapterXMLTags.IS_LOCKED)) {
				// Only text equal to "true", ignoring case, locks the user; any other non-empty
				// text gives false.
				this.user.setLocked(Boolean.parseBoolean(valorActual.toString().trim()));
			}
		}
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();

		valorActual=new StringBuilder();

		this.userList.clear();
	}

	@Override
	public void startElement(String uri, String localName, String name,
			Attributes attributes) throws SAXException {
		valorActual.delete(0, valorActual.length());

		if (localName.equals(PlannableUserWebAdapterXMLTags.XML_TAG)) {
			// A new object for each record keeps one user's values from carrying into the next.
			this.user=new QuatenusPlannableUser();
		}

	}
}
