/*
 * Builds a list of QuatenusUser objects from a SAX stream. Each User opening tag creates a user,
 * and the non-empty text of its CompanyId, UserId, Email, IsLocal, IsLocked, Login and Name
 * children fills it. The User closing tag appends it to the caller's list, which is cleared at
 * document start.
 */
package com.ralrivik.xml;

import com.dornevan.dal.QuatenusUser;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GetUsersXMLHandler extends QuatenusDefaultHandler {

	QuatenusUser usr = null;
	List<QuatenusUser> users = null;

	public GetUsersXMLHandler(List<QuatenusUser> users, QuatenusEncryptedResult er)
	{
		super(er);
		this.users = users;
	}


	@Override
	public void endMyElement(String namespaceURI, String localName, String qName)  throws SAXException 
	{
		// The closing User tag is tested before the empty-text check, so the user is appended even
		// if every child was empty.
		if (localName.equals("User"))
		{
			users.add(usr);
		}
		else if (!valorActual.toString().equals(""))
		{
			if (localName.equals("CompanyId")){
				// CompanyId and UserId are parsed from trimmed text, and non-numeric text throws
				// NumberFormatException out of this method.
				usr.setCompanyId(Integer.parseInt(valorActual.toString().trim())); 
			}
			else if (localName.equals("UserId")){
				usr.setUserId(Integer.parseInt(valorActual.toString().trim())); 
			}
			else if (localName.equals("Email")){
				usr.setEmail(valorActual.toString().trim());
			} 
			else if (localName.equals("IsLocal")){
				// Flags are true only for the trimmed text "true"; "false", "1" and "TRUE" all
				// give false.
				usr.setLocal(valorActual.toString().trim().equals("true")); 
			} 
			else if (localName.equals("IsLocked")){
				usr.setLocked(valorActual.toString().trim().equals("true"));
			} 
			else if (localName.equals("Login")){
				usr.setLogin(valorActual.toString().trim());
			} 
			else if (localName.equals("Name")){
				usr.setName(valorActual.toString().trim());
			}
		}
		valorActual.delete(0, valorActual.length());
	}

	@Override
	public void startDocument() throws SAXException 
	{
		super.startDocument();
		valorActual = new StringBuilder();
		users.clear();
	}

	@Override
	public void startElement(String namespaceURI, String localName,
			String qName, Attributes atts) throws SAXException {
		valorActual.delete(0, valorActual.length());

		if (localName.equals("User"))
		{
			usr = new QuatenusUser();
		}
	}
}
