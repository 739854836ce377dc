/*
 * Builds UserAbsence objects from a SAX stream and appends each one to a list the caller supplies.
 * startElement clears the text buffer and starts a new object at each UserAbsence tag.
 * endMyElement copies each non-empty leaf into that object by name alone, without checking where
 * the leaf sits, and appends the object when its UserAbsence tag closes. startDocument empties the
 * caller's list first, so it ends up holding only this document's absences.
 */
package com.pelronix.xml;

import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;
import com.pelronix.dal.UserAbsence;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GetUserAbsenceXmlHandler extends QuatenusDefaultHandler {
	
	/**
	 * Absence being filled; null until the first UserAbsence opens, so matching leaves must appear
	 * inside such an element.
	 */
	UserAbsence userAbsence = null;
	
	/**
	 * The caller's list, held by reference: results are appended to it directly and it is cleared
	 * at the start of each document.
	 */
	List<UserAbsence> userAbsenceList = null;
	
	public GetUserAbsenceXmlHandler(List<UserAbsence> absenceTypeList,QuatenusEncryptedResult res) {
		super(res);
		userAbsenceList = absenceTypeList;
	}

	@Override
	public void endMyElement(String namespaceURI, String localName, String qName) throws SAXException
	{
		// add to the list
		if (localName.equals("UserAbsence")) {
			// Appended at its end tag, after all its leaves; startElement makes a new instance for
			// the next UserAbsence, so entries do not share state.
			userAbsenceList.add(userAbsence);
		} 
		else {
			// Empty text leaves the field untouched; the check runs before trimming, so
			// whitespace-only text reaches Integer.parseInt or Long.parseLong as an empty string
			// and throws NumberFormatException.
			if (valorActual.toString().equals("")) {
				return;
			}
			
			if (localName.equals("UserAbsenceTypeId")) {
				userAbsence.setTypeId(Integer.parseInt(valorActual.toString().trim()));
			} else if (localName.equals("Description")) {
				userAbsence.setDescription(valorActual.toString().trim());
			} else if (localName.equals("FinishDateAsEpoch")) {
				userAbsence.setDateFinishEpochSeconds(Long.parseLong(valorActual.toString().trim()));
			} else if (localName.equals("IsAuthorized")) {
				userAbsence.setAuthorized(Boolean.parseBoolean(valorActual.toString().trim()));
			} else if (localName.equals("StartDateAsEpoch")) {
				userAbsence.setDateStartEpochSeconds(Long.parseLong(valorActual.toString().trim()));
			} else if (localName.equals("UserAbsenceId")) {
				userAbsence.setId(Integer.parseInt(valorActual.toString().trim()));
			} else if (localName.equals("UserAbsenceTypeDescription")) {
				userAbsence.setTypeDescription(valorActual.toString().trim());				
			} else if (localName.equals("UserId")) {
				userAbsence.setUserId(Integer.parseInt(valorActual.toString().trim()));
			} else if (localName.equals("UserName")) {
				userAbsence.setUserName(valorActual.toString().trim());
			} else if (localName.equals("Notes")) {
				userAbsence.setNotes(valorActual.toString().trim());
			} else if (localName.equals("AuthorizationLastUpdatedUserName")) {
				userAbsence.setAuthorizationUserName(getCurrentValueAsString());
			} else if (localName.equals("AuthorizationLastUpdatedUserId")) {
				userAbsence.setAuthorizationUserId(getCurrentValueAsLong());
			} else if (localName.equals("AuthorizationLastUpdatedDateAsEpoch")) {
				userAbsence.setAuthorizationEpochSeconds(getCurrentValueAsLong());
			} else if (localName.equals("AuthorizationNotes")) {
				userAbsence.setAuthorizationNotes(getCurrentValueAsString());
			} else if (localName.equals("UserAbsenceTypeColor")) {
				userAbsence.setTypeColor(getCurrentValueAsString());
			} else if (localName.equals("UserAbsenceTypeCompanyId")) {
				userAbsence.setCompanyId(getCurrentValueAsInt(userAbsence.getCompanyId()));
			} else if (localName.equals("VacationYear")) {
				userAbsence.setVacationYear(Integer.parseInt(valorActual.toString().trim()));
			}
		}
	}

	@Override
	public void startDocument() throws SAXException
	{
		super.startDocument();
		valorActual = new StringBuilder();
		userAbsenceList.clear();
	}

	@Override
	public void startElement(String namespaceURI, String localName, String qName, Attributes atts) throws SAXException
	{
		/**
		 * Starting an element always resets the valorActual
		 */
		valorActual.delete(0, valorActual.length());
		// Only UserAbsence starts an object; every other start tag just clears the buffer.
		if (localName.equals("UserAbsence")) {
			userAbsence = new UserAbsence();
		}
	}
}
