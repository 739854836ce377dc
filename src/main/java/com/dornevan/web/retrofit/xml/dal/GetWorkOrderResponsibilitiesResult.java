/*
 * Reads a list of work order responsibilities from a SOAP envelope with the Simple XML framework.
 * The list sits in a GetWorkOrderResponsibilitiesResult element under
 * Body/GetWorkOrderResponsibilitiesResponse, and each entry becomes a read-only
 * WorkOrderResponsibilities.
 */
package com.dornevan.web.retrofit.xml.dal;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@Root(name = "Envelope", strict = false)
public class GetWorkOrderResponsibilitiesResult
{
    /**
     * Initialized to an empty list, which the parser leaves in place when the element is missing,
     * so the getter returns an empty list rather than null in that case.
     */
    @ElementList(required = false)
    @Path("Body/GetWorkOrderResponsibilitiesResponse")
    private List<WorkOrderResponsibilities> GetWorkOrderResponsibilitiesResult = new ArrayList<>();

    public List<WorkOrderResponsibilities> getWorkOrderResponsibilitiesResult()
    {
        return GetWorkOrderResponsibilitiesResult;
    }

    @Root(name = "WorkOrderResponsibilities", strict = false)
    public static class WorkOrderResponsibilities
    {
        @Element
        private String Description;
        @Element
        private boolean IsEnabled;
        @Element
        private long WorkOrderResponsibilityId;

        /**
         * Needed by the parser. Description, IsEnabled and the id are all required elements, so
         * the null, false and Long.MIN_VALUE placeholders are replaced on every successful parse.
         */
        public WorkOrderResponsibilities()
        {
            this(null, false, Integer.MIN_VALUE, Long.MIN_VALUE);
        }

        public WorkOrderResponsibilities(String description, boolean isEnabled, int version,
            long workOrderResponsibilityId)
        {
            Description = description;
            IsEnabled = isEnabled;
            WorkOrderResponsibilityId = workOrderResponsibilityId;
        }

        public String getDescription()
        {
            return Description;
        }

        public boolean isEnabled()
        {
            return IsEnabled;
        }

        public long getWorkOrderResponsibilityId()
        {
            return WorkOrderResponsibilityId;
        }
    }
}
