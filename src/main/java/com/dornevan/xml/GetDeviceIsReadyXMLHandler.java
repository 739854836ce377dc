/*
 * Collects one Boolean per IsDeviceReady element into the caller's list, converting its text with
 * the inherited getCurrentValueAsBoolean. startDocument empties the list and the buffer, and each
 * startElement empties the buffer again.
 */
package com.dornevan.xml;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GetDeviceIsReadyXMLHandler extends QuatenusDefaultHandler {
    // Guarda la resposta
    List<Boolean> resList = null;

    public GetDeviceIsReadyXMLHandler(List<Boolean> devs,
            QuatenusEncryptedResult encruptedresult) {
        super(encruptedresult);

        // recibimos la referencia del devices de la aplicacion
        // para modificar el contenido de este
        resList = devs;
    }

    @Override
    public void endMyElement(String namespaceURI, String localName, String qName)
            throws SAXException {

        // Other element ends are ignored, and the buffer is not emptied here; it is reset only at
        // the next element start.
        if (localName.equals("IsDeviceReady")) {
            resList.add(Boolean.valueOf(getCurrentValueAsBoolean()));
        }
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes)
            throws SAXException {
        valorActual.delete(0, valorActual.length());
    }

    @Override
    public void startDocument() throws SAXException {
        super.startDocument();

        valorActual = new StringBuilder();
        resList.clear();
    }

}
