/*
 * Reads full company records from SAX events into a caller-supplied list. A Company element opens
 * a QuatenusCompanyFull, its child elements fill about twenty fields from the trimmed buffered
 * text, and the Company end tag appends it. Integer fields go through Integer.parseInt. Boolean
 * fields are true only for the text "true" in any letter case. The buffer is cleared at every
 * start and end tag, so each field sees only its own text.
 */
package com.dornevan.xml;

import com.dornevan.dal.QuatenusCompanyFull;

import java.util.List;
import java.util.Locale;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GetCompaniesFullXmlHandler extends QuatenusDefaultHandler {

	QuatenusCompanyFull comp = null;
	/**
	 * Owned by the caller; it is cleared in startDocument and grows by one entry per Company
	 * element.
	 */
	List<QuatenusCompanyFull> companies = null;
	public GetCompaniesFullXmlHandler(List<QuatenusCompanyFull> comps,
			QuatenusEncryptedResult encryptedResult) 
	{
		super(encryptedResult);
		companies = comps;	
	}
	
	 public void startDocument() throws SAXException { 
		super.startDocument();
		valorActual = new StringBuilder();
		// Clearing makes the list reflect only the document being parsed, even when the same list
		// is reused.
		companies.clear();
	 }
     public void startElement( String URI , String nombreLocal,
                                String nombreCompleto , Attributes atributos ) throws SAXException {                               
    	 valorActual.delete(0, valorActual.length());
    	 // Only this tag creates a company, so field elements must be nested inside a Company
    	 // element.
    	 if (nombreLocal.equals("Company"))
    	 {
    		 comp = new QuatenusCompanyFull();
    	 }
     }

     public void endMyElement( String URI, String nombreLocal,
                             String nombreCompleto ) throws SAXException {                      
    	 // The wrapper is checked before the text, so the company is appended even when text was
    	 // buffered after its last child started.
    	 if (nombreLocal.equals("Company")) 
    	 {
    			companies.add(comp);
    	 }
    	 else if(!valorActual.toString().equals(""))
    	 {
    			// Empty text skips every field. CompanyId, DefaultContainerId, DefaultCurrencyId
    			// and DefaultStartGeoObjectId throw NumberFormatException on non-numeric text, for
    			// example "12a". GeoAreasAdvancedEditionEnabled and IsEnabled are lowercased with
    			// Locale.US and trimmed, so "True" and " TRUE " give true, while "1" or "yes" give
    			// false. The fixed locale keeps the lowercasing the same whatever the default
    			// locale is.
    			if (nombreLocal.equals("Code"))
    			     comp.setCode(valorActual.toString().trim());
    			else if (nombreLocal.equals("CompanyId"))
    			     comp.setCompanyId(Integer.parseInt(valorActual.toString().trim()));
    			else if (nombreLocal.equals("GeoAreasAdvancedEditionEnabled"))
    			     comp.setGeoAreasAdvancedEditionEnabled(valorActual.toString().toLowerCase(Locale.US).trim().equals("true") ? true : false);
    			else if (nombreLocal.equals("CompanyTimeZone"))
    			     comp.setCompanyTimeZone(valorActual.toString().trim());
    			else if (nombreLocal.equals("CompanyTimeZoneName"))
    			     comp.setCompanyTimeZoneName(valorActual.toString().trim());
    			else if (nombreLocal.equals("DefaultContainerCode"))
    			     comp.setDefaultContainerCode(valorActual.toString().trim());
    			else if (nombreLocal.equals("DefaultContainerDescription"))
    			     comp.setDefaultContainerDescription(valorActual.toString().trim());
    			else if (nombreLocal.equals("DefaultContainerId"))
   			         comp.setDefaultContainerId(Integer.parseInt(valorActual.toString().trim()));
    			else if (nombreLocal.equals("DefaultCurrencyId"))
       			     comp.setDefaultCurrencyId(Integer.parseInt(valorActual.toString().trim()));
    			else if (nombreLocal.equals("DefaultCurrencyIso4217AlphabeticCode"))
       			     comp.setDefaultCurrencyIso4217AlphabeticCode(valorActual.toString().trim());
    			else if (nombreLocal.equals("DefaultCurrencyName"))
       			     comp.setDefaultCurrencyName(valorActual.toString().trim());
    			else if (nombreLocal.equals("DefaultStartGeoObjectId"))
       			     comp.setDefaultStartGeoObjectId(Integer.parseInt(valorActual.toString().trim()));
    			else if (nombreLocal.equals("DefaultStartGeoObjectName"))
       			     comp.setDefaultStartGeoObjectName(valorActual.toString().trim());
    			else if (nombreLocal.equals("Email"))
       			     comp.setEmail(valorActual.toString().trim());
    			else if (nombreLocal.equals("IsEnabled"))
       			     comp.setEnabled(valorActual.toString().toLowerCase(Locale.US).trim().equals("true") ? true : false);
    			else if (nombreLocal.equals("Name"))
       			     comp.setName(valorActual.toString().trim());
    			else if (nombreLocal.equals("Website"))
       			     comp.setWebsite(valorActual.toString().trim());  
        			else if (nombreLocal.equals("CountryIso3166Alpha2Code"))
           			     comp.setCountryIso3166Alpha2Code(valorActual.toString().trim()); 
    	 }
    	 // Cleared after each end tag so the enclosing element's end does not reuse this text.
    	 valorActual.delete(0, valorActual.length());
     }

}
