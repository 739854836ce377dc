/*
 * Collects roaming actives from a SAX parse as GetRoamingActivesForMobileApplicationResult pairs.
 * Each string element's text goes to mImeis and each char element's value goes to mTypes, in
 * document order. When the GetRoamingActivesForMobileApplicationResult element closes, the two
 * lists are zipped by index into the caller's list.
 */
package com.dornevan.xml;

import com.dornevan.dal.GetRoamingActivesForMobileApplicationResult;
import com.dornevan.web.dal.SimpleResponse;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GetRoamingActivesForMobileApplicationXMLHandler extends QuatenusDefaultHandler {

    private SimpleResponse result;

    /**
     * The caller's list, filled only when the wrapper element closes.
     */
    private List<GetRoamingActivesForMobileApplicationResult> resultList;
    /**
     * mImeis and mTypes share indexes: entry i of one pairs with entry i of the other.
     */
    private final List<String> mImeis;
    private final List<Integer> mTypes;

    public GetRoamingActivesForMobileApplicationXMLHandler(
            List<GetRoamingActivesForMobileApplicationResult> result,
            QuatenusEncryptedResult encryptionResult) {
        super(encryptionResult);
        this.resultList = result;
        // Both lists are created once, here in the constructor.
        this.mImeis = new ArrayList<>();
        this.mTypes = new ArrayList<>();
    }

    @Override
    public void endMyElement(String uri, String localName, String qName) throws SAXException {

        if (localName.equals("GetRoamingActivesForMobileApplicationResult")) {
            // IMEIs and types are paired by position
            if (!mImeis.isEmpty() && mImeis.size() == mTypes.size()) {
                // For example, strings A and B with chars 1 and 2 give (A,1) and (B,2); two
                // strings with one char give nothing, since the sizes differ.
                int length = mImeis.size();
                for (int i = 0; i < length; i++) {
                    // mTypes holds the char's code as an Integer, and casting intValue back to
                    // char restores it.
                    resultList.add(new GetRoamingActivesForMobileApplicationResult(mImeis.get(i), (char) mTypes.get(i).intValue()));
                }
            }
        } else if (localName.equals("string")) {
            // Each string element's text is appended in document order to line up with the char
            // values.
            mImeis.add(getCurrentValueAsString());
        } else if (localName.equals("char")) {
            // Integer.valueOf on a char widens it to its int code before boxing.
            mTypes.add(Integer.valueOf(getCurrentValueAsChar()));
        }
    }

    @Override
    public void startDocument() throws SAXException {
        super.startDocument();
        valorActual = new StringBuilder();
        // Only the caller's list is emptied here.
        resultList.clear();

    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes)
            throws SAXException {

        // Empties the buffer before each element's text is gathered.
        valorActual.delete(0, valorActual.length());

    }

}
