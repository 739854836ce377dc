/*
 * Parses mobile networks from SAX events into MobileNetwork objects in the list passed to the
 * constructor. startElement begins a new MobileNetwork at each MobileNetwork tag. endMyElement
 * sets the brand, country id, network id, country code, network code and network name from the
 * child elements. It appends the object when MobileNetwork closes.
 */
package com.dornevan.xml;

import com.dornevan.dal.MobileNetwork;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GetQuatenusMobileNetworkXmlHandler extends QuatenusDefaultHandler {

	/**
	 * The network being filled; it is replaced at each MobileNetwork start.
	 */
	MobileNetwork mobileNetwork = null;
	List<MobileNetwork> mobileNetworkList = null;

    public GetQuatenusMobileNetworkXmlHandler(
    		List<MobileNetwork> data,
            QuatenusEncryptedResult encryptionResult) {
		super(encryptionResult);
		this.mobileNetworkList = data;
	}

	
	@Override
	public void endMyElement(String uri, String localName, String qName) throws SAXException {
		// The network is appended only after all of its children have been read.
		if (localName.equals("MobileNetwork")) {		
			mobileNetworkList.add(mobileNetwork);			
		} else {
			// Empty text is skipped, so the matching field stays unset.
			if (!valorActual.toString().equals("")) {				
				if (localName.equals("BrandName")) {
									
					mobileNetwork.setBrandName(valorActual.toString().trim());

				} else if (localName.equals("CountryId")) {

					// CountryId and MobileNetworkId go through Integer.parseInt, so non-numeric
					// text throws NumberFormatException.
					mobileNetwork.setCountryId(Integer.parseInt(valorActual.toString().trim()));
					
				}  else if (localName.equals("MobileNetworkId")) {

					mobileNetwork.setMobileNetworkId(Integer.parseInt(valorActual.toString().trim()));

				}  else if (localName.equals("MobileCountryCode")) {
					
					// The mobile country and network codes are kept as strings, so leading zeros
					// in a value such as "01" survive, unlike the numeric ids above.
					mobileNetwork.setMobileCountryCode(valorActual.toString().trim());
				}  else if (localName.equals("MobileNetworkCode")) {
					
					mobileNetwork.setMobileNetworkCode(valorActual.toString().trim());
				}  else if (localName.equals("NetworkName")) {
					
					mobileNetwork.setNetworkName(valorActual.toString().trim());
				}
			}
		}
	}		

	@Override
    public void startDocument() throws SAXException {
        super.startDocument();        
        valorActual = new StringBuilder();
        // Emptying the caller's list means each parse reports only its own networks.
        mobileNetworkList.clear();
               
    }
    

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
       
        // Empties the shared buffer in place before each element's text is gathered.
        valorActual.delete(0, valorActual.length());
        	
		if (localName.equals("MobileNetwork")) {
            // Each "MobileNetwork" element starts a new MobileNetwork
			mobileNetwork = new MobileNetwork();
        }
	}
       
	
}
