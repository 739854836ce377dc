package com.dornevan.xml;

import com.dornevan.dal.QuatenusTimeZone;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Builds one QuatenusTimeZone per QTimeZone element, keeping DisplayName and Id as trimmed text
 * and ignoring other tags.
 */
public class GetTimeZonesXMLHandler extends QuatenusDefaultHandler
{
    QuatenusTimeZone tz = null;
    List<QuatenusTimeZone> timeZones = null;

    public GetTimeZonesXMLHandler(List<QuatenusTimeZone> timeZones, QuatenusEncryptedResult _ValorDescomprimido)
    {
        super(_ValorDescomprimido);
        this.timeZones = timeZones;
    }

    @Override
    public void endMyElement(String uri, String localName, String qName) throws SAXException
    { // cuando se encuentre el final de alguna de las etiquetas buscadas
        // lo
        // trata, si no pues no hace na
        if (localName.equals("QTimeZone"))
        {
            timeZones.add(tz);
        }
        else
        {
            // Empty elements leave the field unset. Whitespace-only text passes and is stored as
            // an empty string.
            if (!valorActual.toString().equals(""))
            {
                // DisplayName and Id must appear inside a QTimeZone, because tz is null before the
                // first one.
                if (localName.equals("DisplayName"))
                {
                    tz.setDisplayName(valorActual.toString().trim());
                }
                else if (localName.equals("Id"))
                {
                    tz.setId(valorActual.toString().trim());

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
        timeZones.clear();
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException
    { // cuando se encuentre una etiqueta de inicio, la guarda si es de las
        // q buscamos
        valorActual.delete(0, valorActual.length());
        if (localName.equals("QTimeZone"))
            tz = new QuatenusTimeZone();
    }
}
