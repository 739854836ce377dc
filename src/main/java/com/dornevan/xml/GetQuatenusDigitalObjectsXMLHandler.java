/*
 * Builds QuatenusDigitalObject entries from a SAX parse into a list supplied by the caller.
 * startDocument empties that list and the text buffer. startElement opens a fresh object at each
 * DigitalObject tag. endMyElement copies each closed child element's trimmed text into the
 * matching setter and appends the object to the list when DigitalObject closes. Child values land
 * on whichever object was opened most recently, so the child tags are expected inside a
 * DigitalObject.
 */
package com.dornevan.xml;

import com.dornevan.dal.QuatenusDigitalObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GetQuatenusDigitalObjectsXMLHandler extends QuatenusDefaultHandler {
	/**
	 * The object being filled; it is replaced at each DigitalObject start and is null until the
	 * first one.
	 */
	QuatenusDigitalObject digitalObject = null;
	/**
	 * The caller's list, which this handler fills in place rather than returning a new one.
	 */
	List<QuatenusDigitalObject> digitalObjects = null;
	private final SimpleDateFormat mSimpleDateFormatFormat;

    public GetQuatenusDigitalObjectsXMLHandler(
    		List<QuatenusDigitalObject> data, QuatenusEncryptedResult encryptionResult) {
		super(encryptionResult);
		this.digitalObjects = data;
		// The 'T' is a quoted literal between date and time, SSS reads milliseconds and the Z
		// letters read a numeric zone offset such as +0000; Locale.US keeps parsing independent of
		// the device language.
		mSimpleDateFormatFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ", Locale.US);
		mSimpleDateFormatFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
	}

	@Override
    public void endMyElement(String uri, String localName, String qName) throws SAXException {
		if (localName.equals("DigitalObject")) {
			digitalObjects.add(digitalObject);			
		} else {
			// Empty text is skipped, so an empty element leaves the field at its previous value.
			if (!valorActual.toString().equals("")) {
				if (localName.equals("CompanyId")) {
					// Integer.parseInt on non-numeric text throws NumberFormatException out of the
					// handler.
					digitalObject.setCompanyId(Integer.parseInt(valorActual.toString().trim()));
	            } else if (localName.equals("DigitalObjectId")) {
	            	digitalObject.setDigitalObjectId(Long.parseLong(valorActual.toString().trim()));
				} else if (localName.equals("DigitalObjectType")) {
					digitalObject.setDigitalObjectType(valorActual.toString().trim());
				} else if (localName.equals("MimeType")) {
					digitalObject.setMimeType(valorActual.toString().trim());
				} else if (localName.equals("Name")) {
					digitalObject.setName(valorActual.toString().trim());
				} else if (localName.equals("Width")) {					
					digitalObject.setWidth(Integer.parseInt(valorActual.toString().trim()));
				}else if (localName.equals("Height")) {					
					digitalObject.setHeight(Integer.parseInt(valorActual.toString().trim()));
				} else if (localName.equals("ThumbnailWidth")) {					
					digitalObject.setThumbWidth(Integer.parseInt(valorActual.toString().trim()));
				}else if (localName.equals("ThumbnailHeight")) {					
					digitalObject.setThumbHeight(Integer.parseInt(valorActual.toString().trim()));
				}else if (localName.equals("Observations")) { 					
					// Observations, Size and LastChangeDate go through the base handler's value
					// helpers instead of parsing valorActual directly.
					digitalObject.setObservations(getCurrentValueAsString());
				} else if (localName.equals("Size")) {					
					digitalObject.setSize(getCurrentValueAsInt());
		        } else if (localName.equals("LastChangeDate")) {
		            String dateString = getCurrentValueAsString();
		            try {
                        // parse yields a Date, and getTime turns it into milliseconds since the
                        // epoch; text that doesn't match the pattern is dropped by the empty
                        // catch, leaving the epoch unchanged.
                        digitalObject.setLastChangeEpoch(mSimpleDateFormatFormat.parse(dateString).getTime());
                    } catch (ParseException e) {
                        //ignore
                    }
		        }
			}
		}
		    
			// Runs after every closing element, whichever branch above ran.
			clearCurrentValue();
		}
		
	@Override
    public void startDocument() throws SAXException {
        super.startDocument();        
        valorActual = new StringBuilder();
        // Emptying the caller's list means each parse reports only its own objects.
        digitalObjects.clear();
    }

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		clearCurrentValue();
		// Child setters are called on this object, so a child tag before the first DigitalObject
		// would hit a null reference.
		if (localName.equals("DigitalObject")) {
			digitalObject = new QuatenusDigitalObject();
		}		
	}
}
