/*
 * Builds QuatenusServerSettings records from a SAX stream into a caller-supplied list.
 * startElement opens a new record at each ServerSettings tag, and endMyElement copies the trimmed
 * text of five known child tags into it. The record is appended when the ServerSettings tag
 * closes. The record being filled is state shared by the two methods, so child tags are handled
 * only inside a ServerSettings element. Outside one, the setter would meet a null record or the
 * record already appended.
 */
package com.dornevan.xml;

import com.dornevan.dal.QuatenusServerSettings;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GetServerSettingsXMLHandler extends QuatenusDefaultHandler
{
    QuatenusServerSettings serverSetting = null;
    List<QuatenusServerSettings> serverSettings = null;

    public GetServerSettingsXMLHandler(List<QuatenusServerSettings> serverSettings, QuatenusEncryptedResult _ValorDescomprimido)
    {
        super(_ValorDescomprimido);
        this.serverSettings = serverSettings;
    }

    @Override
    public void endMyElement(String uri, String localName, String qName) throws SAXException
    { // cuando se encuentre el final de alguna de las etiquetas buscadas
        // lo
        // trata, si no pues no hace na
        if (localName.equals("ServerSettings"))
        {
            // The record is appended by reference at its closing tag, so it already holds every
            // field set from its children. An empty ServerSettings element adds a fresh record
            // that this handler never touched.
            serverSettings.add(serverSetting);
        }
        else
        {
            // Empty text leaves the field as the record had it. Whitespace-only text passes this
            // test and is stored as an empty string after trim. Port numbers are kept as text, not
            // parsed.
            if (!valorActual.toString().equals(""))
            {
                if (localName.equals("QuatenusGtiImagesFilePath"))
                {
                    serverSetting.setQuatenusGtiImagesFilePath(valorActual.toString().trim());
                }
                else if (localName.equals("QuatenusPrimaryCommServer"))
                {
                    serverSetting.setQuatenusPrimaryCommServer(valorActual.toString().trim());
                }
                else if (localName.equals("QuatenusPrimaryCommServerPortNumber"))
                {
                    serverSetting.setQuatenusPrimaryCommServerPortNumber(valorActual.toString().trim());
                }
                else if (localName.equals("QuatenusSecondaryCommServer"))
                {
                    serverSetting.setQuatenusSecondaryCommServer(valorActual.toString().trim());
                }
                else if (localName.equals("QuatenusSecondaryCommServerPortNumber"))
                {
                    serverSetting.setQuatenusSecondaryCommServerPortNumber(valorActual.toString().trim());
                }

            }
        }
        valorActual.delete(0, valorActual.length());
    }

    @Override
    public void startDocument() throws SAXException
    {
        super.startDocument();
        valorActual = new StringBuilder();
        serverSettings.clear();
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException
    { // cuando se encuentre una etiqueta de inicio, la guarda si es de las
        // q buscamos
        valorActual.delete(0, valorActual.length());
        if (localName.equals("ServerSettings"))
            serverSetting = new QuatenusServerSettings();
    }
}
