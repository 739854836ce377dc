/*
 * Holds one mobile network entry: its id, country id, operator name, country and network codes,
 * and brand name. The default constructor fills the ids with -1 and every text field with an empty
 * string. getXml writes the record into a caller-supplied serializer. Ordering and toString both
 * go by brand name alone.
 */
package com.dornevan.dal;

import com.dornevan.system.Logger;
import com.dornevan.utils.XMLUtils;

import org.xmlpull.v1.XmlSerializer;

public class MobileNetwork implements Comparable<MobileNetwork>{

	
	public int MobileNetworkId;
	public int getMobileNetworkId() {
		return MobileNetworkId;
	}

	public void setMobileNetworkId(int mobileNetworkId) {
		MobileNetworkId = mobileNetworkId;
	}

	public int getCountryId() {
		return CountryId;
	}

	public void setCountryId(int countryId) {
		CountryId = countryId;
	}

	public String getNetworkName() {
		return NetworkName;
	}

	public void setNetworkName(String networkName) {
		NetworkName = networkName;
	}

	public String getMobileCountryCode() {
		return MobileCountryCode;
	}

	public void setMobileCountryCode(String mobileCountryCode) {
		MobileCountryCode = mobileCountryCode;
	}

	public String getMobileNetworkCode() {
		return MobileNetworkCode;
	}

	public void setMobileNetworkCode(String mobileNetworkCode) {
		MobileNetworkCode = mobileNetworkCode;
	}

	public String getBrandName() {
		return BrandName;
	}

	public void setBrandName(String brandName) {
		BrandName = brandName;
	}

	public int CountryId;
	
	public String NetworkName;
	
	public String MobileCountryCode;
	
	public String MobileNetworkCode;
	
	public String BrandName;
	
	public MobileNetwork(int mobileNetworkId, int countryId, String networkName,
			String mobileCountryCode, String mobileNetworkCode, String brandName) {
		super();
		MobileNetworkId = mobileNetworkId;
		CountryId = countryId;
		NetworkName = networkName;
		MobileCountryCode = mobileCountryCode;
		MobileNetworkCode = mobileNetworkCode;
		BrandName = brandName;
	}
	
	public MobileNetwork(){
		// Chains to the full constructor, so a blank network has ids of -1 and empty strings
		// rather than nulls.
		this(-1,-1,"","","","");
	}
	
	/**
	 * Emits one MobileNetwork element holding six child tags. The caller owns the serializer and
	 * must have started the document. An exception is logged and not rethrown, so the caller gets
	 * no signal and the element may be left unclosed.
	 */
	public void getXml(XmlSerializer xmlSerializer){
		try{
			xmlSerializer.startTag("", "MobileNetwork");
			XMLUtils.addXMLTag(xmlSerializer,"CountryId", this.getCountryId());
			XMLUtils.addXMLTag(xmlSerializer,"MobileNetworkId", this.getMobileNetworkId());
			XMLUtils.addXMLTag(xmlSerializer,"MobileCountryCode", this.getMobileCountryCode());
			XMLUtils.addXMLTag(xmlSerializer,"BrandName", this.getBrandName());
			XMLUtils.addXMLTag(xmlSerializer,"MobileNetworkCode", this.getMobileNetworkCode());
			XMLUtils.addXMLTag(xmlSerializer,"NetworkName", this.getNetworkName());
			xmlSerializer.endTag("", "MobileNetwork");
		}
		catch(Exception exp){
			Logger.Log("Quatenus Error", "MobileNetwork::getXml", exp.toString(), exp, Logger.LogType.ERROR);
		}
	}
	
	@Override
	public String toString() {
		return this.getBrandName();
	}
	/**
	 * Compares brand names without regard to case, so "abc" and "ABC" sort as equal.
	 */
	@Override
	public int compareTo(MobileNetwork o) {
		return this.toString().compareToIgnoreCase(o.toString());
	}
	
}
