/*
 * Maps the SOAP envelope of the management areas call onto a list of areas, each with an id, a
 * description and its ManagementMonthArea entries. Simple XML fills the private fields by
 * reflection. The Path reaches through Body and the response wrappers to the result element, so
 * only the rows are kept.
 */
package com.dornevan.web.retrofit.xml.dal;

import com.dornevan.dal.ManagementMonthArea;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

/**
 * SOAP response for the companies management areas call: each area with its closed or open
 * months. strict=false ignores unmapped envelope content.
 */
@Root(name = "Envelope", strict = false)
public class GetCompaniesManagementAreasResponse {
    /**
     * No initializer: a response without a Rows element leaves this null, so callers of getRows
     * must check for null.
     */
    @ElementList(name = "Rows", entry = "ManagementAreas", required = false)
    @Path("Body/GetCompaniesManagementAreasResponse/GetCompaniesManagementAreasResult")
    private List<ManagementAreas> Rows;

    public List<ManagementAreas> getRows() {
        return Rows;
    }

    /**
     * One management area of a company.
     */
    @Root(name = "ManagementAreas", strict = false)
    public static class ManagementAreas {
        /**
         * Boxed Integer: an area sent without an id reads as null, not 0.
         */
        @Element(required = false)
        private Integer CompanyManagementAreaId;

        @Element(required = false)
        private String Description;

        /**
         * Starts empty, so an area sent without months gives an empty list rather than null.
         */
        @ElementList(name = "ManagementAreasMonths", entry = "ManagementMonthArea", required = false)
        private List<ManagementMonthArea> ManagementAreasMonths = new ArrayList<>();

        public Integer getCompanyManagementAreaId() {
            return CompanyManagementAreaId;
        }

        public String getDescription() {
            return Description;
        }

        public List<ManagementMonthArea> getManagementAreasMonths() {
            return ManagementAreasMonths;
        }
    }
}
