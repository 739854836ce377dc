/*
 * Builds UserStateHistory records from UserState elements of a SAX stream into a caller-supplied
 * list, which startDocument empties first. startElement opens a new record at each UserState tag,
 * and endMyElement fills it from the closing child tags. Text fields are trimmed, ids are parsed
 * as int (LocationId as long), and the three date tags become epoch milliseconds. The record is
 * state shared by both methods, so child tags are handled only inside a UserState element. It is
 * appended when UserState closes.
 */
package com.dornevan.xml;

import com.dornevan.dal.UserStateHistory;
import com.dornevan.utils.LocalizedDate;
import com.dornevan.utils.LogUtils;

import java.util.Date;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GetUserStatesHistoryXmlHandler extends QuatenusDefaultHandler
{
    UserStateHistory userStateHistory = null;
    List<UserStateHistory> userAbsenceList = null;

    public GetUserStatesHistoryXmlHandler(List<UserStateHistory> collection, QuatenusEncryptedResult encryptionResult)
    {
        super(encryptionResult);
        this.userAbsenceList = collection;
    }

    @Override
    public void endMyElement(String uri, String localName, String qName) throws SAXException
    { // cuando se encuentre el final de alguna de las etiquetas buscadas lo
      // trata, si no pues no hace na
        if (localName.equals("UserState"))
            userAbsenceList.add(userStateHistory);
        else
        {
            // Empty elements are skipped. Whitespace-only text still passes, and for the numeric
            // tags it reaches the parse as an empty string after trim and throws.
            if (!valorActual.toString().equals(""))
            { // si la etiqueta esta vacia o directamente no es
              // ninguna de
                // las
                // buscadas, pasa de ella.
                if (localName.equals("UserStateHistoryId"))
                {
                    // Integer.parseInt failures here are not caught in this method, and the same
                    // holds for every int tag except StateId. A non-numeric id ends the parse with
                    // a NumberFormatException.
                    userStateHistory.setUserStateHistoryId(Integer.parseInt(valorActual.toString().trim()));
                }
                else if (localName.equals("Action"))
                {
                    userStateHistory.setAction(valorActual.toString().trim());
                }
                else if (localName.equals("Code"))
                {
                    userStateHistory.setCode(valorActual.toString().trim());

                }
                else if (localName.equals("Color"))
                {
                    userStateHistory.setColor(valorActual.toString().trim());
                }
                else if (localName.equals("CompanyCode"))
                {
                    userStateHistory.setCompanyCode(valorActual.toString().trim());
                }
                else if (localName.equals("CompanyId"))
                {
                    userStateHistory.setCompanyId(Integer.parseInt(valorActual.toString().trim()));
                }
                else if (localName.equals("CompanyName"))
                {
                    userStateHistory.setCompanyName(valorActual.toString().trim());
                }
                else if (localName.equals("CouplingUserStateDate"))
                {
                    // Every T in the trimmed text becomes a space before comnmunicationDateParse,
                    // so a value written as dateTtime is passed in as date time. getTime then
                    // gives epoch milliseconds.
                    Date couplingDate = LocalizedDate.getInstance().comnmunicationDateParse(valorActual.toString().trim().replace("T", " "));
                    userStateHistory.setCouplingUserStateDateEpochMillis(couplingDate.getTime());
                }
                else if (localName.equals("CouplingUserStateHistoryId"))
                {
                    userStateHistory.setCouplingUserStateHistoryId(Integer.parseInt(valorActual.toString().trim()));

                }
                else if (localName.equals("Description"))
                {
                    userStateHistory.setDescription(valorActual.toString().trim());
                }
                else if (localName.equals("LastOperation"))
                {
                    userStateHistory.setLastOperation(Integer.parseInt(valorActual.toString().trim()));
                }
                else if (localName.equals("LastUpdatedDate"))
                {
                    // Same conversion as CouplingUserStateDate: T replaced by a space, parsed, and
                    // kept as epoch milliseconds.
                    Date lastUpdatedDate = LocalizedDate.getInstance().comnmunicationDateParse(valorActual.toString().trim().replace("T", " "));
                    userStateHistory.setLastUpdatedDateEpochMillis(lastUpdatedDate.getTime());
                }
                else if (localName.equals("LastUpdatedUser"))
                {
                    userStateHistory.setLastUpdatedUser(valorActual.toString().trim());
                }
                else if (localName.equals("LocationId"))
                {
                    // A LocationId that Long.parseLong rejects, such as "12a" or a value past the
                    // long range, is dropped without logging. The record keeps its earlier
                    // location.
                    try
                    {
                        userStateHistory.setLocationId(Long.parseLong(valorActual.toString().trim()));
                    }
                    catch (NumberFormatException e)
                    {

                    }
                }
                else if (localName.equals("MacroCode"))
                {
                    userStateHistory.setMacroCode(valorActual.toString().trim());
                }
                else if (localName.equals("MacroColor"))
                {
                    userStateHistory.setMacroColor(valorActual.toString().trim());
                }
                else if (localName.equals("MacroDescription"))
                {
                    userStateHistory.setMacroDescription(valorActual.toString().trim());
                }
                else if (localName.equals("MacroStateId"))
                {
                    userStateHistory.setMacroStateId(Integer.parseInt(valorActual.toString().trim()));
                }
                else if (localName.equals("Notes"))
                {
                    userStateHistory.setNotes(valorActual.toString().trim());
                }
                else if (localName.equals("StateId"))
                {
                    // Unlike LocationId, a bad StateId is passed to LogUtils.printException before
                    // parsing goes on, and the state id stays as it was.
                    try
                    {
                        userStateHistory.setStateId(Integer.parseInt(valorActual.toString().trim()));
                    }
                    catch (NumberFormatException ex)
                    {
                        LogUtils.printException(ex, false);
                    }
                }
                else if (localName.equals("UserId"))
                {
                    userStateHistory.setUserId(Integer.parseInt(valorActual.toString().trim()));
                }
                else if (localName.equals("UserName"))
                {
                    userStateHistory.setUserName(valorActual.toString().trim());
                }
                else if (localName.equals("UserStateDate"))
                {
                    // The third date tag, with the same T-to-space parse into epoch milliseconds.
                    Date userAbsentDate = LocalizedDate.getInstance().comnmunicationDateParse(valorActual.toString().trim().replace("T", " "));
                    userStateHistory.setUserStateDateEpochMillis(userAbsentDate.getTime());
                }
            }
        }
    }

    @Override
    public void startDocument() throws SAXException
    {
        // Runs the base start first, then replaces the buffer and empties the caller's list, so
        // records from a previous parse are dropped.
        super.startDocument();
        valorActual = new StringBuilder();
        userAbsenceList.clear();
    }

    /**
     * This is the only place the buffer is emptied between elements, since endMyElement here
     * leaves it as is. A UserState end tag therefore sees leftover child text, which its branch
     * ignores.
     */
    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException
    { // cuando se encuentre una etiqueta de inicio, la guarda si es de las
      // q
        // buscamos
        valorActual.delete(0, valorActual.length());
        // A new record is made at each UserState start tag. Child values before the first one
        // would meet a null record.
        if (localName.equals("UserState"))
            userStateHistory = new UserStateHistory();
    }

}
