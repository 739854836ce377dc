/*
 * Reads the success flag, result text and result message from the
 * UpdateTaskStatusAndTaskResourceStatus SOAP response body. All three elements are optional, so a
 * response missing any of them still parses and simply keeps the constructor defaults.
 */
package com.dornevan.web.retrofit.xml.dal;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@Root(name = "Envelope", strict = false)
public class UpdateTaskStatusAndTaskResourceStatusResult {
    /**
     * If Success is missing the field stays false, so a missing flag cannot be told apart from an
     * explicit failure.
     */
    @Element(name = "Success", required = false)
    @Path("Body/UpdateTaskStatusAndTaskResourceStatusResponse/UpdateTaskStatusAndTaskResourceStatusResult")
    private boolean Success;

    @Element(name = "Result", required = false)
    @Path("Body/UpdateTaskStatusAndTaskResourceStatusResponse/UpdateTaskStatusAndTaskResourceStatusResult")
    private String Result;

    @Element(name = "ResultMessage", required = false)
    @Path("Body/UpdateTaskStatusAndTaskResourceStatusResponse/UpdateTaskStatusAndTaskResourceStatusResult")
    private String ResultMessage;

    /**
     * Defaults of false and null are what callers see for any element the response leaves out.
     */
    public UpdateTaskStatusAndTaskResourceStatusResult() {
        this(false, null, null);
    }

    public UpdateTaskStatusAndTaskResourceStatusResult(boolean success, String result, String resultMessage) {
        Success = success;
        Result = result;
        ResultMessage = resultMessage;
    }

    public boolean isSuccess() {
        return Success;
    }

    public String getResult() {
        return Result;
    }

    public String getResultMessage() {
        return ResultMessage;
    }
}
