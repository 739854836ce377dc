/*
 * Fills the caller's list with QuatenusResourceGroup objects from a SAX parse, one per TeamsList
 * element. startElement opens the group. endMyElement copies the code, company id, name, team id,
 * responsible user id and team users from the child elements, and appends the group when TeamsList
 * closes. The text buffer is emptied at every element start and end, so each field sees only its
 * own text.
 */
package com.dornevan.xml;

import com.dornevan.dal.QuatenusResourceGroup;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * XML Handler for listing the groups (teams) for a mobile service
 * 
 */
public class GetResourceGroupXmlHandler extends QuatenusDefaultHandler {

    /**
     * The group being filled; it is replaced at each TeamsList start.
     */
    QuatenusResourceGroup group = null;
    List<QuatenusResourceGroup> groups = null;

    public GetResourceGroupXmlHandler(List<QuatenusResourceGroup> data, QuatenusEncryptedResult encryptedResult) {
        super(encryptedResult);
        this.groups = data;
    }

    @Override
    public void endMyElement(String uri, String localName, String qName) throws SAXException {

        // The group is appended only after all of its children have been read.
        if (localName.equals("TeamsList")) {
            groups.add(group);
        } else {
            // Empty text is skipped, so the matching field stays unset.
            if (!valorActual.toString().equals("")) {
                if (localName.equals("Code")) {

                    group.setCode(valorActual.toString().trim());

                } else if (localName.equals("CompanyId")) {

                    // CompanyId and TeamId go through Integer.parseInt, so non-numeric text throws
                    // NumberFormatException.
                    group.setCompanyId(Integer.parseInt(valorActual.toString().trim()));
                } else if (localName.equals("Name")) {

                    group.setName(valorActual.toString().trim());

                } else if (localName.equals("TeamId")) {

                    group.setTeamId(Integer.parseInt(valorActual.toString().trim()));
                } else if (localName.equals("ResponsibleUserId")) {

                    // Uses the base handler's getCurrentValueAsInt instead of Integer.parseInt,
                    // unlike the other numeric fields.
                    group.setResponsibleUserId(getCurrentValueAsInt());
                } else if (localName.equals("TeamUsers")) {
                    // TeamUsers is stored as the raw trimmed string, without splitting.
                    group.setTeamUsers(valorActual.toString().trim());
                }

            }
        }
        // Cleared after every closing element, whichever branch ran.
        valorActual.delete(0, valorActual.length());
    }

    @Override
    public void startDocument() throws SAXException {
        super.startDocument();
        valorActual = new StringBuilder();
        // Emptying the caller's list means each parse reports only its own groups.
        groups.clear();

    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes)
            throws SAXException {

        // Empties the buffer before each element's text is gathered.
        valorActual.delete(0, valorActual.length());

        if (localName.equals("TeamsList")) {
            // Its valid if we get "TeamsList" so create a new
            // instance of QuatenusResourceGroup
            group = new QuatenusResourceGroup();
        }
    }
}
