package com.dornevan.web.retrofit.xml.dal;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

/**
 * SOAP response for the all user absences history call, one page of rows. strict=false ignores
 * unmapped envelope content.
 */
@Root(name = "Envelope", strict = false)
public class GetAllUserAbsencesHistoryResult {
    @Element(required = false)
    @Path("Body/GetAllUserAbsencesHistoryResponse/GetAllUserAbsencesHistoryResult")
    private int TotalRows;

    /**
     * No initializer, so getRows() returns null, not an empty list, when the service sends no Rows
     * element.
     */
    @ElementList(name = "Rows", entry = "UserAbsenceHistory", required = false)
    @Path("Body/GetAllUserAbsencesHistoryResponse/GetAllUserAbsencesHistoryResult")
    private List<UserAbsenceHistory> Rows;

    public int getTotalRows() {
        return TotalRows;
    }

    public List<UserAbsenceHistory> getRows() {
        return Rows;
    }
}
