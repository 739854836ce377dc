/*
 * Fills a caller-supplied list with QuatenusUser records read from User elements of a SAX stream;
 * startDocument empties the list first. startElement opens a record at each User tag. endMyElement
 * copies the trimmed text of the known child tags into it, parsing ids as int and the two flags as
 * booleans, then appends the record when User closes.
 */
package com.dornevan.xml;

import com.dornevan.dal.QuatenusUser;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GetUsersXMLHandler extends QuatenusDefaultHandler
{
    QuatenusUser usr = null;
    List<QuatenusUser> users = null;

    public GetUsersXMLHandler(List<QuatenusUser> users, QuatenusEncryptedResult _ValorDescomprimido)
    {
        super(_ValorDescomprimido);
        this.users = users;
    }

    @Override
    public void endMyElement(String uri, String localName, String qName) throws SAXException
    { // cuando se encuentre el final de alguna de las etiquetas buscadas
        // lo
        // trata, si no pues no hace na
        if (localName.equals("User"))
        {
            // Child tags are handled only inside a User element, because the shared record is
            // created at its start tag. A child before the first User would meet a null record.
            users.add(usr);
        }
        else
        {
            if (!valorActual.toString().equals(""))
            {
                if (localName.equals("CompanyId"))
                {
                    // Integer.parseInt is not guarded here, so a non-numeric CompanyId or UserId
                    // throws NumberFormatException out of the parse.
                    usr.setCompanyId(Integer.parseInt(valorActual.toString().trim()));
                }
                else if (localName.equals("UserId"))
                {
                    usr.setUserId(Integer.parseInt(valorActual.toString().trim()));

                }
                else if (localName.equals("Email"))
                {
                    usr.setEmail(valorActual.toString().trim());

                }
                else if (localName.equals("IsLocal"))
                {
                    // True only for the exact trimmed text "true"; "True", "1" or any other text
                    // gives false.
                    usr.setLocal(valorActual.toString().trim().equals("true") ? true : false);

                }
                else if (localName.equals("IsLocked"))
                {
                    // Same exact-match rule as IsLocal.
                    usr.setLocked(valorActual.toString().trim().equals("true") ? true : false);

                }
                else if (localName.equals("Login"))
                {
                    usr.setLogin(valorActual.toString().trim());

                }
                else if (localName.equals("Name"))
                {
                    usr.setName(valorActual.toString().trim());
                }
                else if (localName.equals("EmployeeNumber"))
                {
                    // The employee number stays as text, so leading zeros, as in "007", are kept.
                    usr.setEmployeeNumber(valorActual.toString().trim());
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
        users.clear();
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException
    { // cuando se encuentre una etiqueta de inicio, la guarda si es de las
        // q buscamos
        valorActual.delete(0, valorActual.length());
        if (localName.equals("User"))
            usr = new QuatenusUser();
    }
}
