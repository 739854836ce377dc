/*
 * Holds a flat set of company settings, each a plain field with a getter and setter, and writes
 * them out as XML. clear, copy and getXml each touch every one of the eighteen fields, so a field
 * added later must be added to all three. getXml only appends to a serializer the caller has
 * already started. It opens and closes a single Company element and never starts or ends the
 * document itself. Nothing here is synchronized, so an instance shared between threads needs
 * outside locking.
 */
package com.dornevan.dal;

import com.dornevan.system.Logger;
import com.dornevan.utils.XMLUtils;

import org.xmlpull.v1.XmlSerializer;

public class QuatenusCompanyFull {

    /**
     * Reference fields start at null, and ints and booleans start at zero or false. clear restores
     * exactly these values, so a cleared object holds the same state as a new one.
     */
    private String code = null;
    private int companyId = 0;
    private String companyTimeZone = null;
    private String companyTimeZoneName = null;
    private String defaultContainerCode = null;
    private String defaultContainerDescription = null;
    private int defaultContainerId = 0;
    private int defaultCurrencyId = 0;
    private String defaultCurrencyIso4217AlphabeticCode = null;
    private String defaultCurrencyName = null;
    private int defaultStartGeoObjectId = 0;
    private String defaultStartGeoObjectName = null;
    private String email = null;
    private boolean isEnabled = false;
    private String name = null;
    private String website = null;
    private String countryIso3166Alpha2Code = null;
    /**
     * Has no initializer, but Java gives a boolean field false, which matches what clear sets.
     * Although it is declared last, it is the first child element getXml writes.
     */
    private boolean geoAreasAdvancedEditionEnabled;

    public String getCountryIso3166Alpha2Code() {
        return countryIso3166Alpha2Code;
    }

    public void setCountryIso3166Alpha2Code( String countryIso3166Alpha2Code ) {
        this.countryIso3166Alpha2Code = countryIso3166Alpha2Code;
    }

    public QuatenusCompanyFull() {
    }

    /**
     * Resets each field to its starting value so one instance can be reused. It does not undo any
     * XML already written from the old values.
     */
    public void clear() {
        geoAreasAdvancedEditionEnabled = false;
        code = null;
        companyId = 0;
        companyTimeZone = null;
        companyTimeZoneName = null;
        defaultContainerCode = null;
        defaultContainerDescription = null;
        defaultContainerId = 0;
        defaultCurrencyId = 0;
        defaultCurrencyIso4217AlphabeticCode = null;
        defaultCurrencyName = null;
        defaultStartGeoObjectId = 0;
        defaultStartGeoObjectName = null;
        email = null;
        isEnabled = false;
        name = null;
        website = null;
        countryIso3166Alpha2Code = null;
    }

    /**
     * Copies each field from other by plain assignment. Strings are immutable, so sharing the
     * references is enough, and a later setter call on other does not reach this object. other
     * must not be null, since the first field read would throw NullPointerException.
     */
    public void copy( QuatenusCompanyFull other ) {
        geoAreasAdvancedEditionEnabled = other.geoAreasAdvancedEditionEnabled;
        code = other.code;
        companyId = other.companyId;
        companyTimeZone = other.companyTimeZone;
        companyTimeZoneName = other.companyTimeZoneName;
        defaultContainerCode = other.defaultContainerCode;
        defaultContainerDescription = other.defaultContainerDescription;
        defaultContainerId = other.defaultContainerId;
        defaultCurrencyId = other.defaultCurrencyId;
        defaultCurrencyIso4217AlphabeticCode = other.defaultCurrencyIso4217AlphabeticCode;
        defaultCurrencyName = other.defaultCurrencyName;
        defaultStartGeoObjectId = other.defaultStartGeoObjectId;
        defaultStartGeoObjectName = other.defaultStartGeoObjectName;
        email = other.email;
        isEnabled = other.isEnabled;
        name = other.name;
        website = other.website;
        countryIso3166Alpha2Code = other.countryIso3166Alpha2Code;
    }

    public String getCode() {
        return code;
    }

    public void setCode( String value ) {
        this.code = value;
    }

    public int getCompanyId() {
        return companyId;
    }

    public void setCompanyId( int value ) {
        this.companyId = value;
    }

    public String getCompanyTimeZone() {
        return companyTimeZone;
    }

    public void setCompanyTimeZone( String value ) {
        this.companyTimeZone = value;
    }

    public String getCompanyTimeZoneName() {
        return companyTimeZoneName;
    }

    public void setCompanyTimeZoneName( String value ) {
        this.companyTimeZoneName = value;
    }

    public String getDefaultContainerCode() {
        return defaultContainerCode;
    }

    public void setDefaultContainerCode( String value ) {
        this.defaultContainerCode = value;
    }

    public String getDefaultContainerDescription() {
        return defaultContainerDescription;
    }

