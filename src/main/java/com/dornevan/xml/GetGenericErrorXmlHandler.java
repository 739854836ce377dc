package com.dornevan.xml;

import com.dornevan.dal.QuatenusGenericError;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Collects one QuatenusGenericError per error element, with its code and msg text.
 */
public class GetGenericErrorXmlHandler extends QuatenusDefaultHandler {

	// Copia del error
	QuatenusGenericError error=null;

	// llista de informacio del llistat
	List<QuatenusGenericError> errors=null;	
	
	public GetGenericErrorXmlHandler(List<QuatenusGenericError> errors,QuatenusEncryptedResult soapresult) {
		super(soapresult);
		this.errors=errors;		
	}

		@Override
		public void endMyElement(String namespaceURI, String localName, String qName)
				throws SAXException {
			
			// Element names are matched case-sensitively, so only lowercase error, code and msg
			// are recognised.
			if (localName.equals("error")) {
				errors.add(error);
			} else if (!valorActual.toString().equals("")) {
								
					// A partir d'ara i fins el endElement l'StringBuilder valorActual conté el valor que volem extreure
				
					// "xml node":"mapped variable name"
					if (localName.equals("code")) {
						error.setCode(valorActual.toString().trim());
					}
					else if (localName.equals("msg")) {
						error.setMessage(valorActual.toString().trim());
					}
				}
			
			valorActual.delete(0, valorActual.length());
		}

		@Override
		public void startDocument() throws SAXException {
			super.startDocument();				
			
			// Iniciem el StringBuilder del handler
			valorActual=new StringBuilder();
			
			// Netegem la llista del parent
			errors.clear();
		}

		@Override
		public void startElement(String namespaceURI, String localName,
				String qName, Attributes atts) throws SAXException {
			
			// Sempre esborro el valor actual
			valorActual.delete(0, valorActual.length());
			
			if (localName.equals("error")) {				
				// code and msg must appear inside an error; before the first one, error is null.
				error=new QuatenusGenericError();
			}
		}
}
