/*
 * Reads the outcome of an UpdateTaskValidationState SOAP call, taking the task text, success flag,
 * result and message from one nested result element. Every element is optional, so an absent value
 * leaves its Java default: false or null. Setters allow the success flag, result and message to be
 * changed after parsing.
 */
package com.dornevan.web.retrofit.xml.dal;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@Root(name = "Envelope", strict = false)
public class UpdateTaskValidationStateResult {
    /**
     * Tasks is kept as raw element text and is not parsed into objects.
     */
    @Element(name = "Tasks", required = false)
    @Path("Body/UpdateTaskValidationStateResponse/UpdateTaskValidationStateResult")
    private String Tasks;

    @Element(name = "Success", required = false)
    @Path("Body/UpdateTaskValidationStateResponse/UpdateTaskValidationStateResult")
    private boolean Success;

    @Element(name = "Result", required = false)
    @Path("Body/UpdateTaskValidationStateResponse/UpdateTaskValidationStateResult")
    private String Result;

    @Element(name = "ResultMessage", required = false)
    @Path("Body/UpdateTaskValidationStateResponse/UpdateTaskValidationStateResult")
    private String ResultMessage;

    public UpdateTaskValidationStateResult(boolean success, String result, String resultMessage) {
        Success = success;
        Result = result;
        ResultMessage = resultMessage;
    }

    /**
     * Leaves Success false and every string null until the parser fills in whichever elements are
     * present.
     */
    public UpdateTaskValidationStateResult() {
    }

    /**
     * Overwrites the parsed flag, so isSuccess afterwards reports this value rather than the
     * response's.
     */
    public void setSuccess(boolean success) {
        Success = success;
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

    public void setResultMessage(String resultMessage) {
        ResultMessage = resultMessage;
    }

    public void setResult(String result) {
        Result = result;
    }
}
