package com.dornevan.xml;

import com.dornevan.dal.QuatenusGenericSoapError;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Collects SOAP faults, one QuatenusGenericSoapError per Fault element, with its faultcode and
 * faultstring.
 */
public class GetGenericSoapErrorXmlHandler extends QuatenusDefaultHandler {

	// Copia del error
	QuatenusGenericSoapError error=null;

	// llista de informacio del llistat
	List<QuatenusGenericSoapError> errors=null;	
	
	
	public GetGenericSoapErrorXmlHandler(List<QuatenusGenericSoapError> errors,QuatenusEncryptedResult soapresult) {
		super(soapresult);
		this.errors=errors;		
	}

		@Override
		public void endMyElement(String namespaceURI, String localName, String qName)
				throws SAXException {
			
			// A close is accepted under the bare name or a prefixed one such as a:Fault.
			if (localName.equals("Fault") || localName.equals("a:Fault") || localName.endsWith(":Fault")) {
				errors.add(error);
			} else if (!valorActual.toString().equals("")) {
								
					// A partir d'ara i fins el endElement l'StringBuilder valorActual conté el valor que volem extreure
				
					// "xml node":"mapped variable name"
					if (localName.equals("faultcode")) {
						// faultcode and faultstring are the lowercase, unprefixed SOAP 1.1 fault
						// children, matched exactly.
						error.setFaultCode(valorActual.toString().trim());
					}
					else if (localName.equals("faultstring")) {
						error.setFaultString(valorActual.toString().trim());
					}
				
				}
			
			valorActual.delete(0, valorActual.length());
		}

		@Override
		public void startDocument() throws SAXException {
			// The caller's list is cleared so it reports only faults of this document.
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
			
			if (localName.equals("Fault") || localName.equals("a:Fault") || localName.endsWith(":Fault")) {				
				error=new QuatenusGenericSoapError();
			}
		}
}
