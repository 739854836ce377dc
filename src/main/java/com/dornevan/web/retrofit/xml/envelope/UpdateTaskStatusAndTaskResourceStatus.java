/*
 * Builds the SOAP envelope that changes a task's status, a task resource's status, or both, in one
 * request, with elements written under Body/UpdateTaskStatusAndTaskResourceStatus in the order
 * that @Order fixes. The shorter constructors fill the parts they leave out with null, and each of
 * them ends in the six-argument one. That constructor looks up the application name, culture and
 * session token, fixes the zone to "UTC", and hands everything to the full constructor. Null
 * optional values are left out of the XML, so a request carries only the changes the caller passes
 * in.
 */
package com.dornevan.web.retrofit.xml.envelope;

import com.dornevan.QuatenusBaseApplication;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.system.QuatenusSystem;
import com.dornevan.utils.DeviceUtils;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.NamespaceList;
import org.simpleframework.xml.Order;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

/**
 * Used to update Task Resource and Task status
 */
@Root(name="soapenv:Envelope", strict=false)
@NamespaceList(value = {@Namespace(reference="http://schemas.xmlsoap.org/soap/envelope/", prefix="soapenv")})
@Order(elements = {
        "soapenv:Body/UpdateTaskStatusAndTaskResourceStatus/taskId",
        "soapenv:Body/UpdateTaskStatusAndTaskResourceStatus/newTaskStatus",
        "soapenv:Body/UpdateTaskStatusAndTaskResourceStatus/taskResourceId",
        "soapenv:Body/UpdateTaskStatusAndTaskResourceStatus/newTaskResourceStatus",
        "soapenv:Body/UpdateTaskStatusAndTaskResourceStatus/notes",
        "soapenv:Body/UpdateTaskStatusAndTaskResourceStatus/companyId",
        "soapenv:Body/UpdateTaskStatusAndTaskResourceStatus/applicationName",
        "soapenv:Body/UpdateTaskStatusAndTaskResourceStatus/cultureInfo",
        "soapenv:Body/UpdateTaskStatusAndTaskResourceStatus/timeZoneInfo",
        "soapenv:Body/UpdateTaskStatusAndTaskResourceStatus/token"
})
public class UpdateTaskStatusAndTaskResourceStatus {

    @Element
    @Path("soapenv:Body/UpdateTaskStatusAndTaskResourceStatus")
    private int taskId;

    @Element(required = false)
    @Path("soapenv:Body/UpdateTaskStatusAndTaskResourceStatus")
    private String newTaskStatus;

    // Integer rather than int, so a missing resource id can be null and is then omitted.
    @Element(required = false)
    @Path("soapenv:Body/UpdateTaskStatusAndTaskResourceStatus")
    private Integer taskResourceId;

    @Element(required = false)
    @Path("soapenv:Body/UpdateTaskStatusAndTaskResourceStatus")
    private String newTaskResourceStatus;

    @Element(required = false)
    @Path("soapenv:Body/UpdateTaskStatusAndTaskResourceStatus")
    private String notes;

    // Required primitive: always written, including when it is 0.
    @Element
    @Path("soapenv:Body/UpdateTaskStatusAndTaskResourceStatus")
    private int companyId;

    @Element
    @Path("soapenv:Body/UpdateTaskStatusAndTaskResourceStatus")
    private String applicationName;

    @Element
    @Path("soapenv:Body/UpdateTaskStatusAndTaskResourceStatus")
    private String cultureInfo;

    @Element
    @Path("soapenv:Body/UpdateTaskStatusAndTaskResourceStatus")
    private String timeZoneInfo;

    // Required: a null token passed to the full constructor makes serialization fail, whereas the
    // six-argument path substitutes an empty string.
    @Element
    @Path("soapenv:Body/UpdateTaskStatusAndTaskResourceStatus")
    private String token;

    // Stores every value exactly as given, with no lookups, so callers of this constructor must
    // supply the context strings themselves.
    public UpdateTaskStatusAndTaskResourceStatus(int taskId, String newTaskStatus, Integer taskResourceId, String newTaskResourceStatus, String notes, int companyId, String applicationName, String cultureInfo, String timeZoneInfo, String token) {
        this.taskId = taskId;
        this.newTaskStatus = newTaskStatus;
        this.taskResourceId = taskResourceId;
        this.newTaskResourceStatus = newTaskResourceStatus;
        this.notes = notes;
        this.companyId = companyId;
        this.applicationName = applicationName;
        this.cultureInfo = cultureInfo;
        this.timeZoneInfo = timeZoneInfo;
        this.token = token;
    }

    // Status-only change: the resource fields and notes are null and drop out of the XML.
    public UpdateTaskStatusAndTaskResourceStatus(int taskId, String newTaskStatus, int companyId) {
        this(taskId, newTaskStatus, null, null, null, companyId);
    }

    // A literal null as the second argument matches both four-argument constructors, so such a
    // call needs a cast to compile.
    public UpdateTaskStatusAndTaskResourceStatus(int taskId, String newTaskStatus, String notes, int companyId) {
        this(taskId, newTaskStatus, null, null, notes, companyId);
    }

    // Resource-only change: the task status and notes are null and omitted.
    public UpdateTaskStatusAndTaskResourceStatus(int taskId, Integer taskResourceId, String newTaskResourceStatus, int companyId) {
        this(taskId, null, taskResourceId, newTaskResourceStatus, companyId);
    }

    public UpdateTaskStatusAndTaskResourceStatus(int taskId, String newTaskStatus, Integer taskResourceId, String newTaskResourceStatus, int companyId) {
        this(taskId, newTaskStatus, taskResourceId, newTaskResourceStatus, null, companyId);
    }

    // For example (5, "Done", null, null, null, 12) sends taskId 5, newTaskStatus "Done" and
    // companyId 12, plus the app name, culture, timeZoneInfo "UTC" and the stored token, or an
    // empty token when none is valid.
    public UpdateTaskStatusAndTaskResourceStatus(int taskId, String newTaskStatus, Integer taskResourceId, String newTaskResourceStatus, String notes, int companyId) {
        this(taskId, newTaskStatus, taskResourceId, newTaskResourceStatus, notes, companyId,
                DeviceUtils.getAppName(QuatenusBaseApplication.get().getApplicationContext()),
                QuatenusSystem.getCultureInfo(),
                "UTC",
                ApplicationPreferences.getInstance().getBestToken() != null && ApplicationPreferences.getInstance().getBestToken().isValid() ? ApplicationPreferences.getInstance().getBestToken().getToken() : "");
    }
}
