/*
 * Turns each UserCompanySetting element of a SAX stream into a QCloudSettings object in a
 * caller-supplied list, which startDocument empties first. startElement opens the record.
 * endMyElement fills it from CompanyId, SettingCode, SettingData and LastUpdatedDateAsEpoch
 * through the inherited getCurrentValueAs helpers, then appends it when the element closes.
 */
package com.dornevan.xml;

import com.dornevan.dal.QCloudSettings;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GetUserCompanySettingXMLHandler extends QuatenusDefaultHandler
{
    QCloudSettings userQCloudSettings = null;
    List<QCloudSettings> userQCloudSettingses = null;

    public GetUserCompanySettingXMLHandler(List<QCloudSettings> QCloudSettingses, QuatenusEncryptedResult _ValorDescomprimido)
    {
        super(_ValorDescomprimido);
        userQCloudSettingses = QCloudSettingses;
    }

    @Override
    public void endMyElement(String uri, String localName, String qName) throws SAXException
    { // cuando se encuentre el final de alguna de las etiquetas buscadas
        // lo
        // trata, si no pues no hace na

        if (localName.equals("UserCompanySetting"))
        {
            // Child tags are handled only inside a UserCompanySetting element, because the record
            // is created at its start tag.
            userQCloudSettingses.add(userQCloudSettings);
        }
        else if (valorActual.length() > 0)
        {
            if (localName.equals("CompanyId"))
            {
                userQCloudSettings.setCompanyId(getCurrentValueAsInt());
            }
            else if (localName.equals("SettingCode"))
            {
                // The SettingCode tag is what fills the setting's name.
                userQCloudSettings.setName(getCurrentValueAsString());
            }
            else if (localName.equals("SettingData"))
            {
                userQCloudSettings.setData(getCurrentValueAsString());
            }
            else if (localName.equals("LastUpdatedDateAsEpoch"))
            {
                // Stored as sent, in seconds, with no conversion to milliseconds.
                userQCloudSettings.setLastChangeEpochSeconds(getCurrentValueAsLong());
            }

        }
        valorActual.delete(0, valorActual.length());
    }

    @Override
    public void startDocument() throws SAXException
    {
        super.startDocument();
        valorActual = new StringBuilder();
        userQCloudSettingses.clear();
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException
    { // cuando se encuentre una etiqueta de inicio, la guarda si es de las
        // q buscamos
        valorActual.delete(0, valorActual.length());
        if (localName.equals("UserCompanySetting"))
        {
            // Each record starts from four null constructor arguments. Tags missing from the
            // element leave the record as it was constructed.
            userQCloudSettings = new QCloudSettings(null, null, null, null);
        }
    }
}
