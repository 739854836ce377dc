/*
 * Reads GlobalSettings elements from a SAX stream into GlobalQCloudSettings objects and appends
 * them to the caller's QCloudSettings list. startDocument resets the buffer and clears the list,
 * startElement opens a new object at each GlobalSettings start, and endMyElement fills it from
 * child text and adds it when GlobalSettings ends.
 */
package com.dornevan.xml;

import com.dornevan.dal.GlobalQCloudSettings;
import com.dornevan.dal.QCloudSettings;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GetGlobalSettingXMLHandler extends QuatenusDefaultHandler {

	// Copia del GlobalSetting
	GlobalQCloudSettings qCloudSettings = null;

	// Llista de GlobalSettings
	List<QCloudSettings> qCloudSettingList = null;	
	
	// Prenem referencia de la llista de GlobalSettings
	public GetGlobalSettingXMLHandler(List<QCloudSettings> qCloudSettings,QuatenusEncryptedResult soapresult) {
		super(soapresult);		
		qCloudSettingList=qCloudSettings;		
	}

		@Override
		public void endMyElement(String namespaceURI, String localName, String qName)
				throws SAXException {
			
			// Checked before the buffer length, so the object is added even if the closing tag
			// carries no text; children with empty text leave their field untouched.
			if (localName.equals("GlobalSettings")) {
				qCloudSettingList.add(qCloudSettings);
			} else if (valorActual.length()>0) {				
			
				if (localName.equals("SettingCode")) {
					qCloudSettings.setName(getCurrentValueAsString());
				} else if (localName.equals("SettingData")) {
					qCloudSettings.setData(getCurrentValueAsString());
				} else if (localName.equals("LastUpdatedDateUTC")) {
					// Both UTC date elements are read as long values, and LastUpdatedDateUTC feeds
					// setLastChangeEpochSeconds.
					qCloudSettings.setLastChangeEpochSeconds(getCurrentValueAsLong());
				} else if (localName.equals("InsertedDateUTC")) {
					qCloudSettings.setInsertedDateUTC(getCurrentValueAsLong());
				} else if (localName.equals("GlobalSettingId")) {
					qCloudSettings.setGlobalSettingId(getCurrentValueAsInt());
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
			qCloudSettingList.clear();
		}

		@Override
		public void startElement(String namespaceURI, String localName,
				String qName, Attributes atts) throws SAXException {
			
			// Sempre esborro el valor actual
			valorActual.delete(0, valorActual.length());
			
			if (localName.equals("GlobalSettings")) {				
				// Starts from four null constructor arguments; only children that carry text set
				// values afterwards.
				qCloudSettings=new GlobalQCloudSettings(null, null, null, null);
			}
		}

	

}
