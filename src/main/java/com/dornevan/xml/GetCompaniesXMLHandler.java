/*
 * Reads QuatenusCompany objects from SAX events into a caller-supplied list, with an optional
 * filter on company ids. ListItem, Company and CompanyShort elements each open a company. The
 * children fill fields, and a ListItem carries its data as Value and Text. When the wrapper ends,
 * the company is added only if it passes the filter.
 */
package com.dornevan.xml;

import com.dornevan.dal.QuatenusCompany;

import java.util.List;
import java.util.StringTokenizer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GetCompaniesXMLHandler extends QuatenusDefaultHandler {

	QuatenusCompany comp = null;
	List<QuatenusCompany> companies = null;
	/**
	 * A null or empty filter keeps every company; otherwise only companies whose id is in it are
	 * kept.
	 */
	private List<Integer> filter = null; 
	
	public GetCompaniesXMLHandler(List<QuatenusCompany> comps, QuatenusEncryptedResult encryptedResult)
	{
		super(encryptedResult);
		companies = comps;	
	}
	
	/**
	 * Use this form to keep only the listed company ids.
	 */
	public GetCompaniesXMLHandler(List<QuatenusCompany> comps, QuatenusEncryptedResult encryptedResult,
			List<Integer> filter) 
	{
		super(encryptedResult);
		companies = comps;
		this.filter = filter;
	}
	
	 public void startDocument() throws SAXException { 
		super.startDocument();
		valorActual = new StringBuilder();
		companies.clear();
	 }
     public void startElement( String URI , String nombreLocal,
                                String nombreCompleto , Attributes atributos ) throws SAXException {                               
    	 valorActual.delete(0, valorActual.length());
    	 if (nombreLocal.equals("ListItem") || nombreLocal.equals("Company") || nombreLocal.equals("CompanyShort"))
    	 {
    		 comp = new QuatenusCompany();
    	 }
     }

     public void endMyElement( String URI, String nombreLocal,
                             String nombreCompleto ) throws SAXException {                      
    	 if (nombreLocal.equals("ListItem") || nombreLocal.equals("Company") || nombreLocal.equals("CompanyShort")) 
    	 {
    		// The filter is checked at the wrapper's end, after the id child has set the id. For
    		// example, with a filter of [3, 7], a company with id 7 is kept and one with id 5 is
    		// dropped.
    		if (filter == null || filter.isEmpty() || filter.contains(comp.getCompanyId()))
    			companies.add(comp);
    	 }
    	 else if(!valorActual.toString().equals(""))
    	 {
    			// Value and CompanyId both set the id through Integer.parseInt. Further down,
    			// Enabled and HasAccessToUserStates become false only for the exact trimmed text
    			// "false", so "False" or "0" give true.
    			if (nombreLocal.equals("Value") || nombreLocal.equals("CompanyId"))
    			     comp.setCompanyId(Integer.parseInt(valorActual.toString().trim()));
    			else if (nombreLocal.equals("Text"))
    			{
    				// The code is the text before the first "-". For example, "ABC - Acme" gives
    				// the code "ABC " with its space kept, since this token is not trimmed.
    				StringTokenizer tokenizer = new StringTokenizer(valorActual.toString(), "-");
    				if (tokenizer.hasMoreTokens())
    					 comp.setCode(tokenizer.nextToken());
    			     // The name takes the whole trimmed text, so "ABC - Acme" stays "ABC - Acme".
    			     comp.setCompanyName(valorActual.toString().trim());
    			}
    			else if (nombreLocal.equals("CompanyName") || nombreLocal.equals("Name"))
    			     comp.setCompanyName(valorActual.toString().trim());
    			else if (nombreLocal.equals("Code"))
   			         comp.setCode(valorActual.toString().trim());
    			else if (nombreLocal.equals("Enabled") || nombreLocal.equals("IsEnabled"))
       			      comp.setEnabled(valorActual.toString().trim().equals("false")? false : true);
    			else if (nombreLocal.equals("UserType"))
        			  comp.setUserType((char)Integer.parseInt(valorActual.toString().trim()));
    			else if (nombreLocal.equals("HasAccessToUserStates"))
        			comp.setHasAccessToUserStates(valorActual.toString().trim().equals("false")? false : true);
    			else if (nombreLocal.equals("CountryIso3166Alpha2Code"))
    				comp.setCountryCode(getCurrentValueAsString());
    			else if (nombreLocal.equals("Website"))
    				comp.setWebsite(getCurrentValueAsString());
    	 }
     
    	 // Cleared after each end tag, so a parent element's end does not see its last child's
    	 // text.
    	 valorActual.delete(0, valorActual.length());
     }

}
