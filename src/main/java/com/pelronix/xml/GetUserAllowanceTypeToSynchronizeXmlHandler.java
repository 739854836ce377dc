/*
 * Parses an XML response into UserAllowanceTypeToSynchronize records and appends each finished
 * record to a list the caller supplies. startDocument empties that list and resets the text
 * buffer. startElement clears the buffer on every opening tag and starts a new record at each
 * UserAllowanceTypeToSynchronize tag. endMyElement passes the text of each closed child element to
 * the matching setter of that record, then appends the record when its own tag closes. The current
 * record is shared between the two element callbacks, so field elements are read in the context of
 * the nearest enclosing record tag.
 */
package com.pelronix.xml;

import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;
import com.pelronix.enums.AllowancesTypes;
import com.pelronix.enums.SynchronizationAction;
import com.pelronix.web.dal.UserAllowanceTypeToSynchronize;

import java.util.List;

import org.xml.sax.SAXException;

public class GetUserAllowanceTypeToSynchronizeXmlHandler extends QuatenusDefaultHandler {

    /**
     * Record being filled. It is replaced at each opening UserAllowanceTypeToSynchronize tag and
     * written by every field branch in endMyElement.
     */
    private UserAllowanceTypeToSynchronize userAllowanceTypeToSynchronize = null;
    /**
     * List owned by the caller and filled in place; the caller reads the parsed records from its
     * own reference after parsing.
     */
    private List<UserAllowanceTypeToSynchronize> userAllowanceTypeToSynchronizeList   = null;

    /**
     * Keeps the caller's list reference, so records added during parsing show up in that list.
     */
    public GetUserAllowanceTypeToSynchronizeXmlHandler(List<UserAllowanceTypeToSynchronize> list , QuatenusEncryptedResult result ) {
        super(result);
        this.userAllowanceTypeToSynchronizeList = list;
    }

    @Override
    public void endMyElement(String uri, String localName, String qName)
            throws SAXException {

        // Closing the record tag appends the record built since its opening tag. Fields whose
        // elements were absent or empty keep whatever value the new object started with.
        if (localName.equals("UserAllowanceTypeToSynchronize")) {
            userAllowanceTypeToSynchronizeList.add(userAllowanceTypeToSynchronize);
        } else {
            // Empty text is skipped before any conversion. An empty Code element therefore leaves
            // the field untouched instead of setting an empty string or passing an empty code to a
            // byCode lookup.
            if ( valorActual.toString().equals("") ) {
                // there is no current value... do nothing
            }
            else if (localName.equals("Action")){
                // The action arrives as a single character and is mapped to a
                // SynchronizationAction through byCode.
                this.userAllowanceTypeToSynchronize.setAction(SynchronizationAction.byCode(getCurrentValueAsChar()));
            }
            else if (localName.equals("ApplicationType")) {
                // Application type, internal class and periodicity arrive as string codes. Each is
                // mapped through the byCode lookup of its AllowancesTypes enum.
                this.userAllowanceTypeToSynchronize.setApplycationType(AllowancesTypes.ApplyingTypeEnum.byCode(getCurrentValueAsString()));
            }
            else if (localName.equals("Code")) {
                this.userAllowanceTypeToSynchronize.setCode(getCurrentValueAsString());
            }
            else if(localName.equals("CompanyId")){
                this.userAllowanceTypeToSynchronize.setCompanyId(getCurrentValueAsIntOrNull());
            }
            else if(localName.equals("Description")){
                this.userAllowanceTypeToSynchronize.setDescription(getCurrentValueAsString());
            }
            else if (localName.equals("InternalClass")) {
                this.userAllowanceTypeToSynchronize.setClassType(AllowancesTypes.ClassesEnum.byCode(getCurrentValueAsString()));
            }
            else if(localName.equals("IsEnabled")){
                this.userAllowanceTypeToSynchronize.setEnabled(getCurrentValueAsBoolean());
            }
            else if(localName.equals("LastUpdatedDateAsEpoch")){
                // The LastUpdatedDateAsEpoch element feeds the setter named
                // setLastUpdatedUserDateAsEpoch.
                this.userAllowanceTypeToSynchronize.setLastUpdatedUserDateAsEpoch(getCurrentValueAsLongOrNull());
            }
            else if(localName.equals("LastUpdatedUserId")){
                this.userAllowanceTypeToSynchronize.setLastUpdatedUserId(getCurrentValueAsIntOrNull());
            }
            else if(localName.equals("LastUpdatedUserLogin")){
                this.userAllowanceTypeToSynchronize.setLastUpdatedUserLogin(getCurrentValueAsString());
            }
            else if(localName.equals("LastUpdatedUserName")){
                this.userAllowanceTypeToSynchronize.setLastUpdatedUserName(getCurrentValueAsString());
            }
            else if(localName.equals("MinimumNumberOfMinutes")){
                this.userAllowanceTypeToSynchronize.setMinimumNumberOfMinutes(getCurrentValueAsIntOrNull());
            }
            else if (localName.equals("Notes")) {
                this.userAllowanceTypeToSynchronize.setNotes(getCurrentValueAsString());
            }
            else if (localName.equals("Periodicity")) {
                this.userAllowanceTypeToSynchronize.setPeriodicity(AllowancesTypes.PeriodicityEnum.byCode(getCurrentValueAsString()));
            }
            else if (localName.equals("UserAllowanceTypeId")) {
                this.userAllowanceTypeToSynchronize.setUserAllowanceTypeId(getCurrentValueAsIntOrNull());
            }
            else if (localName.equals("ValidFromDateAsEpoch")) {
                this.userAllowanceTypeToSynchronize.setValidFromDateAsEpoch(getCurrentValueAsLongOrNull());
            }
            else if (localName.equals("ValidToDateAsEpoch")) {
                this.userAllowanceTypeToSynchronize.setValidToDateAsEpoch(getCurrentValueAsLongOrNull());
            }
            else if (localName.equals("ServiceCodeReference")) {
                this.userAllowanceTypeToSynchronize.setServiceCodeReference(getCurrentValueAsString());
            }
        }
    }



    /**
     * Clearing the supplied list here discards records left from an earlier parse into the same
     * list. The fresh buffer is in place before the first element arrives.
     */
    public void startDocument() throws SAXException {
        super.startDocument();
        valorActual = new StringBuilder();
        userAllowanceTypeToSynchronizeList.clear();
    }

    @Override
    public void startElement(
            String uri,
            String localName,
            String qName,
            org.xml.sax.Attributes attributes)
            throws SAXException {

        // Emptying the buffer at each opening tag keeps text from a previous sibling out of the
        // next element's value.
        valorActual.delete(0, valorActual.length()); // clean the buffer

        // Each record tag allocates a new object, so later field elements never change records
        // already in the list.
        if (localName.equals("UserAllowanceTypeToSynchronize")) {
            userAllowanceTypeToSynchronize = new UserAllowanceTypeToSynchronize();
        }

    }

}
