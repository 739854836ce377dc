/*
 * Collects vehicle brands from a SAX event stream into a list that the caller supplies. When a
 * VehicleBrand element opens, startElement clears the text buffer and creates a new VehicleBrand.
 * endMyElement copies each non-empty child value onto that brand and appends the brand to the list
 * at its closing tag. The item field links the two callbacks, so child elements must sit inside a
 * VehicleBrand element.
 */
package com.dornevan.xml;

import com.dornevan.dal.VehicleBrand;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GetVehiclesBrandsXmlHandler extends QuatenusDefaultHandler {
	VehicleBrand item = null;
    List<VehicleBrand> itemList = null;
    
    /**
     * The caller's list is kept by reference, so brands appear in it as parsing goes on.
     */
    public GetVehiclesBrandsXmlHandler(List<VehicleBrand> companies, QuatenusEncryptedResult encryptedResult) {
        super(encryptedResult);
        this.itemList = companies;
    }
    
    @Override
    public void endMyElement(String uri, String localName, String qName) throws SAXException {
        if (localName.equals("VehicleBrand")) {
            this.itemList.add(this.item);
        } else if (!getCurrentValue().equals("")) {
            if (localName.equals("VehicleBrandId")) {
                this.item.setId(getCurrentValueAsInt());
            } else if (localName.equals("CompanyId")) {
                this.item.setCompanyId(getCurrentValueAsInt());
            } else if(localName.equals("IsEnabled")) {
                this.item.setEnabled(getCurrentValueAsBoolean());
            }  else if(localName.equals("Origin")) {
                // Origin arrives as a number and is narrowed to a char, for example 65 becomes
                // 'A'.
                this.item.setOrigin((char)getCurrentValueAsInt());
            } else if(localName.equals("Name")) {
                this.item.setName(getCurrentValueAsString());
            } else if(localName.equals("ShortName")) {
                this.item.setShortName(getCurrentValueAsString());
            } else if(localName.equals("Notes")) {
            	this.item.setNotes(getCurrentValueAsString());
            }
        }
        // Clearing after each end tag keeps one child's text from running into the next sibling's
        // value.
        clearCurrentValue();
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        clearCurrentValue();
        if (localName.equals("VehicleBrand")) {
            this.item = new VehicleBrand();            
        }
    }
}
