/*
 * Builds GoogleGeocodeResponseResult objects from a SAX stream of a geocoding XML reply and
 * appends them to a list supplied by the caller. startElement opens a fresh object for each
 * container element: result, address_component, geometry, viewport, and location, southwest or
 * northeast. endMyElement fills the open object from the buffered text, or, when its container
 * closes, hands it to its parent and clears the field. The fields act as one open object per
 * nesting level, so a parent must still be open when its child closes.
 */
package com.dornevan.xml;

import android.location.Location;

import com.dornevan.dal.GoogleAddressComponent;
import com.dornevan.dal.GoogleGeocodeResponseResult;
import com.dornevan.dal.GoogleGeometry;
import com.dornevan.dal.GoogleLocationType;
import com.dornevan.dal.GoogleMapViewPort;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GetGoogleGeocodeResponseResultXmlHandler extends QuatenusDefaultHandler 
{
	//#region Public Constructor

	public GetGoogleGeocodeResponseResultXmlHandler(List<GoogleGeocodeResponseResult> _geocodeResponseList,
                                                    QuatenusEncryptedResult _encryptedResult)
	{
		super(_encryptedResult);
		geocodeResponseList = _geocodeResponseList;
	}
	
	//#endregion
	
	//#region Public Overrides
	
	@Override
	public void endMyElement(String uri, String localName, String name)

	throws SAXException 
	{
		// Closing a result moves the finished response into the caller's list, and nulling the
		// field lets a later type element see that it lies outside any result.
		if(localName.equals("result")){
			
			geocodeResponseList.add(geocodeResponse);
			geocodeResponse = null;
		}

		else if(localName.equals("address_component")){
			
			geocodeResponse.addAddressComponent(addressComponent);
			addressComponent = null;
		}

		else if(localName.equals("location")){
			
			geometry.setLocation(location);
			location = null;
		}

		else if(localName.equals("southwest")){
			
			// The same location field serves location, southwest and northeast, because
			// startElement builds a new Location for each of them. Closing a corner element routes
			// that location to the viewport instead of to the geometry.
			viewPort.setSouthwest(location);
			location = null;
		}

		else if(localName.equals("northeast")){
			
			viewPort.setNorthest(location);
			location = null;
		}

		else if(localName.equals("viewport")){
			
			geometry.setViewPort(viewPort);
			viewPort = null;
		}

		else if(localName.equals("geometry")){

			geocodeResponse.setGeometry(geometry);
			geometry = null;
		}

		else if(localName.equals("street_address")){
			
			geocodeResponse.setFormattedAddress(getCurrentValueAsString());
		}

		else if(localName.equals("place_id")){
			
			geocodeResponse.setPlaceId(this.getCurrentValueAsString());
		}

		else if(localName.equals("type")){
			
			// A type goes to the open address component if there is one, and otherwise to the
			// result. Inside address_component it joins that component's list. After the component
			// has closed and nulled its field, the same tag sets the result's own type. Values for
			// which fromString returns null are skipped.
			GoogleLocationType type = GoogleLocationType.fromString(this.getCurrentValueAsString());
			if(type != null){
				
				if(addressComponent != null){
					
					addressComponent.addLocationType(type);
				}
				
				else if(geocodeResponse != null){
					
					geocodeResponse.setType(type);
				}
			}
		}

		else if(localName.equals("long_name")){
			
			addressComponent.setLongName(this.getCurrentValueAsString());
		}

		else if(localName.equals("short_name")){

			addressComponent.setShortName(this.getCurrentValueAsString());
		}

		else if(localName.equals("lat")){
			
			location.setLatitude(this.getCurrentValueAsGeographicalCoordinateDouble());
		}

		else if(localName.equals("lng")){
			
			location.setLongitude(this.getCurrentValueAsGeographicalCoordinateDouble());
		}

		else if(localName.equals("location_type")){
			
			GoogleLocationType type = GoogleLocationType.fromString(this.getCurrentValueAsString());
			if(type != null){
				
				geometry.setLocationType(type);
			}
		}

		else if(localName.equals("formatted_address")){
			
			geocodeResponse.setFormattedAddress(this.getCurrentValueAsString());
		}
	}
	
	@Override
	public void startDocument()

	throws SAXException 
	{
		super.startDocument();
		valorActual = new StringBuilder();

		// The caller's list is cleared at document start, so afterwards it holds only the results
		// of the latest parse.
		geocodeResponseList.clear();
	}

	@Override
	public void startElement(String uri, String localName,
			String name, Attributes attributes)

	throws SAXException 
	{
		valorActual.delete(0, valorActual.length());

		//RESPONSE
		if(localName.equals("result")){
			
			geocodeResponse = new GoogleGeocodeResponseResult();
		}

		else if(localName.equals("address_component")){
			
			addressComponent = new GoogleAddressComponent();
		}

		else if(localName.equals("location")
				|| localName.equals("southwest")
				|| localName.equals("northeast")){
			
			location = new Location("");
		}

		else if(localName.equals("viewport")){
			
			viewPort = new GoogleMapViewPort();
		}

		else if(localName.equals("geometry")){
			
			geometry = new GoogleGeometry();
		}
	}
	
	//#endregion
	
	//#region Private Members

	private GoogleGeocodeResponseResult geocodeResponse = null;
	private List<GoogleGeocodeResponseResult> geocodeResponseList = null;
	private GoogleAddressComponent addressComponent = null;
	private Location location = null;
	private GoogleGeometry geometry = null;
	private GoogleMapViewPort viewPort = null;
	
	//#endregion
}
