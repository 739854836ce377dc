/*
 * Reads a list of work order technical analysis entries from a SOAP envelope with the Simple XML
 * framework. The list comes from a GetWorkOrderTechnicalAnalysisResult element under
 * Body/GetWorkOrderTechnicalAnalysisResponse, and each entry becomes a read-only
 * WorkOrderTechnicalAnalysis.
 */
package com.dornevan.web.retrofit.xml.dal;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@Root(name = "Envelope", strict = false)
public class GetWorkOrderTechnicalAnalysisResult
{
    /**
     * Empty by default; if the element is missing, the parser leaves this empty list in place, so
     * the getter does not return null in that case.
     */
    @ElementList(required = false)
    @Path("Body/GetWorkOrderTechnicalAnalysisResponse")
    private List<WorkOrderTechnicalAnalysis> GetWorkOrderTechnicalAnalysisResult = new ArrayList<>();

    public List<WorkOrderTechnicalAnalysis> getWorkOrderTechnicalAnalysisResult()
    {
        return GetWorkOrderTechnicalAnalysisResult;
    }

    @Root(name = "WorkOrderTechnicalAnalysis", strict = false)
    public static class WorkOrderTechnicalAnalysis
    {
        @Element
        private String Description;
        @Element
        private boolean IsEnabled;
        @Element
        private int Version;
        @Element
        private long WorkOrderTechnicalAnalysisId;

        /**
         * Placeholders for the parser. Every element is required, so none of these values survives
         * a successful parse.
         */
        public WorkOrderTechnicalAnalysis()
        {
            this(null, false, Integer.MIN_VALUE, Long.MIN_VALUE);
        }

        public WorkOrderTechnicalAnalysis(String description, boolean isEnabled, int version,
            long WorkOrderTechnicalAnalysisId)
        {
            Description = description;
            IsEnabled = isEnabled;
            Version = version;
            // The parameter has the same name as the field and shadows it, so this. is what makes
            // the assignment reach the field. Without it, the parameter would be assigned to
            // itself and the field would keep its default of zero.
            this.WorkOrderTechnicalAnalysisId = WorkOrderTechnicalAnalysisId;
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

        public long getWorkOrderTechnicalAnalysisId()
        {
            return WorkOrderTechnicalAnalysisId;
        }
    }
}
