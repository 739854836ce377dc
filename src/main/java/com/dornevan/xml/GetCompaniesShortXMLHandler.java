/*
 * Reads short company records from SAX events into a caller-supplied list. A CompanyShort or
 * Company element opens a QuatenusCompany, and its children fill the id, name, code, enabled flag,
 * country code, website and user type. The wrapper's end tag appends the company.
 */
package com.dornevan.xml;

import com.dornevan.dal.QuatenusCompany;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GetCompaniesShortXMLHandler extends QuatenusDefaultHandler {

	QuatenusCompany comp = null;
	List<QuatenusCompany> companies = null;
	public GetCompaniesShortXMLHandler(List<QuatenusCompany> comps, QuatenusEncryptedResult encryptedResult)
	{
		super(encryptedResult);
		companies = comps;
	}
	
	 @Override
	public void startDocument() throws SAXException { 
		super.startDocument();
		valorActual = new StringBuilder();
		// The list is filled in place, so it is emptied first for each new document.
		companies.clear();
	 }
	 @Override
     public void startElement( String URI , String nombreLocal,
                                String nombreCompleto , Attributes atributos ) throws SAXException {                               
    	 valorActual.delete(0, valorActual.length());
    	 // Either tag starts a company, so both the short and the plain response forms can be
    	 // parsed.
    	 if (nombreLocal.equals("CompanyShort") || nombreLocal.equals("Company"))
    	 {
    		 comp = new QuatenusCompany();
    	 }
     }

     @Override
     public void endMyElement( String URI, String nombreLocal,
                             String nombreCompleto ) throws SAXException {                      
    	 if (nombreLocal.equals("CompanyShort") || nombreLocal.equals("Company")) 
    	 {
    		 companies.add(comp);
    	 }
    	 else if(!valorActual.toString().equals(""))
    	 {
    			// Name and CompanyName both set the name, and Enabled and IsEnabled both set the
    			// flag. The flag is true only for the exact trimmed text "true", so "True" gives
    			// false. UserType parses an integer and narrows it to a char, for example "65"
    			// gives (char)65, which is 'A'.
    			if (nombreLocal.equals("CompanyId"))
    			     comp.setCompanyId(Integer.parseInt(valorActual.toString().trim()));
    			else if (nombreLocal.equals("Name") || nombreLocal.equals("CompanyName"))
    			     comp.setCompanyName(valorActual.toString().trim());
    			else if (nombreLocal.equals("Code"))
   			         comp.setCode(valorActual.toString().trim());
    			else if (nombreLocal.equals("Enabled") || nombreLocal.equals("IsEnabled"))
       			      comp.setEnabled(valorActual.toString().trim().equals("true")? true : false);
    			else if (nombreLocal.equals("CountryIso3166Alpha2Code"))
       			      comp.setCountryCode(getCurrentValueAsString());
    			else if (nombreLocal.equals("Website"))
          			  comp.setWebsite(getCurrentValueAsString());
    			else if (nombreLocal.equals("UserType"))
        			  comp.setUserType((char)Integer.parseInt(valorActual.toString().trim()));
 	 
    	 }
    	 // Reset after each end tag so a parent's end tag does not see the last child's text
    	 // again.
    	 valorActual.delete(0, valorActual.length());
     }

}
