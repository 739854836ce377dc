/*
 * Turns each User or SetUserResponse element of a SAX-parsed response into a
 * QuatenusCheckPointUser and appends it to a list the caller supplies. startDocument empties the
 * list and creates the valorActual text buffer. startElement clears the buffer and opens a new
 * user on either record tag. endMyElement maps each non-empty child's trimmed text onto that user.
 * Some numeric fields fail hard, some swallow bad input, and some go through base-class helpers.
 * The user is added to the list when the record tag closes.
 */
package com.pelronix.xml;

import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;
import com.pelronix.dal.QuatenusCheckPointUser;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GetQuatenusCheckPointUserXmlHandler extends QuatenusDefaultHandler{
	// This should be initialized when start document
	List<QuatenusCheckPointUser> userList=null;
	QuatenusCheckPointUser user=null;
	
	public GetQuatenusCheckPointUserXmlHandler(List<QuatenusCheckPointUser> userList, QuatenusEncryptedResult encryptedXmlResult){
		super(encryptedXmlResult);
		this.userList=userList;
	}
	
	@Override
	public void endMyElement(String uri, String localName, String name)
	throws SAXException {
		// Both tag names count as one user record, so a response that holds a single
		// SetUserResponse yields a one-element list just as a list of User elements does.
		if (localName.equals("User") || localName.equals("SetUserResponse")) {
			this.userList.add(this.user);
		}else if (! valorActual.toString().equals("")) {
			if (localName.equals("Name")) {
				this.user.setName(valorActual.toString().trim());
			}else if (localName.equals("UserId")) {
				// Integer.parseInt is called without a guard here and for CompanyId and
				// ContainerId, so a non-numeric value throws NumberFormatException out of the
				// handler and stops the parse.
				this.user.setId(Integer.parseInt(valorActual.toString().trim()));
			}else if (localName.equals("CompanyId")) {
				this.user.setCompanyId(Integer.parseInt(valorActual.toString().trim()));
			}else if (localName.equals("SecurityPin")) {
				this.user.setPinHash(valorActual.toString().trim());
			}else if (localName.equals("Rfid")) {
				this.user.setRfid(valorActual.toString().trim());
			}else if (localName.equals("UserType")) {
				this.user.setUserType(valorActual.toString().trim());
			}else if (localName.equals("ContainerId")) {
				this.user.setContainerId(Integer.parseInt(valorActual.toString().trim()));
			}else if (localName.equals("Container")) {
				this.user.setContainerDescription(this.getCurrentValueAsString());
			}else if (localName.equals("Email")) {
				this.user.setEmail(valorActual.toString().trim());
			}else if (localName.equals("IsLocked")) {
				// Boolean.parseBoolean returns true only for "true" in any letter case; "1" or
				// "yes" give false.
				this.user.setLocked(Boolean.parseBoolean(valorActual.toString().trim()));
			}else if (localName.equals("Login")) {
				this.user.setLogin(valorActual.toString().trim());
			}else if (localName.equals("MobilePhoneNumber")) {
				this.user.setMobilePhoneNumber(valorActual.toString().trim());
			}else if (localName.equals("MobilePhoneNumberNetworkId")) {
				// A network id that is not a number is ignored, and the user keeps its previous
				// value for that field.
				try {
					this.user.setMobilePhoneNumberNetworkId(Integer.parseInt(valorActual.toString().trim()));
				} catch (NumberFormatException e) {}
			}else if (localName.equals("Department")) {
				this.user.setDepartment(valorActual.toString().trim());
			}else if (localName.equals("LoginValidityFinishDateEpoch")) {
				try {
					// The parsed value is multiplied by 1000 before it is stored, so "60" becomes
					// 60000. Text that does not parse leaves the field unchanged.
					this.user.setLoginValidityFinishDateEpoch(Long.parseLong(valorActual.toString().trim())*1000);
				} catch (NumberFormatException e) {}
			}else if (localName.equals("LoginValidityStartDateEpoch")) {
				try {
					// This uses the same 1000 scaling as the finish date, for example "5" becomes
					// 5000, and also ignores text that does not parse.
					this.user.setLoginValidityStartDateEpoch(Long.parseLong(valorActual.toString().trim())*1000);
				} catch (NumberFormatException e) {}
			}else if (localName.equals("Notes")) {
				this.user.setNotes(valorActual.toString().trim());
			}else if (localName.equals("TelephoneNumber")) {
				this.user.setTelephoneNumber(valorActual.toString().trim());
			}else if (localName.equals("ErrorDescription")) {
				this.user.setLastErrorDescription(valorActual.toString().trim());
				// The error time is the moment the tag is parsed, in milliseconds from
				// System.currentTimeMillis, not a value from the response.
				this.user.setLastErrorEpoch(System.currentTimeMillis());
			}else if (localName.equals("HasPhoto")) {
				this.user.setHasPhoto(Boolean.parseBoolean(valorActual.toString().trim().toLowerCase()));	
			}else if (localName.equals("IsPlannable")) {
				this.user.setIsPlannable(this.getCurrentValueAsBoolean());	
			}else if (localName.equals("EmployeeNumber")) {
				this.user.setEmployeeCode(this.getCurrentValueAsString());	
			}else if (localName.equals("NationalDocumentNumber")) {
				this.user.setNationalDocumentNumber(this.getCurrentValueAsString());	
			}else if (localName.equals("NationalDocumentType")) {
				this.user.setNationalDocumentType(this.getCurrentValueAsString());	
			}else if (localName.equals("NationalityCountryId")) {
				// The user's current nationality id is passed to the base int helper along with
				// the collected text.
				this.user.setNationalityId(this.getCurrentValueAsInt(this.user.getNationalityId()));	
			}else if (localName.equals("NationalityCountryName")) {
				this.user.setNationalityName(this.getCurrentValueAsString());	
			}else if (localName.equals("Category")) {
				this.user.setCategory(this.getCurrentValueAsString());	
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
		
		if (localName.equals("User") || localName.equals("SetUserResponse")) {
			// A fresh object per record stops fields from one user from leaking into the next.
			this.user=new QuatenusCheckPointUser();
		}

	}
}
