/*
 * Fills a caller-supplied list with ActiveType objects read from SAX events. An ActiveType element
 * opens a new object, and each known child element sets one property through the inherited typed
 * readers of the buffered text. The closing ActiveType tag appends the object. Children whose text
 * is empty are skipped, which leaves that property as the object had it.
 */
package com.dornevan.xml;

import com.dornevan.dal.ActiveType;
import com.dornevan.enums.DeviceTrackedObjectTypeEnum;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GetActiveTypesXMLHandler extends QuatenusDefaultHandler{
	/**
	 * Owned by the caller and filled in place; it is cleared at each document start.
	 */
	private List<ActiveType> activeTypes;
	/**
	 * The object currently being filled; child elements are only written while one exists.
	 */
	private ActiveType activeType = null;
	public GetActiveTypesXMLHandler(List<ActiveType> at, QuatenusEncryptedResult encryptedResult) {
		super(encryptedResult);
		activeTypes = at;
	}
	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		valorActual = new StringBuilder();
		activeTypes.clear();
	}
	@Override
	public void startElement(String uri, String nombreLocal, String nombreCompleto, Attributes atributos) throws SAXException {
		// Dropping earlier text here means a parent's end never mixes its own text with a child's
		// text.
		valorActual.delete(0, valorActual.length());
		if(nombreLocal.equals("ActiveType"))
			activeType = new ActiveType();
	}
	@Override
	public void endMyElement(String uri, String nombreLocal, String nombreCompleto) throws SAXException {
		// The wrapper test comes before the empty-text test, so the object is appended whatever
		// text was buffered after its last child started.
		if(nombreLocal.equals("ActiveType"))
			activeTypes.add(activeType);
		else if(!valorActual.toString().equals("")) {
			if(nombreLocal.equals("ActiveColor"))
				activeType.setActiveColor(getCurrentValueAsString());
			else if(nombreLocal.equals("ActiveTypeId"))
				activeType.setActiveTypeId(getCurrentValueAsInt());
			else if(nombreLocal.equals("Code"))
				activeType.setCode(getCurrentValueAsString());
			else if(nombreLocal.equals("Container"))
				activeType.setContainer(getCurrentValueAsString());
			else if(nombreLocal.equals("Description"))
				activeType.setDescription(getCurrentValueAsString());
			else if(nombreLocal.equals("DeviceTrackedObjectType"))
				activeType.setDeviceTrackedObjectType(DeviceTrackedObjectTypeEnum.fromCode(getCurrentValueAsString()));
			else if(nombreLocal.equals("HasLogo"))
				activeType.setHasLogo(getCurrentValueAsBoolean());
			else if(nombreLocal.equals("HasThumbnailLogo"))
				activeType.setHasThumbnailLogo(getCurrentValueAsBoolean());
			else if(nombreLocal.equals("IsActive"))
				activeType.setActive(getCurrentValueAsBoolean());
			else if(nombreLocal.equals("LastUpdatedDate"))
				activeType.setLastUpdatedDate(getCurrentValueAsString());
			else if(nombreLocal.equals("LastUpdatedUser"))
				activeType.setLastUpdatedUser(getCurrentValueAsString());
			else if(nombreLocal.equals("Notes"))
				activeType.setNotes(getCurrentValueAsString());
			else if(nombreLocal.equals("ResourceImageSmall"))
				activeType.setResourceImageSmall(getCurrentValueAsString());
		}
	}
}
