/*
 * Reads the single text value CreateNewSmsResult from Body/CreateNewSmsResponse of an XML
 * Envelope, and ignores any other elements.
 */
package com.dornevan.web.retrofit.xml.dal;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@SuppressWarnings("unused")
@Root(name = "Envelope",
        strict = false
)
public class CreateNewSmsResult {

    /**
     * Optional, so a response without this element leaves the field null.
     */
    @Element(name = "CreateNewSmsResult", required = false)
    @Path("Body/CreateNewSmsResponse")
    private String CreateNewSmsResult = null;

    // Methodes

    public String getCreateNewSmsResult() {
        return CreateNewSmsResult;
    }

    public void setCreateNewSmsResult(String createNewSmsResult) {
        CreateNewSmsResult = createNewSmsResult;
    }

}
