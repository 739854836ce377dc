/*
 * Collects server times from a SAX stream into a caller-supplied list. Each UtcDateTime start tag
 * opens a new ServerDate in startElement. When that tag closes, endMyElement stores its trimmed
 * text in it and appends it. startDocument empties the list first, so after a parse the list holds
 * one entry per UtcDateTime element, in document order.
 */
package com.dornevan.xml;

import com.dornevan.dal.ServerDate;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GetServerDatesXMLHandler extends
        QuatenusDefaultHandler
{
    ServerDate serverDate = null;
    List<ServerDate> serverDates = null;

    public GetServerDatesXMLHandler(List<ServerDate> serverDates,
            QuatenusEncryptedResult _ValorDescomprimido)
    {
        super(_ValorDescomprimido);
        this.serverDates = serverDates;
    }

    @Override
    public void endMyElement(String uri, String localName, String qName)
            throws SAXException
    {
        if (localName.equals("UtcDateTime"))
        {
            serverDate.setUtcDateTime(valorActual.toString().trim());
            serverDates.add(serverDate);
        }
        // Clearing after every end tag keeps the text of one element out of the next one.
        valorActual.delete(0, valorActual.length());
    }

    @Override
    public void startDocument() throws SAXException
    {
        super.startDocument();
        valorActual = new StringBuilder();
        serverDates.clear();
    }

    @Override
    public void startElement(String uri, String localName, String qName,
            Attributes attributes) throws SAXException
    {
        valorActual.delete(0, valorActual.length());
        if (localName.equals("UtcDateTime"))
            serverDate = new ServerDate();

    }
}
