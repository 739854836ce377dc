/*
 * Collects the results of submitting user allowances from an XML response. startDocument clears
 * the caller's list. Each SubmitUsersAllowancesResult opening tag creates a
 * UserAllowanceSetStatus, which is appended when that tag closes. In between, the Details,
 * ResponseStatus and UserAllowanceId child elements with text are recorded on that status.
 */
package com.pelronix.xml;

import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;
import com.pelronix.web.dal.UserAllowanceSetStatus;

import java.util.List;

import org.xml.sax.SAXException;

public class SetUserAllowanceResultXmlHandler extends QuatenusDefaultHandler {

    /**
     * Status being filled, replaced at each SubmitUsersAllowancesResult opening tag.
     */
    private UserAllowanceSetStatus userAllowanceSetStatus = null;
    private List<UserAllowanceSetStatus> userAllowanceSetStatusList   = null;

    public SetUserAllowanceResultXmlHandler(List<UserAllowanceSetStatus> list, QuatenusEncryptedResult result) {
        super(result);
        this.userAllowanceSetStatusList = list;
    }

    @Override
    public void endMyElement(String uri, String localName, String qName)
            throws SAXException {
        // Closing the result element appends the status, even if none of its children carried
        // text.
        if (localName.equals("SubmitUsersAllowancesResult")) {
            userAllowanceSetStatusList.add(userAllowanceSetStatus);
        } else {
            // Empty elements are skipped, so an empty ResponseStatus leaves success at the
            // object's initial value.
            if ( valorActual.toString().equals("") ) {
                // vacio
            }
            else if (localName.equals("Details"))
                {this.userAllowanceSetStatus.setDetails(getCurrentValueAsString());}
            else if(localName.equals("ResponseStatus")) {
                // Success is set only when the trimmed text equals "success" ignoring case. "
                // Success " gives true, while "ok" or "failed" give false.
                boolean success = valorActual != null && valorActual.toString().trim().equalsIgnoreCase("success");
                this.userAllowanceSetStatus.setSuccess(success);
            }
            else if(localName.equals("UserAllowanceId"))
                {this.userAllowanceSetStatus.addAllowanceId(getCurrentValueAsLongOrNull());}
        }
    }



    /**
     * Clears the caller's list so that only this document's results remain.
     */
    public void startDocument() throws SAXException {
        super.startDocument();
        valorActual = new StringBuilder();
        userAllowanceSetStatusList.clear();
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

        // Each result element gets a new status, so allowance ids from one result are not added to
        // the next.
        if (localName.equals("SubmitUsersAllowancesResult")) {
            userAllowanceSetStatus = new UserAllowanceSetStatus();
        }
    }

}
