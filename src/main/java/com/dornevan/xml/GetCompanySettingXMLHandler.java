/*
 * Turns CompanySetting elements from SAX events into QCloudSettings objects in a caller-supplied
 * list. Each child element fills the company id, name, data or last-change time from the buffered
 * text through the inherited typed readers. The closing CompanySetting tag appends the object.
 */
package com.dornevan.xml;

import com.dornevan.dal.QCloudSettings;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GetCompanySettingXMLHandler extends QuatenusDefaultHandler {

    QCloudSettings qCloudSettings = null;

    /**
     * Filled in place and cleared at each document start.
     */
    List<QCloudSettings> userCompanySettingList = null;

    public GetCompanySettingXMLHandler(List<QCloudSettings> userSettingList, QuatenusEncryptedResult encryptedResult) {
        super(encryptedResult);
        this.userCompanySettingList = userSettingList;
    }

    @Override
    public void startDocument() throws SAXException { 
        super.startDocument();
        valorActual = new StringBuilder();
        userCompanySettingList.clear();
    }

    @Override
    public void startElement( String URI , String nombreLocal,
    								   String nombreCompleto , Attributes atributos ) throws SAXException {
        valorActual.delete( 0 , valorActual.length() );

        if ( nombreLocal.equals( "CompanySetting" ) ) {
            // Starts with all four constructor values null; each child that is absent or empty
            // leaves its value as set here.
            qCloudSettings = new QCloudSettings(null, null, null, null);
        }
    }

    @Override
    public void endMyElement(String URI, String nombreLocal, String nombreCompleto) throws SAXException {
        if ( nombreLocal.equals( "CompanySetting" ) ) {
            userCompanySettingList.add( qCloudSettings );
        } else if ( valorActual.length() > 0 ) {
            if ( nombreLocal.equals( "CompanyId" ) ) {
                qCloudSettings.setCompanyId(getCurrentValueAsInt());
            } else if ( nombreLocal.equals( "SettingCode" ) ) {
                // SettingCode is stored as the setting's name.
                qCloudSettings.setName(getCurrentValueAsString());
            } else if ( nombreLocal.equals( "SettingData" ) ) {
                qCloudSettings.setData(getCurrentValueAsString());
            } else if ( nombreLocal.equals( "LastUpdatedDateAsEpoch" ) ) {
                // The epoch value goes through the long reader, as it may not fit in an int.
                qCloudSettings.setLastChangeEpochSeconds(getCurrentValueAsLong());
            }
        }   

        // Cleared so the wrapper's end does not see the last child's text.
        valorActual.delete( 0 , valorActual.length() );
    }
}
