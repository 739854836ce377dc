/*
 * Reads UserPreferences elements from a SAX stream into QuatenusUserPreferences objects in a
 * caller-supplied list, which startDocument empties. startElement opens a record at each
 * UserPreferences tag. endMyElement fills it from the closing child tags and appends it when the
 * UserPreferences tag itself closes.
 */
package com.dornevan.xml;

import com.dornevan.dal.QuatenusUserPreferences;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GetUserPreferencesXMLHandler extends QuatenusDefaultHandler
{
    QuatenusUserPreferences usr = null;
    List<QuatenusUserPreferences> users = null;

    public GetUserPreferencesXMLHandler(List<QuatenusUserPreferences> users, QuatenusEncryptedResult _ValorDescomprimido)
    {
        super(_ValorDescomprimido);
        this.users = users;
    }

    @Override
    public void endMyElement(String uri, String localName, String qName) throws SAXException
    { // cuando se encuentre el final de alguna de las etiquetas buscadas
        // lo
        // trata, si no pues no hace na
        if (localName.equals("UserPreferences"))
        {
            users.add(usr);
        }
        else
        {
            if (!valorActual.toString().equals(""))
            {
                // CurrencyId, CompanyId, UserId and LocaleId go through Integer.parseInt on the
                // trimmed text. Non-numeric or out-of-range text throws NumberFormatException,
                // which is not caught here and ends the parse. For example, " 42 " gives 42 but
                // "4.2" throws.
                if (localName.equals("CurrencyId"))
                {
                    usr.setCurrencyId(Integer.parseInt(valorActual.toString().trim()));
                }
                else if (localName.equals("CompanyId"))
                {
                    usr.setCompanyId(Integer.parseInt(valorActual.toString().trim()));

                }
                else if (localName.equals("UserId"))
                {
                    usr.setUserId(Integer.parseInt(valorActual.toString().trim()));

                }
                else if (localName.equals("LocaleId"))
                {
                    usr.setLocaleId(Integer.parseInt(valorActual.toString().trim()));

                }
                else if (localName.equals("TimeZoneId"))
                {
                    // The time zone is kept as its trimmed text, not parsed.
                    usr.setTimeZoneId(valorActual.toString().trim());

                }
            }
        }
        // Reset after each end tag so the text of one element does not leak into the next.
        valorActual.delete(0, valorActual.length());
    }

    @Override
    public void startDocument() throws SAXException
    {
        super.startDocument();
        valorActual = new StringBuilder();
        users.clear();
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException
    { // cuando se encuentre una etiqueta de inicio, la guarda si es de las
        // q buscamos
        valorActual.delete(0, valorActual.length());
        if (localName.equals("UserPreferences"))
            usr = new QuatenusUserPreferences();
    }
}
