/*
 * Reads a list of WorkOrderTree2 entries from a SOAP envelope with the Simple XML framework. Each
 * entry holds a task type string, a cause id, a solution id and a technical analysis id under its
 * own WorkOrderTree2Id. The list comes from a GetWorkOrderTree2Result element under
 * Body/GetWorkOrderTree2Response.
 */
package com.dornevan.web.retrofit.xml.dal;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@Root(name = "Envelope", strict = false)
public class GetWorkOrderTree2Result
{
    /**
     * Kept as the initial empty list when the element is absent, so the getter does not return
     * null for a missing element.
     */
    @ElementList(required = false)
    @Path("Body/GetWorkOrderTree2Response")
    private List<WorkOrderTree2> GetWorkOrderTree2Result = new ArrayList<>();

    public List<WorkOrderTree2> getWorkOrderTree2Result()
    {
        return GetWorkOrderTree2Result;
    }

    /**
     * The three referenced ids are int while WorkOrderTree2Id is long. All five elements are
     * required, so a missing one fails the parse.
     */
    @Root(name = "WorkOrderTree2", strict = false)
    public static class WorkOrderTree2
    {
        @Element
        private String TaskTypeInternalType;
        @Element
        private int WorkOrderCauseId;
        @Element
        private int WorkOrderSolutionId;
        @Element
        private int WorkOrderTechnicalAnalysisId;
        @Element
        private long WorkOrderTree2Id;

        /**
         * Integer.MIN_VALUE and Long.MIN_VALUE are placeholders that the required elements
         * overwrite during parsing.
         */
        public WorkOrderTree2()
        {
            this(null, Integer.MIN_VALUE, Integer.MIN_VALUE,
                Integer.MIN_VALUE, Long.MIN_VALUE);
        }

        public WorkOrderTree2(String taskTypeInternalType, int workOrderCauseId, int workOrderSolutionId,
            int workOrderTechnicalAnalysisId, long workOrderTree2Id)
        {
            TaskTypeInternalType = taskTypeInternalType;
            WorkOrderCauseId = workOrderCauseId;
            WorkOrderSolutionId = workOrderSolutionId;
            WorkOrderTechnicalAnalysisId = workOrderTechnicalAnalysisId;
            WorkOrderTree2Id = workOrderTree2Id;
        }

        public String getTaskTypeInternalType()
        {
            return TaskTypeInternalType;
        }

        public int getWorkOrderCauseId()
        {
            return WorkOrderCauseId;
        }

        public int getWorkOrderSolutionId()
        {
            return WorkOrderSolutionId;
        }

        public int getWorkOrderTechnicalAnalysisId()
        {
            return WorkOrderTechnicalAnalysisId;
        }

        public long getWorkOrderTree2Id()
        {
            return WorkOrderTree2Id;
        }
    }
}
