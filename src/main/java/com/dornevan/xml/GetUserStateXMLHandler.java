/*
 * Builds UserState records from StatesConfigurations elements of a SAX stream into a
 * caller-supplied list. startElement opens a record at each StatesConfigurations tag. endMyElement
 * copies each known child tag into it through the inherited getCurrentValueAs helpers, then
 * appends it when StatesConfigurations closes. startDocument resets the text buffer and empties
 * the list, so the list holds only the latest document's records.
 */
package com.dornevan.xml;

import com.dornevan.dal.UserState;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GetUserStateXMLHandler extends QuatenusDefaultHandler
{
    UserState uState = null;
    List<UserState> userStates = null;

    public GetUserStateXMLHandler(List<UserState> userStates, QuatenusEncryptedResult _ValorDescomprimido)
    {
        super(_ValorDescomprimido);
        this.userStates = userStates;
    }

    @Override
    public void endMyElement(String uri, String localName, String qName) throws SAXException
    { // cuando se encuentre el final de alguna de las etiquetas buscadas
        // lo trata, si no pues no hace na
        if (localName.equals("StatesConfigurations"))
        {
            // Child tags are handled only between a StatesConfigurations start tag and its end
            // tag, because the record shared by both methods is created at that start tag. A child
            // tag before the first one would meet a null record.
            userStates.add(uState);
        }
        else
        {
            // Elements with no text are skipped, so the record keeps whatever value it had for
            // that field.
            if (!valorActual.toString().equals(""))
            {
                if (localName.equals("CompanyId"))
                {
                    uState.setCompanyId(getCurrentValueAsInt());
                }
                else if (localName.equals("EventTypeId"))
                {
                    uState.setEventTypeId(getCurrentValueAsInt());

                }
                else if (localName.equals("IsSuperState"))
                {
                    // IsSuperState is the only child read as a boolean. Ids and counts are read as
                    // int, and codes and texts as strings.
                    uState.setSuperState(getCurrentValueAsBoolean());

                }
                else if (localName.equals("ParentUserStateConfigurationId"))
                {
                    uState.setParentUserStateConfigurationId(getCurrentValueAsInt());

                }
                else if (localName.equals("StateAction"))
                {
                    uState.setStateAction(getCurrentValueAsString());

                }
                else if (localName.equals("StateCode"))
                {
                    uState.setStateCode(getCurrentValueAsString());

                }
                else if (localName.equals("StateColor"))
                {
                    uState.setStateColor(getCurrentValueAsString());

                }
                else if (localName.equals("StateDescription"))
                {
                    uState.setStateDescription(getCurrentValueAsString());

                }
                else if (localName.equals("UserMacroStateId"))
                {
                    uState.setUserMacroStateId(getCurrentValueAsInt());

                }
                else if (localName.equals("UserStateConfigurationId"))
                {
                    uState.setUserStateConfigurationId(getCurrentValueAsInt());

                }
                else if (localName.equals("RawEventNumber"))
                {
                    uState.setRawEventNumber(getCurrentValueAsInt());

                }
                else if (localName.equals("MaxDuration"))
                {
                    if (valorActual != null)
                        uState.setMaxDuration(getCurrentValueAsInt());
                }

            }
        }
        // Clearing at every end tag keeps the text of a closed child out of the next tag,
        // including the parent's own end tag.
        valorActual.delete(0, valorActual.length());
    }

    @Override
    public void startDocument() throws SAXException
    {
        valorActual = new StringBuilder();
        userStates.clear();
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException
    { // cuando se encuentre una etiqueta de inicio, la guarda si es de las
        // q buscamos
        valorActual.delete(0, valorActual.length());
        if (localName.equals("StatesConfigurations"))
        {
            uState = new UserState();
        }
    }
}
