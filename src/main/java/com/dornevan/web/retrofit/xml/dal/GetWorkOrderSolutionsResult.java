/*
 * Reads a list of work order solutions from a SOAP envelope with the Simple XML framework. Entries
 * come from a GetWorkOrderSolutionsResult element under Body/GetWorkOrderSolutionsResponse, and
 * each becomes a read-only WorkOrderSolutions holding a description, an enabled flag, a version
 * and an id.
 */
package com.dornevan.web.retrofit.xml.dal;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@Root(name = "Envelope", strict = false)
public class GetWorkOrderSolutionsResult
{
    /**
     * Starts as an empty list, which is kept when the element is absent, so callers get an empty
     * list rather than null.
     */
    @ElementList(required = false)
    @Path("Body/GetWorkOrderSolutionsResponse")
    private List<WorkOrderSolutions> GetWorkOrderSolutionsResult = new ArrayList<>();

    public List<WorkOrderSolutions> getWorkOrderSolutionsResult()
    {
        return GetWorkOrderSolutionsResult;
    }

    @Root(name = "WorkOrderSolutions", strict = false)
    public static class WorkOrderSolutions
    {
        @Element
        private String Description;
        @Element
        private boolean IsEnabled;
        @Element
        private int Version;
        @Element
        private long WorkOrderSolutionId;

        /**
         * All four elements are required, so the null, false, Integer.MIN_VALUE and Long.MIN_VALUE
         * placeholders set here are overwritten on any successful parse.
         */
        public WorkOrderSolutions()
        {
            this(null, false, Integer.MIN_VALUE, Long.MIN_VALUE);
        }

        public WorkOrderSolutions(String description, boolean isEnabled, int version, long workOrderSolutionId)
        {
            Description = description;
            IsEnabled = isEnabled;
            Version = version;
            WorkOrderSolutionId = workOrderSolutionId;
        }

        public String getDescription()
        {
            return Description;
        }

        public boolean isEnabled()
        {
            return IsEnabled;
        }

        public int getVersion()
        {
            return Version;
        }

        public long getWorkOrderSolutionId()
        {
            return WorkOrderSolutionId;
        }
    }
}
