/*
 * Parses LocationDetailsExtendedInfo records from a SAX stream into LocationExtendedInfo objects,
 * which are appended to a list owned by the caller. startElement creates each record and empties
 * the text buffer. endMyElement copies the engine temperature, coolant temperature, fuel level and
 * fuel percentage into the record as doubles, and closing the record adds it to the list.
 */
package com.dornevan.xml;

import com.dornevan.dal.LocationExtendedInfo;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GetLocationExtendedInfoDetailSimpleXmlHandler extends QuatenusDefaultHandler
{
	//#region Public Constructor
	
	public GetLocationExtendedInfoDetailSimpleXmlHandler(List<LocationExtendedInfo> _locations,
                                                         QuatenusEncryptedResult _encryptedResult)
	{
		super(_encryptedResult);
		locations = _locations;
	}
	
	//#endregion
	
	//#region Public Overrides
	
	@Override
	public void endMyElement(String uri, String localName, String name)
	throws SAXException 
	{
		if(localName.equals("LocationDetailsExtendedInfo")){

			locations.add(loc);
		}

		else if(valorActual.toString().equals("") == false){

			if(localName.equals("EngineTemperature")){
				
				loc.setEngineTemperature(this.getCurrentValueAsDouble());
			}

			else if(localName.equals("EngineCoolantTemperature")){
				
				loc.setEngineCoolantTemperature(this.getCurrentValueAsDouble());
			}

			else if(localName.equals("FuelLevel")){
				
				loc.setFuelLevel(this.getCurrentValueAsDouble());
			}

			else if(localName.equals("FuelLevelPercentage")){
				
				loc.setFuelLevelPercentage(this.getCurrentValueAsDouble());
			}
		}

		// Clearing after every close means a parent's closing tag sees only the text after its
		// last child, not that child's value.
		valorActual.delete(0, valorActual.length());
	}

	@Override
	public void startDocument() throws SAXException 
	{
		super.startDocument();
		valorActual = new StringBuilder();

		locations.clear();
	}

	@Override
	public void startElement(String uri, String localName,
			String name, Attributes attributes)
	throws SAXException 
	{
		valorActual.delete(0, valorActual.length());

		if(localName.equals("LocationDetailsExtendedInfo")){

			loc = new LocationExtendedInfo();
		}
	}
	
	//#endregion
	
	//#region Private Members
	
	private LocationExtendedInfo loc = null;
	private List<LocationExtendedInfo> locations = null;
	
	//#endregion
}
