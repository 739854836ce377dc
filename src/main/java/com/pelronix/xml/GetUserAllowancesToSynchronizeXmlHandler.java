/*
 * Builds UserAllowanceToSynchronize records from an XML response into a list the caller supplies.
 * startDocument clears that list. Each opening UserAllowanceToSynchronize tag creates a new
 * record. Each closing field element with non-empty text is converted and passed to the matching
 * setter of that record, and the closing record tag appends the record to the list. Because the
 * buffer valorActual is emptied at every opening tag, each field's value starts from an empty
 * buffer.
 */
package com.pelronix.xml;

import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;
import com.pelronix.enums.SynchronizationAction;
import com.pelronix.web.dal.UserAllowanceToSynchronize;

import java.util.List;

import org.xml.sax.SAXException;

public class GetUserAllowancesToSynchronizeXmlHandler extends QuatenusDefaultHandler {

    /**
     * Record being filled. It is set at the opening record tag and written by the field branches
     * of endMyElement.
     */
    private UserAllowanceToSynchronize userAllowanceToSynchronize = null;
    /**
     * The caller's list, filled in place and cleared at the start of every document.
     */
    private List<UserAllowanceToSynchronize> userAllowanceToSynchronizeList   = null;

    public GetUserAllowancesToSynchronizeXmlHandler(List<UserAllowanceToSynchronize> list , QuatenusEncryptedResult result) {
        super(result);
        this.userAllowanceToSynchronizeList = list;
    }

    @Override
    public void endMyElement(String uri, String localName, String qName)
            throws SAXException {
        // The record is appended when its tag closes, even if none of its fields carried text.
        if (localName.equals("UserAllowanceToSynchronize")) {
            userAllowanceToSynchronizeList.add(userAllowanceToSynchronize);
        } else {
            // This check guards every field branch, so empty elements are ignored, as are element
            // names not listed below. LastUpdatedDateAsEpoch is routed to
            // setLastUpdatedUserDateAsEpoch, and Action is read as a single character for
            // SynchronizationAction.byCode.
            if ( valorActual.toString().equals("") ) {
                // vacio
            }
            else if (localName.equals("Action"))
                {this.userAllowanceToSynchronize.setAction(SynchronizationAction.byCode(getCurrentValueAsChar()));}
            else if (localName.equals("CompanyId"))
                {this.userAllowanceToSynchronize.setCompanyId(getCurrentValueAsIntOrNull());}

            else if(localName.equals("IsEnabled"))
                {this.userAllowanceToSynchronize.setEnabled(getCurrentValueAsBoolean());}
            else if(localName.equals("LastUpdatedDateAsEpoch"))
                {this.userAllowanceToSynchronize.setLastUpdatedUserDateAsEpoch(getCurrentValueAsLongOrNull());}
            else if(localName.equals("LastUpdatedUserId"))
                {this.userAllowanceToSynchronize.setLastUpdatedUserId(getCurrentValueAsIntOrNull());}
            else if(localName.equals("LastUpdatedUserLogin"))
                {this.userAllowanceToSynchronize.setLastUpdatedUserLogin(getCurrentValueAsString());}
            else if(localName.equals("LastUpdatedUserName"))
                {this.userAllowanceToSynchronize.setLastUpdatedUserName(getCurrentValueAsString());}
            else if (localName.equals("Notes"))
                {this.userAllowanceToSynchronize.setNotes(getCurrentValueAsString());}
            else if (localName.equals("UserAllowanceId"))
                {this.userAllowanceToSynchronize.setUserAllowanceId(getCurrentValueAsIntOrNull());}
            else if (localName.equals("UserAllowanceTypeId"))
                {this.userAllowanceToSynchronize.setUserAllowanceTypeId(getCurrentValueAsIntOrNull());}
            else if (localName.equals("UserId"))
                {this.userAllowanceToSynchronize.setUserId(getCurrentValueAsIntOrNull());}
            else if (localName.equals("ValidFromDateAsEpoch"))
                {this.userAllowanceToSynchronize.setValidFromDateAsEpoch(getCurrentValueAsLongOrNull());}
            else if (localName.equals("ValidToDateAsEpoch"))
                {this.userAllowanceToSynchronize.setValidToDateAsEpoch(getCurrentValueAsLongOrNull());}
        }
    }



    /**
     * Clears the caller's list so one handler can parse several documents into the same list
     * without keeping older entries.
     */
    public void startDocument() throws SAXException {
        super.startDocument();
        valorActual = new StringBuilder();
        userAllowanceToSynchronizeList.clear();
    }

    @Override
    public void startElement(
            String uri,
            String localName,
            String qName,
            org.xml.sax.Attributes attributes)
            throws SAXException {

        // Clears text left from the previous element before this element's content is read.
        valorActual.delete(0, valorActual.length()); // clean the buffer

        // Starts a new record, so values from the previous record cannot carry over into the next
        // one.
        if (localName.equals("UserAllowanceToSynchronize")) {
            userAllowanceToSynchronize = new UserAllowanceToSynchronize();
        }
    }

}