    public void setDefaultContainerDescription( String value ) {
        this.defaultContainerDescription = value;
    }

    public int getDefaultContainerId() {
        return defaultContainerId;
    }

    public void setDefaultContainerId( int value ) {
        this.defaultContainerId = value;
    }

    public int getDefaultCurrencyId() {
        return defaultCurrencyId;
    }

    public void setDefaultCurrencyId( int value ) {
        this.defaultCurrencyId = value;
    }

    public String getDefaultCurrencyIso4217AlphabeticCode() {
        return defaultCurrencyIso4217AlphabeticCode;
    }

    public void setDefaultCurrencyIso4217AlphabeticCode( String value ) {
        this.defaultCurrencyIso4217AlphabeticCode = value;
    }

    public String getDefaultCurrencyName() {
        return defaultCurrencyName;
    }

    public void setDefaultCurrencyName( String value ) {
        this.defaultCurrencyName = value;
    }

    public int getDefaultStartGeoObjectId() {
        return defaultStartGeoObjectId;
    }

    public void setDefaultStartGeoObjectId( int value ) {
        this.defaultStartGeoObjectId = value;
    }

    public String getDefaultStartGeoObjectName() {
        return defaultStartGeoObjectName;
    }

    public void setDefaultStartGeoObjectName( String value ) {
        this.defaultStartGeoObjectName = value;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail( String value ) {
        this.email = value;
    }

    /**
     * The field and the method share the name isEnabled. Java keeps field and method names apart,
     * so both exist side by side.
     */
    public boolean isEnabled() {
        return isEnabled;
    }

    public void setEnabled( boolean value ) {
        this.isEnabled = value;
    }

    public String getName() {
        return name;
    }

    public void setName( String value ) {
        this.name = value;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite( String value ) {
        this.website = value;
    }

    /**
     * Writes one Company element whose children follow the order of the calls below, not the field
     * order. Any exception is caught and logged instead of thrown. The caller cannot tell that a
     * failure happened, and the serializer keeps whatever tags were emitted before it.
     */
    public void getXml( XmlSerializer serializer ) {

        try {
            String rootTagName = "Company";

            // An empty namespace string writes the tag without a namespace. The same value must be
            // passed to the matching endTag.
            serializer.startTag( "", rootTagName );
            // The order of these calls is the order in which a reader sees the child elements, so
            // moving a line changes the document.
            XMLUtils.addXMLTag( serializer, "GeoAreasAdvancedEditionEnabled", isGeoAreasAdvancedEditionEnabled() );
            XMLUtils.addXMLTag( serializer, "Code", getCode() );
            XMLUtils.addXMLTag( serializer, "CompanyId", getCompanyId() );
            XMLUtils.addXMLTag( serializer, "CompanyTimeZone", getCompanyTimeZone() );
            XMLUtils.addXMLTag( serializer, "CompanyTimeZoneName", getCompanyTimeZoneName() );
            XMLUtils.addXMLTag( serializer, "DefaultContainerCode", getDefaultContainerCode() );
            XMLUtils.addXMLTag( serializer, "DefaultContainerDescription", getDefaultContainerDescription() );
            XMLUtils.addXMLTag( serializer, "DefaultContainerId", getDefaultContainerId() );
            XMLUtils.addXMLTag( serializer, "DefaultCurrencyId", getDefaultCurrencyId() );
            XMLUtils.addXMLTag( serializer, "DefaultCurrencyIso4217AlphabeticCode", getDefaultCurrencyIso4217AlphabeticCode() );
            XMLUtils.addXMLTag( serializer, "DefaultCurrencyName", getDefaultCurrencyName() );
            XMLUtils.addXMLTag( serializer, "DefaultStartGeoObjectId ", getDefaultStartGeoObjectId() );
            XMLUtils.addXMLTag( serializer, "DefaultStartGeoObjectName ", getDefaultStartGeoObjectName() );
            XMLUtils.addXMLTag( serializer, "Email", getEmail() );
            XMLUtils.addXMLTag( serializer, "IsEnabled", isEnabled() );
            XMLUtils.addXMLTag( serializer, "Name", getName() );
            XMLUtils.addXMLTag( serializer, "Website", getWebsite() );
            XMLUtils.addXMLTag( serializer, "CountryIso3166Alpha2Code", getCountryIso3166Alpha2Code() );

            serializer.endTag( "", rootTagName );
        }
        catch ( Exception e ) {
            // Logs at error level with both the exception text and the exception object; the
            // method then returns normally.
            Logger.Log( "Quatenus Error", "QuatenusCompanyFull::getXml", e.toString(), e, Logger.LogType.ERROR );
        }
    }

    public boolean isGeoAreasAdvancedEditionEnabled() {
        return geoAreasAdvancedEditionEnabled;
    }

    public void setGeoAreasAdvancedEditionEnabled( boolean value ) {
        this.geoAreasAdvancedEditionEnabled = value;
    }
}
