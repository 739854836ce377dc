/*
 * Converts MosaicRow elements of a SAX stream into MosaicEvent objects appended to the caller's
 * list, which is cleared when a document starts. startElement creates the event for each row and
 * empties the text buffer. endMyElement maps each known child element name to one setter and picks
 * a converter per field. RawEventNumber, GeoObjectId, GeoAreaId, EventTypeId, EventId, Speed and
 * GeoObjectPhoto use the OrNull converters, while LocationId, DeviceId, Heading and HasPhoto use
 * the plain ones.
 */
package com.dornevan.xml;

import com.dornevan.dal.MosaicEvent;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GetMosaicEventXMLHandler extends QuatenusDefaultHandler 
{
	//#region Public Constructor
	
	public GetMosaicEventXMLHandler(List<MosaicEvent> _events,
                                    QuatenusEncryptedResult _encryptedResult)
	{
		super(_encryptedResult);

		events = _events;
	}
	
	//#endregion
	
	//#region Public Overrides
	
	@Override
	public void endMyElement(String uri, String localName, String name)
	throws SAXException 
	{
		//AGREGA EVENTO A LA LISTA
		if(localName.equals("MosaicRow")){
			
			events.add(evt);
		}
		
		//AGREGA EL ELEMENTO AL CAMPO CORRESPONDIENTE.
		else if(valorActual.toString().equals("") == false){

			//LOCATION ID
			if(localName.equals("LocationId")){

				evt.setLocationId(this.getCurrentValueAsLong());
			}
			
			//DEVICE ID
			else if(localName.equals("DeviceId")){

				evt.setDeviceId(this.getCurrentValueAsInt());
			}

			//RAW EVENT NUMBER
			else if(localName.equals("RawEventNumber")){

				evt.setRawEventNumber(this.getCurrentValueAsIntOrNull());
			}

			//NATURAL DATE
			else if(localName.equals("NaturalDate")){

				evt.setNaturalDate(getCurrentValueAsString());
			}
			
			//LOCATION DATE AS STRING
			else if(localName.equals("LocationDateAsString")){

				evt.setLocationDateAsString(this.getCurrentValueAsString());
			}
			
			//LATITUDE
			else if(localName.equals("Latitude")){

				// Latitude and Longitude go through the geographical coordinate converter rather
				// than the plain double one.
				evt.setLatitude(this.getCurrentValueAsGeographicalCoordinateDouble());
			}		 
			
			else if(localName.equals("Longitude")){

				evt.setLongitude(this.getCurrentValueAsGeographicalCoordinateDouble());
			}
			
			else if(localName.equals("DeviceName")){

				evt.setDeviceName(this.getCurrentValueAsString());
			}
			
			else if(localName.equals("GeoObjectId")){

				evt.setGeoObjectId(this.getCurrentValueAsIntOrNull());
			}
			
			else if(localName.equals("GeoAreaId")){

				evt.setGeoAreaId(this.getCurrentValueAsIntOrNull());
			}
			
			else if(localName.equals("EventTypeId")){

				evt.setEventTypeId(this.getCurrentValueAsIntOrNull());
			}
			
			else if(localName.equals("EventTypeDescription")){

				evt.setEventTypeDescription(this.getCurrentValueAsString());
			}
			
			else if(localName.equals("EventId")){

				evt.setEventId(this.getCurrentValueAsIntOrNull());
			}
			
			else if(localName.equals("EventDescription")){

				evt.setEventDescription(this.getCurrentValueAsString());
			}
			
			else if(localName.equals("UserName")){

				evt.setUserName(this.getCurrentValueAsString());
			}
			
			else if(localName.equals("DeviceTrackedObjectType")){

				evt.setDeviceTrackedObjectType(this.getCurrentValueAsString());
			}
			
			else if(localName.equals("NearestGeoObjectName")){

				evt.setNearestGeoObjectName(this.getCurrentValueAsString());
			}
			
			else if(localName.equals("CityAddress")){

				evt.setCityAddress(this.getCurrentValueAsString());
			}
			
			else if(localName.equals("LocationAddress")){

				evt.setLocationAddress(this.getCurrentValueAsString());
			}
			
			else if(localName.equals("Heading")){

				evt.setHeading(this.getCurrentValueAsFloat());
			}
			
			else if(localName.equals("Speed")){

				evt.setSpeed(this.getCurrentValueAsFloatOrNull());
			}
			
			else if(localName.equals("HasPhoto")){

				evt.setHasPhoto(this.getCurrentValueAsBoolean());
			}
			
			else if(localName.equals("GeoObjectPhoto")){

				evt.setGeoObjectPhoto(this.getCurrentValueAsLongOrNull());
			}
			
			else if(localName.equals("GoogleStaticMapUrl")){

				evt.setGoogleStaticMapUrl(this.getCurrentValueAsString());
			}
			
			else if(localName.equals("GoogleStaticStreetViewUrl")){

				evt.setGoogleStaticStreetViewUrl(this.getCurrentValueAsString());
			}
		}
	}

	@Override
	public void startDocument() 
	throws SAXException
	{
		super.startDocument();
		
		valorActual = new StringBuilder();
		events.clear();
	}
	
	@Override
	public void startElement(String uri, String localName,
			String name, Attributes attributes)
	throws SAXException 
	{
		// Only startElement empties the buffer here, because endMyElement never does. The text
		// seen at a close is therefore everything since the most recent opening tag, which for a
		// leaf element is exactly its own value.
		valorActual.delete(0, valorActual.length());

		//EVENTO
		if(localName.equals("MosaicRow")){
			
			// A new event per row keeps values from one row from carrying over into the next.
			evt = new MosaicEvent();
		}
	}
	//#endregion
	
	//#region Private Members
	
	MosaicEvent evt = null;
	/**
	 * Owned by the caller and filled in place; startDocument clears it.
	 */
	private List<MosaicEvent> events = null;
	
	//#endregion
}
