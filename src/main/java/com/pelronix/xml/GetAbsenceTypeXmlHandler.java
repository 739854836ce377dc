/*
 * Turns each UserAbsenceType element of a SAX-parsed response into a QuatenusAbsenceType and
 * appends it to a list the caller passes in. startDocument empties that list and creates the
 * valorActual text buffer. startElement clears the buffer and opens a new object on the record
 * tag. endMyElement maps each non-empty child's text onto that object, using the base class's
 * string, boolean and int helpers, and adds the object to the list when its tag closes.
 */
package com.pelronix.xml;

import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;
import com.pelronix.dal.QuatenusAbsenceType;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GetAbsenceTypeXmlHandler extends QuatenusDefaultHandler{
	// This should be initialized when start document
	List<QuatenusAbsenceType> absenceTypes=null;
	QuatenusAbsenceType absenceType=null;

	public GetAbsenceTypeXmlHandler(List<QuatenusAbsenceType> absenceTypes, QuatenusEncryptedResult encryptedXmlResult){
		super(encryptedXmlResult);
		this.absenceTypes=absenceTypes;
	}

	@Override
	public void endMyElement(String uri, String localName, String name)
	throws SAXException {
		if (localName.equals("UserAbsenceType")) {
			this.absenceTypes.add(this.absenceType);
		}else if (! valorActual.toString().equals("")) {
			if (localName.equals("Code")) {
				// Code and Description are trimmed here directly rather than going through
				// getCurrentValueAsString.
				this.absenceType.setCode(valorActual.toString().trim());
			}else if (localName.equals("Description")) {
				this.absenceType.setDescription(valorActual.toString().trim());
			}else if (localName.equals("InternalClass")) {
				this.absenceType.setInternalClass(this.getCurrentValueAsString());
			}else if (localName.equals("IsEnabled")) {
				this.absenceType.setEnabled(this.getCurrentValueAsBoolean());
			}else if (localName.equals("IsJustified")) {
				this.absenceType.setJustified(this.getCurrentValueAsBoolean());
			}else if (localName.equals("IsRemunerated")) {
				this.absenceType.setRemunerated(this.getCurrentValueAsBoolean());
			}else if (localName.equals("Unit")) {
				this.absenceType.setUnit(this.getCurrentValueAsInt());
			}else if (localName.equals("UserAbsenceTypeId")) {
				this.absenceType.setUserAbsenceTypeId(this.getCurrentValueAsInt());
			}else if (localName.equals("UserAbsenceTypeColor")) {
				this.absenceType.setColor(this.getCurrentValueAsString());
			}else if (localName.equals("CompanyId")) {
				// The record's current company id is passed to the base int helper together with
				// the collected text.
				this.absenceType.setCompanyId(this.getCurrentValueAsInt(this.absenceType.getCompanyId()));
			}

		}

	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();

		valorActual=new StringBuilder();

		this.absenceTypes.clear();
	}

	@Override
	public void startElement(String uri, String localName, String name,
			Attributes attributes) throws SAXException {
		valorActual.delete(0, valorActual.length());

		if (localName.equals("UserAbsenceType")) {
			// A fresh object for each record stops field values from one absence type from
			// carrying over into the next.
			this.absenceType=new QuatenusAbsenceType();
		}

	}
}
