package com.dornevan.xml;

import com.dornevan.dal.GetEventsRawDataFromLocations;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Collects one GetEventsRawDataFromLocations per DeviceEventsForSmartEventsWithAdditionalInfoRow;
 * only DataTxtIO4 and LocationId are read, other children are ignored.
 */
public class GetEventsRawDataFromLocationsXMLHandler extends QuatenusDefaultHandler {

	// CÃ²pia del evt
	GetEventsRawDataFromLocations evt=null;

	// llista de informacio del llistat
	private List<GetEventsRawDataFromLocations> events;	
	
	
	public GetEventsRawDataFromLocationsXMLHandler(List<GetEventsRawDataFromLocations> evts,QuatenusEncryptedResult soapresult) {
		super(soapresult);
		events=evts;		
	}

		@Override
		public void endMyElement(String namespaceURI, String localName, String qName)
				throws SAXException {
			
			if (localName.equals("DeviceEventsForSmartEventsWithAdditionalInfoRow")) {
				events.add(evt);
			} else if (!valorActual.toString().equals("")) {
								
					// A partir d'ara i fins el endElement l'StringBuillder valorActual conté el valor que volem extreure
				
					// "xml node":"mapped variable name"
					if (localName.equals("DataTxtIO4")) {
						evt.setDataTxtIO4(getCurrentValueAsString());
					}
					else if (localName.equals("LocationId")) {
						evt.setLocationId(getCurrentValueAsLong());						
					}
				}
		}

		@Override
		public void startDocument() throws SAXException {
			super.startDocument();				
			
			// Iniciem el StringBuilder del handler
			valorActual=new StringBuilder();
			
			// Netegem la llista del parent
			events.clear();
		}

		/**
		 * The buffer is emptied here at every opening tag; the closing handler leaves it as is.
		 */
		@Override
		public void startElement(String namespaceURI, String localName,
				String qName, Attributes atts) throws SAXException {
			
			// Sempre esborro el valor actual
			valorActual.delete(0, valorActual.length());
			
			if (localName.equals("DeviceEventsForSmartEventsWithAdditionalInfoRow")) {				
				// A fresh object per row keeps rows already in the list from being overwritten.
				evt=new GetEventsRawDataFromLocations();
			}
		}
}
